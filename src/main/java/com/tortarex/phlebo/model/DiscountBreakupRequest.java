/*
 * Plain, mutable holder for the body of a discount-breakup request, filled through setters and
 * turned into JSON by Gson. It derives or checks nothing, so every value goes out exactly as the
 * caller set it. Gson uses the Java field name as the JSON key except where @SerializedName remaps
 * it: longitude, channelType, channelUser and package_id travel under other keys. Most values are
 * Strings, even numeric ones such as billing_amount and lat, so callers must format them before
 * setting. The two int fields default to 0, while unset Strings stay null, and Gson leaves nulls
 * out unless configured to serialize them.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DiscountBreakupRequest {

  private String city_id;
  private String user_id;
  private String booking_id;
  private String phlebo_id;
  private String billing_amount;
  private String lat;

  /**
   * "long" is a Java keyword, so the field is named longitude and the annotation restores the
   * "long" key; renaming the Java field is harmless, but changing the annotation changes the key
   * on the wire.
   */
  @SerializedName("long")
  private String longitude;

  private String platform;
  private String profile;
  private String source;

  /**
   * Public and also reachable through getChannelType and setChannelType, so callers may write it
   * either way; both paths reach the same field and the key "channel_type".
   */
  @SerializedName("channel_type") public String channelType;

  @SerializedName("channel_user") public String channelUser;

  /**
   * "package" is reserved in Java, hence the package_id field; its value is sent under the key
   * "package", not "package_id".
   */
  @SerializedName("package") private String package_id;
  /**
   * Primitive int, so an unset coupon flag is sent as 0 instead of being left out the way a null
   * String field would be.
   */
  private int coupon_applied;
  private String coupon_code;
  private String coupon_percentage;
  private String booking_type;
  private String sample_date;
  private String parameter;
  private String is_new_user;
  private String no_of_customer;

  /**
   * Stored and returned by reference: setCustomer_deal_list keeps the caller's list and
   * getCustomer_deal_list hands back that same list, so later changes by either side appear in the
   * serialized request.
   */
  private ArrayList<CustomerDealList> customer_deal_list;

  /**
   * There is no annotation here, so Gson uses the Java name and this key goes out in camelCase as
   * "walletApplied" while its neighbours are snake_case.
   */
  private String walletApplied;
  private String is_online;
  private String customer_email;
  private String customer_mobile;
  private String payment_gateway;
  private String apply_discount;
  /**
   * Primitive like coupon_applied, so it is serialized as 0 when it was never set.
   */
  private int raise_discount;

  public String getApply_discount() { return apply_discount; }

  public String getBilling_amount() {
    return billing_amount;
  }

  public String getBooking_id() {
    return booking_id;
  }

  public String getBooking_type() {
    return booking_type;
  }

  public String getChannelType() { return channelType; }

  public String getChannelUser() { return channelUser; }

  public String getCity_id() {
    return city_id;
  }

  public int getCoupon_applied() {
    return coupon_applied;
  }

  public String getCoupon_code() {
    return coupon_code;
  }

  public String getCoupon_percentage() {
    return coupon_percentage;
  }

  public ArrayList<CustomerDealList> getCustomer_deal_list() {
    return customer_deal_list;
  }

  public String getCustomer_email() {
    return customer_email;
  }

  public String getCustomer_mobile() {
    return customer_mobile;
  }

  public String getIs_new_user() {
    return is_new_user;
  }

  public String getIs_online() {
    return is_online;
  }

  public String getLat() {
    return lat;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getNo_of_customer() {
    return no_of_customer;
  }

  public String getPackage_id() {
    return package_id;
  }

  public String getParameter() {
    return parameter;
  }

  public String getPayment_gateway() {
    return payment_gateway;
  }

  public String getPhlebo_id() {
    return phlebo_id;
  }

  public String getPlatform() {
    return platform;
  }

  public String getProfile() {
    return profile;
  }

  public int getRaise_discount() {
    return raise_discount;
  }

  public String getSample_date() {
    return sample_date;
  }

  public String getSource() {
    return source;
  }

  public String getUser_id() {
    return user_id;
  }

  public String getWalletApplied() {
    return walletApplied;
  }

  public void setApply_discount(String apply_discount) {
    this.apply_discount = apply_discount;
  }

  public void setBilling_amount(String billing_amount) {
    this.billing_amount = billing_amount;
  }

  public void setBooking_id(String booking_id) {
    this.booking_id = booking_id;
  }

  public void setBooking_type(String booking_type) {
    this.booking_type = booking_type;
  }

  public void setChannelType(String channelType) { this.channelType = channelType; }

  public void setChannelUser(String channelUser) { this.channelUser = channelUser; }

  public void setCity_id(String city_id) {
    this.city_id = city_id;
  }

  public void setCoupon_applied(int coupon_applied) {
    this.coupon_applied = coupon_applied;
  }

  public void setCoupon_code(String coupon_code) {
    this.coupon_code = coupon_code;
  }

  public void setCoupon_percentage(String coupon_percentage) {
    this.coupon_percentage = coupon_percentage;
  }

  public void setCustomer_deal_list(ArrayList<CustomerDealList> customer_deal_list) {
    this.customer_deal_list = customer_deal_list;
  }

  public void setCustomer_email(String customer_email) {
    this.customer_email = customer_email;
  }

  public void setCustomer_mobile(String customer_mobile) {
    this.customer_mobile = customer_mobile;
  }

  public void setIs_new_user(String is_new_user) {
    this.is_new_user = is_new_user;
  }

  public void setIs_online(String is_online) {
    this.is_online = is_online;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setNo_of_customer(String no_of_customer) {
    this.no_of_customer = no_of_customer;
  }

  public void setPackage_id(String package_id) {
    this.package_id = package_id;
  }

  public void setParameter(String parameter) {
    this.parameter = parameter;
  }

  public void setPayment_gateway(String payment_gateway) {
    this.payment_gateway = payment_gateway;
  }

  public void setPhlebo_id(String phlebo_id) {
    this.phlebo_id = phlebo_id;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

  public void setRaise_discount(int raise_discount) {
    this.raise_discount = raise_discount;
  }

  public void setSample_date(String sample_date) {
    this.sample_date = sample_date;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setWalletApplied(String walletApplied) {
    this.walletApplied = walletApplied;
  }
}
