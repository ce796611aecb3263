/*
 * Gson-mapped reply to a coupon call, carrying the coupon code, a message and a status flag; its
 * fields are only read and written, never derived.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class DiscountCouponResponse {

  @SerializedName("coupon_code")
  private String couponCode;

  @SerializedName("message")
  private String message;

  /**
   * Boxed Boolean, so it is null when the reply has no "status" key, and unboxing it straight into
   * a boolean would throw NullPointerException.
   */
  @SerializedName("status")
  private Boolean status;

  public String getCouponCode() {
    return couponCode;
  }

  public String getMessage() {
    return message;
  }

  public Boolean getStatus() {
    return status;
  }

  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }
}
