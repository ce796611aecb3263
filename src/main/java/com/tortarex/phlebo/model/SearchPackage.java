/*
 * Models one package or test entry from a search result. Gson fills it from JSON keys named in
 * @SerializedName, or from the field's own name where no annotation is given. It is passed between
 * Android components as a Parcelable. It holds lists of the nested ExtraTest and SearchTest types,
 * which are Parcelable too, so the outer writeToParcel and Parcel constructor hand those lists to
 * the nested types' own write code and CREATORs. Apart from getters and setters, the only logic is
 * that paired write and read, which depend on field order.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchPackage implements Parcelable {

    @SerializedName("testId")
    private String testId;

    private String costId;

    @SerializedName("display_name")
    private String displayName;

    /**
     * customName is filled from "display_text", not from a key containing "custom", while
     * displayName takes "display_name"; the getter names do not reveal which key each came from.
     */
    @SerializedName("display_text")
    private String customName;


    @SerializedName("deal_status")
    private String dealStatus;

    @SerializedName("deal_id")
    private String dealId;

    @SerializedName("actual_price")
    private String actualPrice;

    @SerializedName("healthian_price")
    private String healthianPrice;

    /**
     * Two similar keys land in differently named fields: "test_count" fills testCount and
     * "testCount" fills paramCount, so a new key must be matched by its annotation, not by the
     * field name.
     */
    @SerializedName("test_count")
    private String testCount;

    @SerializedName("testCount")
    private String paramCount;

    /**
     * The blank line below does not detach the annotation; it still applies to riskAreaKeyword.
     */
    @SerializedName("risk_areas_keyword")

    private String riskAreaKeyword;

    @SerializedName("merchant_name")
    private String merchantName;

    /**
     * Stored as an int here, while ExtraTest keeps its own "fasting" key as a String; Gson throws
     * while reading this package if the JSON value cannot be parsed as an int.
     */
    @SerializedName("fasting")
    private int fastingReq;

    @SerializedName("fasting_time")
    private String fastingTime;

    @SerializedName("custom_id")
    private String customId;

    /**
     * Left null when the key is absent from the JSON, because Gson only sets fields whose keys it
     * finds; the same holds for includedTests and packageTests.
     */
    @SerializedName("also_include_tests")
    private ArrayList<ExtraTest> extraTests;

    @SerializedName("include_tests")
    private ArrayList<ExtraTest> includedTests;

    @SerializedName("description")
    private String description;

    private String status;

    /**
     * Elements are SearchTest, not ExtraTest, so the parcel code must use SearchTest.CREATOR for
     * this list.
     */
    @SerializedName("test_packages")
    private ArrayList<SearchTest> packageTests;
    private String rating;
    private String logo;
    private String reviews;
    private String certification;
    /**
     * An int, so it reads as 0 rather than null when the key is absent, and it is parcelled with
     * writeInt, not writeString.
     */
    private int time_of_report;

    /**
     * Gson needs this no-argument constructor; it leaves every reference field null and both ints
     * 0 until the JSON or the setters fill them.
     */
    public SearchPackage() {
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getCertification() {
        return certification;
    }

    public String getCostId() {
        return costId;
    }

    public String getCustomId() {
        return customId;
    }

    public String getCustomName() {
        return customName;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ArrayList<ExtraTest> getExtraTests() {
        return extraTests;
    }

    public int getFastingReq() {
        return fastingReq;
    }

    public String getFastingTime() {
        return fastingTime;
    }

    public String getHealthianPrice() {
        return healthianPrice;
    }

    public ArrayList<ExtraTest> getIncludedTests() {
        return includedTests;
    }

    public String getLogo() {
        return logo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public ArrayList<SearchTest> getPackageTests() {
        return packageTests;
    }

    public String getParamCount() {
        return paramCount;
    }

    public String getRating() {
        return rating;
    }

    public String getReviews() {
        return reviews;
    }

    public String getRiskAreaKeyword() {
        return riskAreaKeyword;
    }

    public String getStatus() {
        return status;
    }

    public String getTestCount() {
        return testCount;
    }

    public String getTestId() {
        return testId;
    }

    public int getTime_of_report() {
        return time_of_report;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExtraTests(ArrayList<ExtraTest> extraTests) {
        this.extraTests = extraTests;
    }

    public void setFastingReq(int fastingReq) {
        this.fastingReq = fastingReq;
    }

    public void setFastingTime(String fastingTime) {
        this.fastingTime = fastingTime;
    }

    public void setHealthianPrice(String healthianPrice) {
        this.healthianPrice = healthianPrice;
    }

    public void setIncludedTests(ArrayList<ExtraTest> includedTests) {
        this.includedTests = includedTests;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPackageTests(ArrayList<SearchTest> packageTests) {
        this.packageTests = packageTests;
    }

    public void setParamCount(String paramCount) {
        this.paramCount = paramCount;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setRiskAreaKeyword(String riskAreaKeyword) {
        this.riskAreaKeyword = riskAreaKeyword;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTime_of_report(int time_of_report) {
        this.time_of_report = time_of_report;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. A field
     * added, removed or moved here must change there at the same position, or every later read
     * gets the wrong value or type. testCount and description are written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write and read positions pair one for one; the dealId written here is the first value
        // the constructor reads.
        dest.writeString(this.dealId);
        dest.writeString(this.testId);
        dest.writeString(this.displayName);
        dest.writeString(this.customName);
        dest.writeString(this.dealStatus);
        dest.writeString(this.status);
        dest.writeString(this.actualPrice);
        dest.writeString(this.healthianPrice);
        dest.writeString(this.costId);
        dest.writeString(this.riskAreaKeyword);
        dest.writeString(this.merchantName);
        // The first non-string slot; the constructor must call readInt at this same position, and
        // a readString here would shift every later field.
        dest.writeInt(this.fastingReq);
        dest.writeString(this.fastingTime);
        // writeTypedList writes the list size and then each element through
        // ExtraTest.writeToParcel; a null list is written as -1 and comes back as null, so an
        // absent list stays absent after the round trip.
        dest.writeTypedList(this.extraTests);
        dest.writeTypedList(this.includedTests);
        // Written with SearchTest's own writeToParcel, so the matching read must use
        // SearchTest.CREATOR or the element layout will not line up.
        dest.writeTypedList(this.packageTests);
        dest.writeString(this.rating);
        dest.writeString(this.logo);
        dest.writeString(this.reviews);
        dest.writeString(this.certification);
        // The second and last int slot, read back by readInt at the same position.
        dest.writeInt(this.time_of_report);
        dest.writeString(this.paramCount);
        dest.writeString(this.customId);
        dest.writeString(this.testCount);
        dest.writeString(this.description);
    }

    /**
     * Reads in exactly the order writeToParcel writes: 11 strings, an int, a string, three typed
     * lists, four strings, an int, four strings.
     */
    protected SearchPackage(Parcel in) {
        // Mirrors writeToParcel from its first call; reading starts at the parcel's current
        // position, so no reordering is possible here without the same change on the write side.
        this.dealId = in.readString();
        this.testId = in.readString();
        this.displayName = in.readString();
        this.customName = in.readString();
        this.dealStatus = in.readString();
        this.status = in.readString();
        this.actualPrice = in.readString();
        this.healthianPrice = in.readString();
        this.costId = in.readString();
        this.riskAreaKeyword = in.readString();
        this.merchantName = in.readString();
        this.fastingReq = in.readInt();
        this.fastingTime = in.readString();
        // createTypedArrayList reads the size and rebuilds each element through ExtraTest.CREATOR,
        // that is, through ExtraTest(Parcel); a -1 size gives null.
        this.extraTests = in.createTypedArrayList(ExtraTest.CREATOR);
        this.includedTests = in.createTypedArrayList(ExtraTest.CREATOR);
        // Must use the same nested type that was written for packageTests, SearchTest.
        this.packageTests = in.createTypedArrayList(SearchTest.CREATOR);
        this.rating = in.readString();
        this.logo = in.readString();
        this.reviews = in.readString();
        this.certification = in.readString();
        this.time_of_report = in.readInt();
        this.paramCount = in.readString();
        this.customId = in.readString();
        this.testCount = in.readString();
        this.description = in.readString();
    }

    /**
     * Android finds this public static field by its name, CREATOR, when rebuilding a SearchPackage
     * from a Parcel; createFromParcel just calls the protected constructor, so the read order
     * lives there.
     */
    public static final Parcelable.Creator<SearchPackage> CREATOR = new Parcelable.Creator<SearchPackage>() {
        @Override
        public SearchPackage createFromParcel(Parcel source) {
            return new SearchPackage(source);
        }

        @Override
        public SearchPackage[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it.
            return new SearchPackage[size];
        }
    };

    /**
     * One entry of the outer "also_include_tests" or "include_tests" lists. All eight fields are
     * Strings, including fastingReq, so its parcel form is eight writeString calls read back in
     * the same order.
     */
    public static class ExtraTest implements Parcelable {

        @SerializedName("tcategory_id")
        private String categoryId;

        @SerializedName("tcategory_name")
        private String categoryName;

        @SerializedName("testfasting_type")
        private String testType;

        @SerializedName("fasting")
        private String fastingReq;

        @SerializedName("fasting_time")
        private String fastingTime;

        /**
         * Gson matches keys exactly, so this field is filled only from a key spelled
         * "populer_tests".
         */
        @SerializedName("populer_tests")
        private String popularTest;

        @SerializedName("actual_price")
        private String actualPrice;

        @SerializedName("healthian_price")
        private String healthianPrice;

        public ExtraTest() {
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getFastingReq() {
            return fastingReq;
        }

        public String getFastingTime() {
            return fastingTime;
        }

        public String getHealthianPrice() {
            return healthianPrice;
        }

        public String getPopularTest() {
            return popularTest;
        }

        public String getTestType() {
            return testType;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setFastingReq(String fastingReq) {
            this.fastingReq = fastingReq;
        }

        public void setFastingTime(String fastingTime) {
            this.fastingTime = fastingTime;
        }

        public void setHealthianPrice(String healthianPrice) {
            this.healthianPrice = healthianPrice;
        }

        public void setPopularTest(String popularTest) {
            this.popularTest = popularTest;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes categoryId through healthianPrice in the same order that ExtraTest(Parcel) reads
         * them; both sides change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
            dest.writeString(this.testType);
            dest.writeString(this.fastingReq);
            dest.writeString(this.fastingTime);
            dest.writeString(this.popularTest);
            dest.writeString(this.actualPrice);
            dest.writeString(this.healthianPrice);
        }

        /**
         * Reads the eight strings in the order writeToParcel wrote them; a null written by
         * writeString reads back as null.
         */
        protected ExtraTest(Parcel in) {
            this.categoryId = in.readString();
            this.categoryName = in.readString();
            this.testType = in.readString();
            this.fastingReq = in.readString();
            this.fastingTime = in.readString();
            this.popularTest = in.readString();
            this.actualPrice = in.readString();
            this.healthianPrice = in.readString();
        }

        /**
         * The outer SearchPackage(Parcel) uses this for both extraTests and includedTests.
         */
        public static final Parcelable.Creator<ExtraTest> CREATOR = new Parcelable.Creator<ExtraTest>() {
            @Override
            public ExtraTest createFromParcel(Parcel source) {
                return new ExtraTest(source);
            }

            @Override
            public ExtraTest[] newArray(int size) {
                return new ExtraTest[size];
            }
        };
    }

    /**
     * One element of the outer packageTests list, with ten String fields and a parcel layout of
     * ten strings in field order.
     */
    public static class SearchTest implements Parcelable {

        @SerializedName("deal_id")
        private String dealId;

        @SerializedName("display_name")
        private String displayName;

        @SerializedName("deal_status")
        private String dealStatus;

        @SerializedName("status")
        private String status;

        /**
         * Spelled tortarexPrice but mapped to the "healthian_price" key, the same key as
         * healthianPrice in the outer class.
         */
        @SerializedName("healthian_price")
        private String tortarexPrice;

        @SerializedName("actual_price")
        private String actualPrice;

        /**
         * As in the outer class, the blank line does not detach this annotation from
         * riskAreaKeyword.
         */
        @SerializedName("risk_areas_keyword")

        private String riskAreaKeyword;

        @SerializedName("merchant_name")
        private String merchantName;

        /**
         * Uses the same "tcategory_id" and "tcategory_name" keys as ExtraTest, so both nested
         * types read category data from identically named JSON keys.
         */
        @SerializedName("tcategory_id")
        private String categoryId;

        @SerializedName("tcategory_name")
        private String categoryName;

        public SearchTest() {
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDealId() {
            return dealId;
        }

        public String getDealStatus() {
            return dealStatus;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getTortarexPrice() {
            return tortarexPrice;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getRiskAreaKeyword() {
            return riskAreaKeyword;
        }

        public String getStatus() {
            return status;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public void setDealStatus(String dealStatus) {
            this.dealStatus = dealStatus;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setTortarexPrice(String tortarexPrice) {
            this.tortarexPrice = tortarexPrice;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setRiskAreaKeyword(String riskAreaKeyword) {
            this.riskAreaKeyword = riskAreaKeyword;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Ten writeString calls whose order SearchTest(Parcel) must match exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dealId);
            dest.writeString(this.displayName);
            dest.writeString(this.dealStatus);
            dest.writeString(this.status);
            dest.writeString(this.tortarexPrice);
            dest.writeString(this.actualPrice);
            dest.writeString(this.riskAreaKeyword);
            dest.writeString(this.merchantName);
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
        }

        /**
         * Reads back dealId through categoryName in the order writeToParcel wrote them.
         */
        protected SearchTest(Parcel in) {
            this.dealId = in.readString();
            this.displayName = in.readString();
            this.dealStatus = in.readString();
            this.status = in.readString();
            this.tortarexPrice = in.readString();
            this.actualPrice = in.readString();
            this.riskAreaKeyword = in.readString();
            this.merchantName = in.readString();
            this.categoryId = in.readString();
            this.categoryName = in.readString();
        }

        /**
         * The outer SearchPackage(Parcel) uses this to rebuild packageTests.
         */
        public static final Parcelable.Creator<SearchTest> CREATOR = new Parcelable.Creator<SearchTest>() {
            @Override
            public SearchTest createFromParcel(Parcel source) {
                return new SearchTest(source);
            }

            @Override
            public SearchTest[] newArray(int size) {
                return new SearchTest[size];
            }
        };
    }
}
