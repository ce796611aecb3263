/*
 * Carries one address as twelve string fields, each mapped by @SerializedName to its JSON key,
 * with a plain getter and setter per field and no logic or validation. Because ids, pincode and
 * coordinates are all strings, the caller decides their exact text form and nothing here checks
 * them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Address part of a patient-creation request (Phleboapp/addNewPatientDetails); same keys as the saved addresses.
 */
public class FutureAddressRequest {

    @SerializedName("user_id")
    private String userId;

    /**
     * Nothing in this class requires any field to be set; an unset field stays null.
     */
    @SerializedName("address_id")
    private String addressId;

    @SerializedName("house_number")
    private String houseNumber;

    @SerializedName("sub_locality")
    private String subLocality;

    @SerializedName("landmark")
    private String landmark;

    /**
     * The locality, city and state travel as ids, and the city also as a display name. Nothing
     * here keeps the city id and city name consistent, so both should be set from the same source.
     */
    @SerializedName("locality_id")
    private String localityId;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("city")
    private String city;

    @SerializedName("state_id")
    private String stateId;

    /**
     * A string, so a pincode with a leading zero keeps it, which an integer field would drop.
     */
    @SerializedName("pincode")
    private String pincode;

    /**
     * The coordinates are strings, so the caller controls precision: String.valueOf(12.9716) gives
     * "12.9716". No range check is done on either value.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
