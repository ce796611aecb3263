/*
 * Gson-mapped discount list reply, holding a status flag, a message, an overall max_total_discount
 * String and a list of DiscountData entries.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DiscountLIstResponse {

  /**
   * Null rather than empty when the reply has no "data" key; getData returns this deserialized
   * list itself, so check for null before iterating.
   */
  @SerializedName("data")
  private ArrayList<DiscountData> data;

  @SerializedName("max_total_discount")
  private String maxTotalDiscount;

  @SerializedName("message")
  private String message;

  @SerializedName("status")
  private Boolean status;

  public ArrayList<DiscountData> getData() {
    return data;
  }

  public String getMaxTotalDiscount() {
    return maxTotalDiscount;
  }

  public String getMessage() {
    return message;
  }

  public Boolean getStatus() {
    return status;
  }

  public void setData(ArrayList<DiscountData> data) {
    this.data = data;
  }

  public void setMaxTotalDiscount(String maxTotalDiscount) {
    this.maxTotalDiscount = maxTotalDiscount;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }
}
