/*
 * Collects what is sent with a vial submission for one booking: identifiers, the vials as VialData
 * and manual entries, urine and sample-type details, patient vitals and answers, signature data
 * and location. Gson maps each annotated field to its wire key, while height and weight carry no
 * annotation and use their field names. An instance initializer fills latitude and longitude from
 * stored preferences whenever an object is built, so callers use setters for everything else and
 * may still overwrite the location. Primitive fields always appear in the JSON with their
 * defaults, and unset object fields are left out unless Gson is set to serialize nulls.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import com.google.gson.annotations.SerializedName;

public class VialDataRequest {
    /**
     * Identifiers for the phlebotomist, customer and booking. Nothing here checks that they are
     * set before sending.
     */
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("booking_id")
    private String bookingId;
    /**
     * The vial list is held by reference, so edits the caller makes after setVialsData still show
     * in the serialized request.
     */
    @SerializedName("vials_data")
    private ArrayList<VialData> vialsData;
    /**
     * Serialized under the camel-case key manualVials, unlike the snake-case keys around it.
     */
    @SerializedName("manualVials")
    private ArrayList<ManualVialData> manualVialData;
    @SerializedName("urine_data")
    private UrineData urineData;
    @SerializedName("sample_type")
    private String sampleType;
    /**
     * A primitive, so it is sent as false unless setUrinerquired(true) is called. The same holds
     * for fullSnr and the B2C flag.
     */
    @SerializedName("is_urine_required")
    private boolean isUrinerquired;

    @SerializedName("order_status")
    private String orderStatus;

    @SerializedName("pre_printed_barcode")
    private String prePrintedBarcode;

    /**
     * Public, and also reachable through getSampleTypeInfo and setSampleTypeInfo. Both paths touch
     * the same field.
     */
    @SerializedName("sample_type_info")
    public String  sampleTypeInfo;

    @SerializedName("sample_info_data")
    private ArrayList<SampleTypeInfoData>  sampleTypeData;


    @SerializedName("medication")
    private String medication;

    @SerializedName("last_meal_time")
    private String lastMealTime;

    @SerializedName("wakeup_time")
    private String wakeUpTime;

    /**
     * Signature-related values and clinical answers are plain strings passed through without
     * validation or formatting.
     */
    @SerializedName("only_signature")
    private String only_signature;

    @SerializedName("clinical_history")
    private String clinicalHistory;

    @SerializedName("digital_sign")
    private String digitalSign;

    @SerializedName("full_snr")
    private boolean fullSnr;

    /**
     * Blood pressure readings are kept as strings and read back through isSystolicValue and
     * isDiastolicValue, which return them unchanged.
     */
    @SerializedName("systolic_value")
    private String systolicValue;

    @SerializedName("diastolic_value")
    private String diastolicValue;

    /**
     * Preset by the instance initializer below from the last stored location. The JSON key for the
     * longitude is long.
     */
    @SerializedName("lat")
    private String _lat;

    @SerializedName("long")
    private String _lng;

    /**
     * Without annotations these go out as height and weight. Height is a primitive and is sent as
     * 0 when never set, while a null weight is omitted.
     */
    private int  height;
    private Double weight;

    @SerializedName("is_b2c_booking")
    private boolean  isB2CBbooking;

    /**
     * Sent as nikshay_id but accessed through getNakshayID and setNakshayID.
     */
    @SerializedName("nikshay_id")
    private String  nikshayIDd;

    @SerializedName("booking_alt_flow")
    private String bookingAltFlow;

    @SerializedName("tortarex_barcode")
    private String tortarexBarcode;

    @SerializedName("source")
    private String source;

    /**
     * The auth token travels inside the body itself, alongside the source and barcode fields.
     */
    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("barcode")
    private String barcode;

    /**
     * Sent under vials_data_scan, and holds entries of the handover response's VialsDatum type
     * rather than VialData.
     */
    @SerializedName("vials_data_scan")
    private List<VialWiseHandoverResponse.VialsDatum> vialsDatam;

    public String getAuthToken() {
        return authToken;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBookingAltFlow() {
        return bookingAltFlow;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getClinicalHistory() {
        return clinicalHistory;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDigitalSign() {
        return digitalSign;
    }

    public String getTortarexBarcode() {
        return tortarexBarcode;
    }

    public int getHeight() {
        return height;
    }

    public String getLastMealTime() {
        return lastMealTime;
    }

    public ArrayList<ManualVialData> getManualVialData() {
        return manualVialData;
    }

    public String getMedication() {
        return medication;
    }

    public String getNakshayID() {
        return nikshayIDd;
    }

    public String getOnly_signature() {
        return only_signature;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getPrePrintedBarcode() {
        return prePrintedBarcode;
    }

    public String getSampleType() {
        return sampleType;
    }

    public ArrayList<SampleTypeInfoData> getSampleTypeData() {
        return sampleTypeData;
    }

    public String getSampleTypeInfo() {
        return sampleTypeInfo;
    }

    public String getSource() {
        return source;
    }

    public UrineData getUrineData() {
        return urineData;
    }

    public ArrayList<VialData> getVialsData() {
        return vialsData;
    }

    public List<VialWiseHandoverResponse.VialsDatum> getVialsDatam() {
        return vialsDatam;
    }

    public String getWakeUpTime() {
        return wakeUpTime;
    }

    public Double getWeight() {
        return weight;
    }

    public String get_lat() {
        return _lat;
    }

    public String get_lng() {
        return _lng;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setB2CBbooking(boolean b2CBbooking) {
        isB2CBbooking = b2CBbooking;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBookingAltFlow(String bookingAltFlow) {
        this.bookingAltFlow = bookingAltFlow;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setClinicalHistory(String clinicalHistory) {
        this.clinicalHistory = clinicalHistory;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDiastolicValue(String diastolicValue) {
        this.diastolicValue = diastolicValue;
    }

    public void setDigitalSign(String digitalSign) {
        this.digitalSign = digitalSign;
    }

    public void setFullSnr(boolean fullSnr) {
        this.fullSnr = fullSnr;
    }

    public void setTortarexBarcode(String tortarex_barcode) {
        this.tortarexBarcode = tortarex_barcode;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLastMealTime(String lastMealTime) {
        this.lastMealTime = lastMealTime;
    }

    public void setManualVialData(ArrayList<ManualVialData> manualVialData) {
        this.manualVialData = manualVialData;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public void setNakshayID(String nikshayIDd) {
        this.nikshayIDd = nikshayIDd;
    }

    public void setOnly_signature(String only_signature) {
        this.only_signature = only_signature;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setPrePrintedBarcode(String prePrintedBarcode) {
        this.prePrintedBarcode = prePrintedBarcode;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    public void setSampleTypeData(ArrayList<SampleTypeInfoData> sampleTypeData) {
        this.sampleTypeData = sampleTypeData;
    }

    public void setSampleTypeInfo(String sampleTypeInfo) {
        this.sampleTypeInfo = sampleTypeInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSystolicValue(String systolicValue) {
        this.systolicValue = systolicValue;
    }

    public void setUrineData(UrineData urineData) {
        this.urineData = urineData;
    }

    public void setUrinerquired(boolean urinerquired) {
        isUrinerquired = urinerquired;
    }

    public void setVialsData(ArrayList<VialData> vialsData) {
        this.vialsData = vialsData;
    }

    public void setVialsDatam(List<VialWiseHandoverResponse.VialsDatum> vialsDatam) {
        this.vialsDatam = vialsDatam;
    }

    public void setWakeUpTime(String wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void set_lat(String _lat) {
        this._lat = _lat;
    }

    public void set_lng(String _lng) {
        this._lng = _lng;
    }

    public boolean isB2CBbooking() {
        return isB2CBbooking;
    }

    public String isDiastolicValue() {
        return diastolicValue;
    }

    public boolean isFullSnr() {
        return fullSnr;
    }

    public String isSystolicValue() {
        return systolicValue;
    }

    public boolean isUrinerquired() {
        return isUrinerquired;
    }

    // Every request carries the last stored location
    {
        // Runs on every construction, before any setter can be called, so the application context
        // from PhleboApplication must already be available. Each coordinate is taken as the stored
        // string, and a later set_lat or set_lng replaces it.
        AppPreferences appPreferences = AppPreferences.getInstance();
        _lat = appPreferences.getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
        _lng = AppPreferences.getInstance().getCurrentLocationLong( PhleboApplication.Companion.getAppContext());
    }

    /**
     * Urine detail as an id and value pair, sent under urine_data only once setUrineData has been
     * given an object.
     */
    public static class UrineData {
        @SerializedName("id")
        private String id;

        @SerializedName("value")
        private String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
