/*
 * Request body that pairs booking, phlebo and user ids with a coupon percentage and a desired
 * final amount, and adds device and app build details. Every field is a String with an explicit
 * @SerializedName, so the Java names can change freely while the snake_case JSON keys stay fixed;
 * only a changed annotation alters the wire format. Nothing here is computed or defaulted: each
 * field is sent exactly as set, and unset fields stay null, which Gson leaves out unless
 * configured to serialize nulls.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class DiscountPercentageRequest {

  @SerializedName("android_version_code")
  private String androidVersionCode;

  @SerializedName("app_version")
  private String appVersion;

  @SerializedName("app_version_code")
  private String appVersionCode;

  @SerializedName("booking_id")
  private String bookingId;

  @SerializedName("build_version_code")
  private String buildVersionCode;

  @SerializedName("build_version_name")
  private String buildVersionName;

  /**
   * Kept as a String, so its format (for example "10" versus "10.0") is whatever the caller
   * supplies; no range or number check happens here.
   */
  @SerializedName("coupon_percentage")
  private String couponPercentage;

  /**
   * Sent untouched alongside couponPercentage; the class keeps no link between the two, so setting
   * one never recalculates or clears the other.
   */
  @SerializedName("desire_final_amount")
  private String desireFinalAmount;

  /**
   * Like the other device and build fields, this is never filled automatically; it stays null
   * unless the caller sets it.
   */
  @SerializedName("device_imei")
  private String deviceImei;

  @SerializedName("device_model")
  private String deviceModel;

  @SerializedName("phlebo_id")
  private String phleboId;

  @SerializedName("source")
  private String source;

  @SerializedName("user_id")
  private String userId;

  public String getAndroidVersionCode() {
    return androidVersionCode;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getAppVersionCode() {
    return appVersionCode;
  }

  public String getBookingId() {
    return bookingId;
  }

  public String getBuildVersionCode() {
    return buildVersionCode;
  }

  public String getBuildVersionName() {
    return buildVersionName;
  }

  public String getCouponPercentage() {
    return couponPercentage;
  }

  public String getDesireFinalAmount() {
    return desireFinalAmount;
  }

  public String getDeviceImei() {
    return deviceImei;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public String getPhleboId() {
    return phleboId;
  }

  public String getSource() {
    return source;
  }

  public String getUserId() {
    return userId;
  }

  public void setAndroidVersionCode(String androidVersionCode) {
    this.androidVersionCode = androidVersionCode;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setAppVersionCode(String appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public void setBookingId(String bookingId) {
    this.bookingId = bookingId;
  }

  public void setBuildVersionCode(String buildVersionCode) {
    this.buildVersionCode = buildVersionCode;
  }

  public void setBuildVersionName(String buildVersionName) {
    this.buildVersionName = buildVersionName;
  }

  public void setCouponPercentage(String couponPercentage) {
    this.couponPercentage = couponPercentage;
  }

  public void setDesireFinalAmount(String desireFinalAmount) {
    this.desireFinalAmount = desireFinalAmount;
  }

  public void setDeviceImei(String deviceImei) {
    this.deviceImei = deviceImei;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setPhleboId(String phleboId) {
    this.phleboId = phleboId;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
