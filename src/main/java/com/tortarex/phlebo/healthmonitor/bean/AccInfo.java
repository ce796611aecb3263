/*
 * Holds the account fields of a sign-in or verification form as data-binding observable state. All
 * four fields start as empty strings, and clear() resets them together and sends one change
 * notification so bound views refresh.
 */
package com.tortarex.phlebo.healthmonitor.bean;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class AccInfo extends BaseObservable {
  private String mobileNo = "";
  private String password = "";
  private String countryCode = "";
  private String verificationCode = "";

  /**
   * Resets to empty strings rather than null, so the equals calls in the setters still have a
   * non-null receiver, then notifies every bound property at once.
   */
  public void clear() {
    mobileNo = "";
    password = "";
    countryCode = "";
    verificationCode = "";
    notifyChange();
  }

  /**
   * Assigns only when the value differs. No property change is notified here, so bound views are
   * not told of the new value by this call.
   */
  public void setMobileNo(String mobileNo) {
    if (!this.mobileNo.equals(mobileNo)) {
      this.mobileNo = mobileNo;
    }
  }

  public void setPassword(String password) {
    if (!this.password.equals(password)) {
      this.password = password;
    }
  }

  public String getCountryCode() {
    return countryCode;
  }

  @Bindable
  public String getMobileNo() {
    return mobileNo;
  }

  @Bindable
  public String getPassword() {
    return password;
  }

  public String getVerificationCode() {
    return verificationCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setVerificationCode(String verificationCode) {
    this.verificationCode = verificationCode;
  }

  /**
   * Lists all four fields, including the password and verification code.
   */
  @Override
  public @NonNull String toString() {
    return "AccInfo{" +
        "mobileNo='" + mobileNo + '\'' +
        ", password='" + password + '\'' +
        ", countryCode='" + countryCode + '\'' +
        ", verificationCode='" + verificationCode + '\'' +
        '}';
  }
}
