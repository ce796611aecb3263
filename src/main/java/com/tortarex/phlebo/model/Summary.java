/*
 * Plain holder for one booking summary: customer details, package and service name lists, prices,
 * status, booking id and customer id, all kept as strings or string lists with no parsing or
 * checks. The no-arg constructor starts both lists empty. The seven-argument constructor sets only
 * the customer fields, packages and status, and leaves the rest null.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.List;

public class Summary {

    private String mName;
    private String mAge;
    private String mGender;
    private String mEmail;
    private String mMobile;
    private List<String> mPackages;
    private List<String> mServices;
    private String mPrice;
    private String mServicePrice;
    private String mStatus;
    private String mBookingId;
    private String mCustId;

    public String getAge() {
        return mAge;
    }

    public void setAge(String mAge) {
        this.mAge = mAge;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public List<String> getPackages() {
        return mPackages;
    }

    public void setPackages(List<String> mPackages) {
        this.mPackages = mPackages;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Leaves mServices, mPrice, mServicePrice, mBookingId and mCustId null; getmServices() returns
     * null for a Summary built here until setmServices is called.
     */
    public Summary(String mName, String mAge, String mGender, String mEmail, String mMobile,
                   List<String> mPackages, String status) {
        this.mName = mName;
        this.mAge = mAge;
        this.mGender = mGender;
        this.mEmail = mEmail;
        this.mMobile = mMobile;
        this.mPackages = mPackages;
        this.mStatus = status;
    }

    /**
     * Starts both lists as empty ArrayLists so callers can add to getPackages() and getmServices()
     * without a null check.
     */
    public Summary() {
        mPackages = new ArrayList<>();
        mServices = new ArrayList<>();
    }

    public String getmServicePrice() {
        return mServicePrice;
    }

    public void setmServicePrice(String mServicePrice) {
        this.mServicePrice = mServicePrice;
    }

    public List<String> getmServices() {
        return mServices;
    }

    public void setmServices(List<String> mServices) {
        this.mServices = mServices;
    }

    public String getmBookingId() {
        return mBookingId;
    }

    public void setmBookingId(String bookingId) {
        this.mBookingId = bookingId;
    }

    public String getmCustId() {
        return mCustId;
    }

    public void setmCustId(String mCustId) {
        this.mCustId = mCustId;
    }
}
