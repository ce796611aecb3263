/*
 * Gson target for a test package: display name, prices, gender, fasting and report times, a
 * distance, the merchant offering it and three lists of contained tests. Each list holds the
 * nested IncludeTest records, which carry their own price, cut-off prices and extra_info_json.
 * MerchantDetails holds the merchant data and ExtraInfoJson the popup data. Only IncludeTest and
 * ExtraInfoJson implement Serializable; CustomPackage itself does not. Fields with no annotation
 * are still mapped under their own names, since Gson includes every non-static, non-transient
 * field regardless of access.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomPackage {

    /**
     * Three keys (also_include_tests, include_tests, test_packages) fill three separate lists of
     * the same IncludeTest type. Each list is null when its key is absent, and the getters return
     * the lists themselves, not copies.
     */
    @SerializedName("also_include_tests")
    private ArrayList<IncludeTest> alsoIncludeTests;

    /**
     * Bound to the camelCase key costId, unlike the snake_case keys around it; testId below
     * follows the same pattern.
     */
    @SerializedName("costId")
    private String costId;

    @SerializedName("extra_info_json")
    private ExtraInfoJson extraInfoJson;

    @SerializedName("fasting_time")
    private String fastingTime;

    @SerializedName("gender")
    private String gender;

    /**
     * Kept as a String like price, so arithmetic on either needs parsing first. Nothing here
     * compares the two.
     */
    @SerializedName("healthian_price")
    private String healthianPrice;

    @SerializedName("include_tests")
    private ArrayList<IncludeTest> includeTests;

    /**
     * Holds one merchant object and stays null if the JSON has no merchant_details.
     */
    @SerializedName("merchant_details")
    private MerchantDetails merchant_details;

    /**
     * Has no annotation and is package-private. Gson still maps it under the key pid by default,
     * and classes in this package can read it directly as well as through getPid.
     */
    String pid;

    /**
     * Named price but bound to actual_price. In IncludeTest, the price key binds to
     * tortarex_test_package_price instead.
     */
    @SerializedName("actual_price")
    private String price;

    /**
     * Same as pid: mapped under the key ptype and reachable directly from this package.
     */
    String ptype;

    @SerializedName("testId")
    private String testId;

    @SerializedName("test_packages")
    private ArrayList<IncludeTest> testPackages;

    /**
     * Filled from time_of_report as free text and not parsed here.
     */
    @SerializedName("time_of_report")
    private String timeReport;

    /**
     * getTitle returns this display_name value.
     */
    @SerializedName("display_name")
    private String title;

    /**
     * A double, so a missing distance reads 0.0 rather than null; CustomElasticPackage reads the
     * same key into an Integer instead. For example, JSON distance 3.7 gives getTitle_distance()
     * == 3.7.
     */
    @SerializedName("distance")
    private double title_distance;

    public ArrayList<IncludeTest> getAlsoIncludeTests() {
        return alsoIncludeTests;
    }

    public String getCostId() {
        return costId;
    }

    public ExtraInfoJson getExtraInfoJson() {
        return extraInfoJson;
    }

    public String getFastingTime() {
        return fastingTime;
    }

    public String getGender() {
        return gender;
    }

    public String getHealthianPrice() {
        return healthianPrice;
    }

    public ArrayList<IncludeTest> getIncludeTests() {
        return includeTests;
    }

    public MerchantDetails getMerchant_details() {
        return merchant_details;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    public String getPtype() {
        return ptype;
    }

    public String getTestId() {
        return testId;
    }

    public ArrayList<IncludeTest> getTestPackages() {
        return testPackages;
    }

    public String getTimeReport() {
        return timeReport;
    }

    public String getTitle() {
        return title;
    }

    public double getTitle_distance() {
        return title_distance;
    }

    public void setAlsoIncludeTests(ArrayList<IncludeTest> alsoIncludeTests) {
        this.alsoIncludeTests = alsoIncludeTests;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setExtraInfoJson(ExtraInfoJson extraInfoJson) {
        this.extraInfoJson = extraInfoJson;
    }

    public void setFastingTime(String fastingTime) {
        this.fastingTime = fastingTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHealthianPrice(String healthianPrice) {
        this.healthianPrice = healthianPrice;
    }

    public void setIncludeTests(ArrayList<IncludeTest> includeTests) {
        this.includeTests = includeTests;
    }

    public void setMerchant_details(MerchantDetails merchant_details) {
        this.merchant_details = merchant_details;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestPackages(ArrayList<IncludeTest> testPackages) {
        this.testPackages = testPackages;
    }

    public void setTimeReport(String timeReport) {
        this.timeReport = timeReport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_distance(double title_distance) {
        this.title_distance = title_distance;
    }

    /**
     * Entry type for all three test lists of CustomPackage. As a static nested class it holds no
     * hidden link to the CustomPackage that contains it.
     */
    public static class IncludeTest implements Serializable {
        /**
         * The three cut-off prices are declared in the order one, three, two but bound by number:
         * cut_off_price1 to cutOffOne, cut_off_price2 to cutOffTwo and cut_off_price3 to
         * cutOffThree. As primitive ints, each reads 0 when its key is absent, and Gson rejects a
         * fractional value such as 199.5.
         */
        @SerializedName("cut_off_price1")
        private int cutOffOne;

        @SerializedName("cut_off_price3")
        private int cutOffThree;

        @SerializedName("cut_off_price2")
        private int cutOffTwo;

        @SerializedName("extra_info_json")
        private ExtraInfoJson extraInfoJson;

        /**
         * Package-private with no annotation, so it is mapped under the key gender by default, as
         * tcategory_name below is under its own name.
         */
        String gender;

        @SerializedName("price")
        private String tortarex_test_package_price;

        String tcategory_name;

        @SerializedName("testId")
        private String testId;

        public int getCutOffOne() {
            return cutOffOne;
        }

        public int getCutOffThree() {
            return cutOffThree;
        }

        public int getCutOffTwo() {
            return cutOffTwo;
        }

        public ExtraInfoJson getExtraInfoJson() {
            return extraInfoJson;
        }

        public String getGender() {
            return gender;
        }

        public String getTortarex_test_package_price() {
            return tortarex_test_package_price;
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

        public void setExtraInfoJson(ExtraInfoJson extraInfoJson) {
            this.extraInfoJson = extraInfoJson;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setTortarex_test_package_price(String tortarex_test_package_price) {
            this.tortarex_test_package_price = tortarex_test_package_price;
        }

        public void setTcategory_name(String tcategory_name) {
            this.tcategory_name = tcategory_name;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }
    }

    /**
     * All nine fields are Strings, including lat, lng, city_id and zipcode. Coordinates must be
     * parsed (for example with Double.parseDouble) before any distance maths, and a missing key
     * leaves null. This class does not implement Serializable.
     */
    public static class MerchantDetails {
        @SerializedName("city_id")
        private String city_id;

        @SerializedName("company_name")
        private String company_name;

        @SerializedName("company_name_sort")
        private String company_name_sort;

        @SerializedName("contact_person")
        private String contact_person;

        @SerializedName("facilities_address")
        private String facilities_address;

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        @SerializedName("merchant_id")
        private String merchant_id;

        @SerializedName("zipcode")
        private String zipcode;

        public String getCity_id() {
            return city_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_name_sort() {
            return company_name_sort;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getFacilities_address() {
            return facilities_address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setCompany_name_sort(String company_name_sort) {
            this.company_name_sort = company_name_sort;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public void setFacilities_address(String facilities_address) {
            this.facilities_address = facilities_address;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }
    }
    /**
     * Static nested class: it holds no reference to a CustomPackage, so a Serializable IncludeTest
     * carrying one stays serializable. Both CustomPackage and IncludeTest use it for their
     * extra_info_json.
     */
    public static class ExtraInfoJson implements Serializable {

        /**
         * The only field of the class, read from the key phlebo_app_pop. It is null when that key
         * is missing; when extra_info_json itself is absent, the holder's getExtraInfoJson already
         * returns null.
         */
        @SerializedName("phlebo_app_pop")
        private String phleboAppPop;

        public String getPhleboAppPop() {
            return phleboAppPop;
        }

        public void setPhleboAppPop(String phleboAppPop) {
            this.phleboAppPop = phleboAppPop;
        }
    }
}
