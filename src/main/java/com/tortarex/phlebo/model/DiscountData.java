package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * One entry of the discount list. Both percentage values arrive as Strings and must be parsed
 * before any arithmetic or comparison.
 */
public class DiscountData {

  @JsonFieldName("max_applicable")
  private String maxApplicable;

  @JsonFieldName("requested_percentage")
  private String requestedPercentage;

  @JsonFieldName("test_name")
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
