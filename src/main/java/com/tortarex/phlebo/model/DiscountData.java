/*
 * Gson-mapped entry pairing a test name with a maximum applicable value and a requested
 * percentage. Both numbers arrive as Strings, so callers must parse them before doing arithmetic,
 * and a missing key leaves the field null.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class DiscountData {

  @SerializedName("max_applicable")
  private String maxApplicable;

  @SerializedName("requested_percentage")
  private String requestedPercentage;

  @SerializedName("test_name")
  private String testName;

  public String getMaxApplicable() {
    return maxApplicable;
  }

  public String getRequestedPercentage() {
    return requestedPercentage;
  }

  public String getTestName() {
    return testName;
  }

  public void setMaxApplicable(String maxApplicable) {
    this.maxApplicable = maxApplicable;
  }

  public void setRequestedPercentage(String requestedPercentage) {
    this.requestedPercentage = requestedPercentage;
  }

  public void setTestName(String testName) {
    this.testName = testName;
  }
}
