/*
 * Holds the parameters of a search call: source, customer gender, customer coordinates as strings,
 * a radiology sort field and order, a Filter, and the chosen tests in searchValue. doesExist and
 * removeTest look up searchValue by id, so a list must be set before they are called. Filter
 * groups the city, limit, flags, sort and suggested tests. Fields with no @SerializedName are
 * keyed by their own names under Gson.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchRequest {

    private String source;
    private Filter filters;
    private String customerGender;
    /**
     * The capital first letter is kept in the key that Gson derives from the field name, so these
     * two serialize as "CustomerAddressLatitude" and "CustomerAddressLongitude".
     */
    private String CustomerAddressLatitude;
    private String CustomerAddressLongitude;
    private String radiology_field;
    private String radiology_order;
    private ArrayList<SuggestedTest> searchValue;

    /**
     * A linear scan that stops at the first element whose id equals the argument. It needs
     * searchValue to be non-null, since a for-each over null throws NullPointerException, and each
     * element's id to be non-null, since equals is called on it. For ids ["12","40"],
     * doesExist("40") returns true on the second element; doesExist("7") returns false.
     */
    public boolean doesExist(String id) {
        boolean bFound = false;
        for (SuggestedTest suggestedTest : searchValue) {
            if (suggestedTest.getId().equals(id)) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    public String getCustomerAddressLatitude() {
        return CustomerAddressLatitude;
    }

    public String getCustomerAddressLongitude() {
        return CustomerAddressLongitude;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public Filter getFilters() {
        return filters;
    }

    public String getRadiology_field() {
        return radiology_field;
    }

    public String getRadiology_order() {
        return radiology_order;
    }

    public ArrayList<SuggestedTest> getSearchValue() {
        return searchValue;
    }

    public String getSource() {
        return source;
    }

    /**
     * Removes only the first element whose id matches, and does nothing if there is no match;
     * SuggestedTest declares no equals, so remove(Object) removes that exact instance.
     */
    public void removeTest(String id) {
        for (SuggestedTest suggestedTest : searchValue) {
            if (suggestedTest.getId().equals(id)) {
                searchValue.remove(suggestedTest);
                // Leaving the loop right after the removal keeps the for-each from resuming on a
                // list changed under its iterator, which can throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public void setCustomerAddressLatitude(String customerAddressLatitude) {
        CustomerAddressLatitude = customerAddressLatitude;
    }

    public void setCustomerAddressLongitude(String customerAddressLongitude) {
        CustomerAddressLongitude = customerAddressLongitude;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public void setFilters(Filter filters) {
        this.filters = filters;
    }

    public void setRadiology_field(String radiology_field) {
        this.radiology_field = radiology_field;
    }

    public void setRadiology_order(String radiology_order) {
        this.radiology_order = radiology_order;
    }

    public void setSearchValue(ArrayList<SuggestedTest> searchValue) {
        this.searchValue = searchValue;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * An id and display-text pair. It serves both as the element of searchValue, which the lookup
     * methods search by id, and as the element of Filter's "suggested_test" list.
     */
    public static class SuggestedTest {
        private String id;
        private String text;

        public SuggestedTest(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * limit, showCustomize and showExact are Strings, so they are sent as whatever text is set,
     * with no numeric or boolean checks here.
     */
    public static class Filter {
        private City cities;
        private String limit;
        private String showCustomize;
        private String showExact;
        private Sort sort;
        /**
         * Separate from the outer request's source; the two are set independently and appear at
         * different levels of the JSON.
         */
        private String source;
        @SerializedName("suggested_test")
        private ArrayList<SuggestedTest> suggestedTests;

        public City getCities() {
            return cities;
        }

        public String getLimit() {
            return limit;
        }

        public String getShowCustomize() {
            return showCustomize;
        }

        public String getShowExact() {
            return showExact;
        }

        public Sort getSort() {
            return sort;
        }

        public String getSource() {
            return source;
        }

        public ArrayList<SuggestedTest> getSuggestedTests() {
            return suggestedTests;
        }

        public void setCities(City cities) {
            this.cities = cities;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public void setShowCustomize(String showCustomize) {
            this.showCustomize = showCustomize;
        }

        public void setShowExact(String showExact) {
            this.showExact = showExact;
        }

        public void setSort(Sort sort) {
            this.sort = sort;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSuggestedTests(ArrayList<SuggestedTest> suggestedTests) {
            this.suggestedTests = suggestedTests;
        }
    }

    public static class City {

        @SerializedName("city_id")
        private String cityId;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
    }

    /**
     * Field names differ from the keys: category is sent as "field" and param as "order".
     */
    public static class Sort {

        @SerializedName("field")
        private String category;

        @SerializedName("order")
        private String param;

        public Sort(String category, String param) {
            this.category = category;
            this.param = param;
        }

        public String getCategory() {
            return category;
        }

        public String getParam() {
            return param;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }
}
