/*
 * Holds one package as exchanged with the server and passed between screens: Gson fills the fields
 * from JSON, using the @SerializedName key where one is given and the field's own name (for
 * example "packageId" or "company_name") otherwise. The class implements Serializable, so a whole
 * instance, with its two lists, can be written by Java serialization; the element types of
 * searchDataExacts and includeTests must then be Serializable too, or writing throws
 * NotSerializableException. Every accessor is a plain get or set with no checks, so any object
 * field may be null when its key is absent from the JSON.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PatientPackage implements Serializable
{
    /**
     * Unannotated fields map to JSON keys spelled exactly like the field, so renaming one of them
     * changes which key is read.
     */
    private String packageId;
    private String packageName;
    /**
     * The price is kept as the text received, not as a number; callers that compute with it must
     * parse it themselves and handle a malformed or null value.
     */
    private String packagePrice;
    /**
     * A primitive flag defaults to false when its key is missing, unlike the String fields, which
     * stay null.
     */
    private boolean genderSpecific;
    private String packageForgender;
    private String company_name;
    private String facilities_address;
    private String date_value;
    private String time_value;
    private String slot_id;
    private String merchant_id;

    @SerializedName("deal_type")
    private String dealType;

    @SerializedName("related_id")
    private String relatedId;

    @SerializedName("search_data")
    private ArrayList<SearchDataExact> searchDataExacts;


    private String costId;
    private String upSell;
    private String crossSell;

    /**
     * Starts false in every new instance because Gson builds the object through the implicit
     * no-argument constructor, which runs this initializer; a "showError" key in the JSON would
     * still overwrite it.
     */
    private boolean showError=false;

    /**
     * The element type is the IncludeTest nested in CustomPackage, not the IncludeTest declared
     * further down in this class; the getter and setter use that same CustomPackage type.
     */
    private ArrayList<CustomPackage.IncludeTest> includeTests;


    public String getCompany_name() {
        return company_name;
    }

    public String getCostId() {
        return costId;
    }

    public String getCrossSell() {
        return crossSell;
    }

    public String getDate_value() {
        return date_value;
    }

    public String getDealType() {
        return dealType;
    }

    public String getFacilities_address() {
        return facilities_address;
    }

    public ArrayList<CustomPackage.IncludeTest> getIncludeTests() {
        return includeTests;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getPackageForgender() {
        return packageForgender;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public ArrayList<SearchDataExact> getSearchDataExacts() {
        return searchDataExacts;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public String getTime_value() {
        return time_value;
    }

    public String getUpSell() {
        return upSell;
    }

    public boolean isGenderSpecific() {
        return genderSpecific;
    }

    public boolean isShowError() {
        return showError;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setCrossSell(String crossSell) {
        this.crossSell = crossSell;
    }

    public void setDate_value(String date_value) {
        this.date_value = date_value;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public void setFacilities_address(String facilities_address) {
        this.facilities_address = facilities_address;
    }

    public void setGenderSpecific(boolean genderSpecific) {
        this.genderSpecific = genderSpecific;
    }

    public void setIncludeTests(ArrayList<CustomPackage.IncludeTest> includeTests) {
        this.includeTests = includeTests;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setPackageForgender(String packageForgender) {
        this.packageForgender = packageForgender;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setSearchDataExacts(ArrayList<SearchDataExact> searchDataExacts) {
        this.searchDataExacts = searchDataExacts;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public void setTime_value(String time_value) {
        this.time_value = time_value;
    }

    public void setUpSell(String upSell) {
        this.upSell = upSell;
    }


    /**
     * Static nested class, so it can be created and deserialized without a PatientPackage
     * instance. The cut-off prices are ints: Gson fails the whole parse with a JsonSyntaxException
     * if one arrives as a fraction such as 12.5, and a missing one reads as 0.
     */
    public static class IncludeTest {

        @SerializedName("testId")
        private String testId;
        /**
         * Package-private and unannotated, so the JSON key is the field name itself,
         * "tcategory_name"; the same holds for gender below.
         */
        String tcategory_name;
        @SerializedName("cut_off_price1")
        private int cutOffOne;
        @SerializedName("cut_off_price2")
        private int cutOffTwo;
        @SerializedName("cut_off_price3")
        private int cutOffThree;
        String gender;
        @SerializedName("extra_info_json")
        private CustomPackage.ExtraInfoJson extraInfoJson;


        public int getCutOffOne() {
            return cutOffOne;
        }

        public int getCutOffThree() {
            return cutOffThree;
        }

        public int getCutOffTwo() {
            return cutOffTwo;
        }

        public CustomPackage.ExtraInfoJson getExtraInfoJson() {
            return extraInfoJson;
        }

        public String getGender() {
            return gender;
        }

        public String getTcategory_name() {
            return tcategory_name;
        }


        public String getTestId() {
            return testId;
        }

        public void setCutOffOne(int cutOffOne) {
            this.cutOffOne = cutOffOne;
        }

        public void setCutOffThree(int cutOffThree) {
            this.cutOffThree = cutOffThree;
        }

        public void setCutOffTwo(int cutOffTwo) {
            this.cutOffTwo = cutOffTwo;
        }

        public void setExtraInfoJson(CustomPackage.ExtraInfoJson extraInfoJson) {
            this.extraInfoJson = extraInfoJson;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setTcategory_name(String tcategory_name) {
            this.tcategory_name = tcategory_name;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }
    }
}
