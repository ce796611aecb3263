/*
 * Holds the body of the free-text search request as nine string fields. Each field is bound by
 * @SerializedName to the snake_case key the server reads, so renaming a Java field leaves the JSON
 * unchanged, but editing an annotation changes it. Callers fill the fields through the setters and
 * hand the object to Gson, which reads the fields themselves by reflection rather than calling the
 * getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Phleboapp/freeSearchChatGPTApi: the free text typed or spoken on the Explore-with-AI screen,
 * with the booking, customer, city, language and the logged-in user it is asked for.
 */
public class FreeSearchRequest {

    /**
     * Ids, like the age further down, are held as strings, so they go out as JSON strings and
     * never as numbers.
     */
    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("search_text")
    private String searchText;

    /**
     * A free-form string; the class puts no check on which values it may hold.
     */
    @SerializedName("source")
    private String source;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("language")
    private String language;

    @SerializedName("customer_gender")
    private String customerGender;

    /**
     * The age is kept as text rather than a number, so any parsing or range check is left to
     * whoever reads it.
     */
    @SerializedName("customer_age")
    private String customerAge;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }
}
