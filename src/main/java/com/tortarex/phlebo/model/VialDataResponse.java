/*
 * Holds the parsed reply of a vial-data request: a top-level status, message and phlebo_status
 * envelope that wraps one Data object. Data in turn holds a VialsDetails, an SnrConfig, a list of
 * SignatureRelationArray entries and a PromptData, plus many per-order flags and texts. Gson fills
 * the fields from JSON keys. A key comes from @SerializedName where that annotation is present,
 * and from the field name otherwise. The accessors only read or assign fields, with no checks or
 * copies, so any list or nested object handed out is the same instance the response holds, and
 * changes to it are seen by every holder.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class VialDataResponse {

    @SerializedName(value = "data")
    private Data data;

    /**
     * The JSON key "status" is stored in isSuccess. Gson writes the field directly, so the
     * accessor names isSuccess() and setSuccess() play no part in parsing. An absent key leaves
     * the primitive at false, so a reply without "status" reads as a failure.
     */
    @SerializedName(value = "status")
    private boolean isSuccess;
    /**
     * This field has no annotation, so under Gson's default naming it is read from the key
     * "message". Renaming the field would change which key is read.
     */
    private String message;
    @SerializedName(value = "phlebo_status")
    private String phleboStatus;

    /**
     * Returns the held Data itself, not a copy. It is null when the reply had no "data" key or the
     * value was JSON null, so check for null before reading nested fields.
     */
    public Data getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPhleboStatus() {
        return this.phleboStatus;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    /**
     * Data is a non-static inner class, so Java code that builds one by hand needs an enclosing
     * response, as in response.new Data(). Its flags come in three types: boolean, int and String.
     * Callers must test each one according to its own type; one Java type does not hold for all of
     * them.
     */
    public class Data {

        /**
         * This field is public, as are msgExcerpt, isHiv, hivMsg, vialsData, hasCovidTest,
         * signatureScreenMsg, urineConfirmationMsg and promptData. Code can change them without
         * going through the setters, and both routes touch the same field.
         */
        @SerializedName(value = "order_status")
        public String orderStatus;
        @SerializedName(value = "disease_id")
        private String diseaseId;
        @SerializedName(value = "is_ecg_test")
        private boolean isEcgTest;
        /**
         * The key barcode_display_screen is stored in a field named barcodeEnable, as an int. An
         * absent key leaves 0, so callers see the same value whether the key was missing or was
         * sent as 0.
         */
        @SerializedName(value = "barcode_display_screen")
        private int barcodeEnable;
        @SerializedName(value = "signature_screen_msg_excerpt")
        public String msgExcerpt;
        @SerializedName(value = "no_vials_required_msg")
        private String noVialsRequiredMsg;
        @SerializedName(value = "param_names")
        private String paramNames;
        /**
         * This flag is a String, unlike the boolean isEcgTest. It stays null when the key is
         * absent, so compare by calling equals on the expected literal, not on the field.
         */
        @SerializedName(value = "is_hiv")
        public String isHiv;
        @SerializedName(value = "hiv_msg")
        public String hivMsg;
        @SerializedName(value = "vials_data")
        public VialsDetails vialsData;
        @SerializedName(value = "has_covid_test")
        public String hasCovidTest;
        @SerializedName(value = "is_urine_required")
        private boolean isUrineRequired;
        @SerializedName(value = "signature_screen_msg")
        public String signatureScreenMsg;
        @SerializedName(value = "urine_confirmation_msg")
        public String urineConfirmationMsg;
        @SerializedName(value = "is_genetic_form_uploaded")
        private boolean isGeneticUploaded;
        /**
         * Parsing depends only on the annotated key "is_b2c_booking". Renaming this field or its
         * accessors does not change what Gson reads, but every caller of isB2CBbooking() and
         * setB2CBbooking() would need the new name.
         */
        @SerializedName(value = "is_b2c_booking")
        private boolean isB2CBbooking;
        @SerializedName(value = "show_genetic_consent_form")
        private boolean showGeneticForm;
        @SerializedName(value = "show_signature_relations")
        private int showSignatureRelations;
        /**
         * Unlike the snake_case keys around it, this annotation reads the camelCase key
         * "promptData". The annotation value must match the key's exact spelling, or the field
         * stays null.
         */
        @SerializedName(value = "promptData")
        public PromptData promptData;
        /**
         * This list stays null, not empty, when the key is absent. Check for null before
         * iterating, and check showSignatureRelations as well, since that is a separate int field.
         */
        @SerializedName(value = "signature_relation_array")
        private ArrayList<SignatureRelationArray> signatureRelationArray;

        @SerializedName(value = "height_weight_required")
        private boolean heightWeightRequired;

        /**
         * This flag is an int rather than a boolean, so an absent key reads as 0.
         */
        @SerializedName(value = "is_automation")
        private int isAutomation;

        /**
         * The blood-pressure values are kept as text. A caller that needs numbers must parse them
         * and handle null or non-numeric strings.
         */
        @SerializedName(value = "systolic_value")
        private String systolicValue;

        @SerializedName(value = "diastolic_value")
        private String diastolicValue;

        /**
         * height and weight have no annotation, so Gson reads them from the keys "height" and
         * "weight". Both are Strings and need parsing before any arithmetic.
         */
        private String height;

        private String weight;

        /**
         * The getter for this boolean is isGetWakeupTime(), and the setter is setGetWakeupTime().
         */
        @SerializedName(value = "get_wakeup_time")
        private boolean getWakeupTime;

        /**
         * The is_..._required fields are Strings, while the matching ..._already_filled fields are
         * booleans. A check that combines them has to compare text for one and test a primitive
         * for the other.
         */
        @SerializedName(value = "is_alzheimer_required")
        private String isAlzheimerRequired;

        @SerializedName(value = "is_pantum_required")
        private String isPantumRequired;

        @SerializedName(value = "is_nikshay_id_required")
        private String isNikshayIdRequired;

        @SerializedName(value = "is_sodium_vial_required")
        private String isSodiumVialRequired;

        @SerializedName(value = "pantum_form_already_filled")
        private boolean pantumFormAlreadyFilled;

        @SerializedName(value = "nikshay_id_already_filled")
        private boolean nikshayIdAlreadyFilled;

        @SerializedName(value = "alzheimer_form_already_filled")
        private boolean alzheimerFormAlreadyFilled;

        @SerializedName(value = "nikshay_id")
        private String nikshayId;
        /**
         * This stays null when "snr_config" is missing. SnrConfig's own enable field is also a
         * String, so two null checks come before any text comparison.
         */
        @SerializedName(value = "snr_config")
        private SnrConfig snrConfig;

        public int getBarcodeEnable() {
            return this.barcodeEnable;
        }

        public String getDiastolicValue() {
            return this.diastolicValue;
        }

        public String getDiseaseId() {
            return this.diseaseId;
        }

        public String getHasCovidTest() {
            return this.hasCovidTest;
        }

        public String getHeight() {
            return this.height;
        }

        public String getHivMsg() {
            return this.hivMsg;
        }

        public String getIsAlzheimerRequired() {
            return this.isAlzheimerRequired;
        }

        public int getIsAutomation() {
            return this.isAutomation;
        }

        public String getIsHiv() {
            return this.isHiv;
        }

        public String getIsNikshayIdRequired() {
            return this.isNikshayIdRequired;
        }

        public String getIsPantumRequired() {
            return this.isPantumRequired;
        }

        public String getIsSodiumVialRequired() {
            return this.isSodiumVialRequired;
        }

        public String getMsgExcerpt() {
            return this.msgExcerpt;
        }

        public String getNikshayId() {
            return this.nikshayId;
        }

        public String getNoVialsRequiredMsg() {
            return this.noVialsRequiredMsg;
        }

        public String getOrderStatus() {
            return this.orderStatus;
        }

        public String getParamNames() {
            return this.paramNames;
        }

        public PromptData getPromptData() {
            return this.promptData;
        }

        public int getShowSignatureRelations() {
            return this.showSignatureRelations;
        }

        /**
         * Returns the held list, not a copy. Adding or removing entries through it changes this
         * Data.
         */
        public ArrayList<SignatureRelationArray> getSignatureRelationArray() {
            return this.signatureRelationArray;
        }

        public String getSignatureScreenMsg() {
            return this.signatureScreenMsg;
        }

        public SnrConfig getSnrConfig() {
            return this.snrConfig;
        }

        public String getSystolicValue() {
            return this.systolicValue;
        }

        public String getUrineConfirmationMsg() {
            return this.urineConfirmationMsg;
        }

        public VialsDetails getVialsData() {
            return this.vialsData;
        }

        public String getWeight() {
            return this.weight;
        }

        /**
         * Each boolean getter returns the primitive as parsed. Absent keys show up here as false.
         */
        public boolean isAlzheimerFormAlreadyFilled() {
            return this.alzheimerFormAlreadyFilled;
        }

        public boolean isB2CBbooking() {
            return this.isB2CBbooking;
        }

        public boolean isEcgTest() {
            return this.isEcgTest;
        }

        public boolean isGeneticUploaded() {
            return this.isGeneticUploaded;
        }

        public boolean isGetWakeupTime() {
            return this.getWakeupTime;
        }

        public boolean isHeightWeightRequired() {
            return this.heightWeightRequired;
        }

        public boolean isNikshayIdAlreadyFilled() {
            return this.nikshayIdAlreadyFilled;
        }

        public boolean isPantumFormAlreadyFilled() {
            return this.pantumFormAlreadyFilled;
        }

        public boolean isShowGeneticForm() {
            return this.showGeneticForm;
        }

        public boolean isUrineRequired() {
            return this.isUrineRequired;
        }

        /**
         * Each setter below assigns its argument with no validation or conversion. Nulls and any
         * text are stored as given, and nothing else in the object is updated to match.
         */
        public void setAlzheimerFormAlreadyFilled(boolean alzheimerFormAlreadyFilled) {
            this.alzheimerFormAlreadyFilled = alzheimerFormAlreadyFilled;
        }

        public void setB2CBbooking(boolean b2CBbooking) {
            this.isB2CBbooking = b2CBbooking;
        }

        public void setBarcodeEnable(int barcodeEnable) {
            this.barcodeEnable = barcodeEnable;
        }

        public void setDiastolicValue(String diastolicValue) {
            this.diastolicValue = diastolicValue;
        }

        public void setDiseaseId(String diseaseId) {
            this.diseaseId = diseaseId;
        }

        public void setEcgTest(boolean ecgTest) {
            this.isEcgTest = ecgTest;
        }

        public void setGeneticUploaded(boolean geneticUploaded) {
            this.isGeneticUploaded = geneticUploaded;
        }

        public void setGetWakeupTime(boolean getWakeupTime) {
            this.getWakeupTime = getWakeupTime;
        }

        public void setHasCovidTest(String hasCovidTest) {
            this.hasCovidTest = hasCovidTest;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setHeightWeightRequired(boolean heightWeightRequired) {
            this.heightWeightRequired = heightWeightRequired;
        }

        public void setHivMsg(String hivMsg) {
            this.hivMsg = hivMsg;
        }

        public void setIsAlzheimerRequired(String isAlzheimerRequired) {
            this.isAlzheimerRequired = isAlzheimerRequired;
        }

        public void setIsAutomation(int isAutomation) {
            this.isAutomation = isAutomation;
        }

        public void setIsHiv(String isHiv) {
            this.isHiv = isHiv;
        }

        public void setIsNikshayIdRequired(String isNikshayIdRequired) {
            this.isNikshayIdRequired = isNikshayIdRequired;
        }

        public void setIsPantumRequired(String isPantumRequired) {
            this.isPantumRequired = isPantumRequired;
        }

        public void setIsSodiumVialRequired(String isSodiumVialRequired) {
            this.isSodiumVialRequired = isSodiumVialRequired;
        }

        public void setMsgExcerpt(String msgExcerpt) {
            this.msgExcerpt = msgExcerpt;
        }

        public void setNikshayId(String nikshayId) {
            this.nikshayId = nikshayId;
        }

        public void setNikshayIdAlreadyFilled(boolean nikshayIdAlreadyFilled) {
            this.nikshayIdAlreadyFilled = nikshayIdAlreadyFilled;
        }

        public void setNoVialsRequiredMsg(String noVialsRequiredMsg) {
            this.noVialsRequiredMsg = noVialsRequiredMsg;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPantumFormAlreadyFilled(boolean pantumFormAlreadyFilled) {
            this.pantumFormAlreadyFilled = pantumFormAlreadyFilled;
        }

        public void setParamNames(String paramNames) {
            this.paramNames = paramNames;
        }

        public void setPromptData(PromptData promptData) {
            this.promptData = promptData;
        }

        public void setShowGeneticForm(boolean showGeneticForm) {
            this.showGeneticForm = showGeneticForm;
        }

        public void setShowSignatureRelations(int showSignatureRelations) {
            this.showSignatureRelations = showSignatureRelations;
        }

        /**
         * Stores the caller's list reference. Later changes to that list show through
         * getSignatureRelationArray().
         */
        public void setSignatureRelationArray(ArrayList<SignatureRelationArray> signatureRelationArray) {
            this.signatureRelationArray = signatureRelationArray;
        }

        public void setSignatureScreenMsg(String signatureScreenMsg) {
            this.signatureScreenMsg = signatureScreenMsg;
        }

        public void setSnrConfig(SnrConfig snrConfig) {
            this.snrConfig = snrConfig;
        }

        public void setSystolicValue(String systolicValue) {
            this.systolicValue = systolicValue;
        }

        public void setUrineConfirmationMsg(String urineConfirmationMsg) {
            this.urineConfirmationMsg = urineConfirmationMsg;
        }

        public void setUrineRequired(boolean urineRequired) {
            this.isUrineRequired = urineRequired;
        }

        public void setVialsData(VialsDetails vialsData) {
            this.vialsData = vialsData;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * A single id and name pair from "signature_relation_array". Neither field is annotated, so
     * both are read from the keys "id" and "name". Like Data, it is an inner class, and building
     * one by hand needs an enclosing response.
     */
    public class SignatureRelationArray {

        private String id;
        private String name;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class SnrConfig {

        /**
         * The enable flag is text, not a boolean, and it is null when the key is absent.
         */
        private String enable;

        /**
         * There is no annotation here, so the JSON key is the field name "snr_msg". Its accessors
         * keep the underscore, as getSnr_msg() and setSnr_msg().
         */
        private String snr_msg;

        public String getEnable() {
            return this.enable;
        }

        public String getSnr_msg() {
            return this.snr_msg;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setSnr_msg(String snr_msg) {
            this.snr_msg = snr_msg;
        }
    }

    /**
     * Holds the "vials_data" object. Every flag in this class is a String, and each list is null
     * rather than empty when its key is missing.
     */
    public class VialsDetails {

        @SerializedName(value = "multi_vials_alert_display")
        private String multiVialAlertDisplay;
        @SerializedName(value = "no_vials_required")
        private String noVialsRequired;

        @SerializedName(value = "trf_info")
        private ArrayList<TRFInfoData> trfInfoData;

        @SerializedName(value = "sample_info_data")
        private ArrayList<SampleTypeInfoData> sampleInfoData;

        @SerializedName(value = "multi_vial_error_alert_msg")
        private String multiVialErrorAlertMsg;

        @SerializedName(value = "multi_vials_mandatory")
        private String multiVialMandatory;

        @SerializedName(value = "multi_vial_value_alert_msg")
        private String multiVialValueAlertMsg;
        @SerializedName(value = "extra_info_to_show")
        private String extraInfoShow;
        @SerializedName(value = "health_monitor_pkg_exists")
        private String healthMonitorPkgExists;

        /**
         * The key "clinical_history" is stored in the field clinic and read back through
         * getClinic().
         */
        @SerializedName(value = "clinical_history")
        private String clinic;

        @SerializedName(value = "vials")
        private ArrayList<VialData> vials;

        /**
         * manualVials has no annotation, so Gson reads it from the key "manualVials". Its
         * accessors are named getManualVialData() and setManualVialData(), but Gson goes by the
         * field name, not these names.
         */
        private ArrayList<ManualVialData> manualVials;

        public String getClinic() {
            return this.clinic;
        }

        public String getExtraInfoShow() {
            return this.extraInfoShow;
        }

        public String getHealthMonitorPkgExists() {
            return this.healthMonitorPkgExists;
        }

        /**
         * Returns the held list, or null when "manualVials" was absent.
         */
        public ArrayList<ManualVialData> getManualVialData() {
            return this.manualVials;
        }

        public String getMultiVialAlertDisplay() {
            return this.multiVialAlertDisplay;
        }

        public String getMultiVialErrorAlertMsg() {
            return this.multiVialErrorAlertMsg;
        }

        public String getMultiVialMandatory() {
            return this.multiVialMandatory;
        }

        public String getMultiVialValueAlertMsg() {
            return this.multiVialValueAlertMsg;
        }

        public String getNoVialsRequired() {
            return this.noVialsRequired;
        }

        public ArrayList<SampleTypeInfoData> getSampleInfoData() {
            return this.sampleInfoData;
        }

        public ArrayList<TRFInfoData> getTrfInfoData() {
            return this.trfInfoData;
        }

        /**
         * Returns the list parsed from "vials" as-is. An absent key yields null, while an empty
         * JSON array yields an empty list.
         */
        public ArrayList<VialData> getVials() {
            return this.vials;
        }

        public void setClinic(String clinic) {
            this.clinic = clinic;
        }

        public void setExtraInfoShow(String extraInfoShow) {
            this.extraInfoShow = extraInfoShow;
        }

        public void setHealthMonitorPkgExists(String healthMonitorPkgExists) {
            this.healthMonitorPkgExists = healthMonitorPkgExists;
        }

        public void setManualVialData(ArrayList<ManualVialData> manualVials) {
            this.manualVials = manualVials;
        }

        public void setMultiVialAlertDisplay(String multiVialAlertDisplay) {
            this.multiVialAlertDisplay = multiVialAlertDisplay;
        }

        public void setMultiVialErrorAlertMsg(String multiVialErrorAlertMsg) {
            this.multiVialErrorAlertMsg = multiVialErrorAlertMsg;
        }

        public void setMultiVialMandatory(String multiVialMandatory) {
            this.multiVialMandatory = multiVialMandatory;
        }

        public void setMultiVialValueAlertMsg(String multiVialValueAlertMsg) {
            this.multiVialValueAlertMsg = multiVialValueAlertMsg;
        }

        public void setNoVialsRequired(String noVialsRequired) {
            this.noVialsRequired = noVialsRequired;
        }

        public void setSampleInfoData(ArrayList<SampleTypeInfoData> sampleInfoData) {
            this.sampleInfoData = sampleInfoData;
        }

        public void setTrfInfoData(ArrayList<TRFInfoData> trfInfoData) {
            this.trfInfoData = trfInfoData;
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public void setVials(ArrayList<VialData> vials) {
            this.vials = vials;
        }
    }
}
