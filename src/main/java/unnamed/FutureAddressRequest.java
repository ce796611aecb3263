package unnamed;

/**
 * Address part of a patient-creation request (Phleboapp/addNewPatientDetails); same keys as the saved addresses.
 */
public class FutureAddressRequest {

    @JsonFieldName("user_id")
    private String userId;

    @JsonFieldName("address_id")
    private String addressId;

    @JsonFieldName("house_number")
    private String houseNumber;

    @JsonFieldName("sub_locality")
    private String subLocality;

    @JsonFieldName("landmark")
    private String landmark;

    @JsonFieldName("locality_id")
    private String localityId;

    @JsonFieldName("city_id")
    private String cityId;

    @JsonFieldName("city")
    private String city;

    @JsonFieldName("state_id")
    private String stateId;

    @JsonFieldName("pincode")
    private String pincode;

    @JsonFieldName("latitude")
    private String latitude;

    @JsonFieldName("longitude")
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
