package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

public class DiscountPercentageRequest {

  @JsonFieldName("android_version_code")
  private String androidVersionCode;

  @JsonFieldName("app_version")
  private String appVersion;

  @JsonFieldName("app_version_code")
  private String appVersionCode;

  @JsonFieldName("booking_id")
  private String bookingId;

  @JsonFieldName("build_version_code")
  private String buildVersionCode;

  @JsonFieldName("build_version_name")
  private String buildVersionName;

  /**
   * Percentage and amount are plain Strings. Nothing here checks their range or number format, so
   * format them before setting.
   */
  @JsonFieldName("coupon_percentage")
  private String couponPercentage;

  /**
   * The key reads "desire_final_amount" and has to be kept with exactly that spelling.
   */
  @JsonFieldName("desire_final_amount")
  private String desireFinalAmount;

  @JsonFieldName("device_imei")
  private String deviceImei;

  @JsonFieldName("device_model")
  private String deviceModel;

  @JsonFieldName("phlebo_id")
  private String phleboId;

  @JsonFieldName("source")
  private String source;

  @JsonFieldName("user_id")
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
