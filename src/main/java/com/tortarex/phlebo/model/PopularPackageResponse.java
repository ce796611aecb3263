/*
 * Holds the parsed reply of a popular-package request: a list of packages under the key data, a
 * status kept as text, and a message. Each PopularPackage carries its id, name, type, description,
 * two prices, link, logo, fasting and reporting details and a list of included tests, filled by
 * Gson through SerializedName keys. PopularPackage also implements Parcelable so it can be passed
 * in a Bundle or Intent, which means writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PopularPackageResponse {
    @SerializedName("data")
    private ArrayList<PopularPackage> popularPackages;

    /**
     * Stored as a String, so under Gson's string handling a JSON boolean arrives as the text true
     * or false, and callers compare text rather than test a boolean.
     */
    @SerializedName("status")
    public String success;

    private String message;

    public String getMessage() {
        return message;
    }

    public ArrayList<PopularPackage> getPopularPackages() {
        return popularPackages;
    }

    /**
     * Returns the raw status text despite the is prefix, and returns null when the status key is
     * absent.
     */
    public String isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopularPackages(ArrayList<PopularPackage> popularPackages) {
        this.popularPackages = popularPackages;
    }


    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be built without an outer PopularPackageResponse instance, as the
     * static CREATOR needs when it calls the Parcel constructor.
     */
    public static class PopularPackage implements Parcelable {
        @SerializedName("package_id")
        private String packageId;

        @SerializedName("package_name")
        private String packageName;

        @SerializedName("type")
        private String type;

        @SerializedName("description")
        private String description;

        /**
         * The two price keys are mapped onto marketPrice and tortarexPrice, and both stay as text
         * as sent.
         */
        @SerializedName("actual_price")
        private String marketPrice;

        @SerializedName("healthian_price")
        private String tortarexPrice;

        @SerializedName("link_rewrite")
        private String packageLink;

        @SerializedName("num")
        private String num;

        @SerializedName("test_includes")
        private ArrayList<String> parameter;

        @SerializedName("logo")
        private String logo;

        /**
         * Primitive int, so a missing fasting key leaves 0, which cannot be told apart from a 0
         * that was sent.
         */
        @SerializedName("fasting")
        private int fastingReq;

        @SerializedName("fasting_time")
        private String fastingTime;

        @SerializedName("reporting_time")
        private int reportingTime;

        public String getTortarexPrice() {
            return tortarexPrice;
        }

        /**
         * Sets only name, price and id, leaving every other field null, 0 or an empty reference
         * until a setter fills it.
         */
        public PopularPackage(String packageName, String tortarexPrice, String packageId) {
            this.packageName = packageName;
            this.tortarexPrice = tortarexPrice;
            this.packageId = packageId;
        }

        /**
         * Declared after the constructor but still an ordinary field, which Gson fills from the
         * key testCount.
         */
        @SerializedName("testCount")
        private int testCount;

        public String getDescription() {
            return description;
        }

        public int getFastingReq() {
            return fastingReq;
        }

        public String getFastingTime() {
            return fastingTime;
        }

        public String getLogo() {
            return logo;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getNum() {
            return num;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageLink() {
            return packageLink;
        }

        public String getPackageName() {
            return packageName;
        }

        public ArrayList<String> getParameter() {
            return parameter;
        }

        public int getReportingTime() {
            return reportingTime;
        }

        public int getTestCount() {
            return testCount;
        }

        public String getType() {
            return type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFastingReq(int fastingReq) {
            this.fastingReq = fastingReq;
        }

        public void setFastingTime(String fastingTime) {
            this.fastingTime = fastingTime;
        }

        public void setTortarexPrice(String tortarexPrice) {
            this.tortarexPrice = tortarexPrice;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageLink(String packageLink) {
            this.packageLink = packageLink;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setParameter(ArrayList<String> parameter) {
            this.parameter = parameter;
        }

        public void setReportingTime(int reportingTime) {
            this.reportingTime = reportingTime;
        }

        public void setTestCount(int testCount) {
            this.testCount = testCount;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twelve values are written in a fixed order that the Parcel constructor reads back
            // one for one. Adding, removing or reordering a write without the same change there
            // shifts every later read. num and testCount are not written, so a rebuilt package has
            // them as null and 0.
            dest.writeString(this.packageId);
            dest.writeString(this.packageName);
            dest.writeString(this.type);
            dest.writeString(this.description);
            dest.writeString(this.marketPrice);
            dest.writeString(this.tortarexPrice);
            dest.writeString(this.packageLink);
            dest.writeString(this.logo);
            dest.writeInt(this.fastingReq);
            dest.writeString(this.fastingTime);
            dest.writeInt(this.reportingTime);
            // Written last as a string list, and createStringArrayList on the read side rebuilds
            // it, turning a null list back into null.
            dest.writeStringList(this.parameter);
        }

        protected PopularPackage(Parcel in) {
            this.packageId = in.readString();
            this.packageName = in.readString();
            this.type = in.readString();
            this.description = in.readString();
            this.marketPrice = in.readString();
            this.tortarexPrice = in.readString();
            this.packageLink = in.readString();
            this.logo = in.readString();
            this.fastingReq = in.readInt();
            this.fastingTime = in.readString();
            this.reportingTime = in.readInt();
            this.parameter = in.createStringArrayList();
        }

        /**
         * Android looks up this static CREATOR field to rebuild packages from a Parcel. newArray
         * only allocates a typed array of nulls of the given size.
         */
        public static final Parcelable.Creator<PopularPackage> CREATOR = new Parcelable.Creator<PopularPackage>() {
            @Override
            public PopularPackage createFromParcel(Parcel source) {
                return new PopularPackage(source);
            }

            @Override
            public PopularPackage[] newArray(int size) {
                return new PopularPackage[size];
            }
        };
    }
}
