package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Phleboapp/freeSearchChatGPTApi as the older Explore-with-AI screen sends it: the free text,
 * the booking, the customer, city and the phlebo asking, without language and customer details.
 */
public class AiSearchRequest {

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("search_text")
    private String searchText;

    @SerializedName("source")
    private String source;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("phlebo_id")
    private String phleboId;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }
}
