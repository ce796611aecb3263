/*
 * Holds one vial as exchanged in JSON through Gson. Each @SerializedName annotation binds a field
 * to its wire key, while isFromApi carries no annotation and so travels under its own field name.
 * The nested VialsInfo pairs a scanned barcode with a pre-printed one, and a VialData keeps a list
 * of them under vial_info. Quantities and flags arrive and leave as strings, with no parsing here.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VialData {
    @SerializedName("vial_key")
    public  String key;
    @SerializedName("vial_id")
    public  String id;
    @SerializedName("display_qns_field")
    public  String qns;
    @SerializedName("vial_name")
    public  String name;
    @SerializedName("vial_snr")
    public  String snr;
    @SerializedName("vial_qty")
    public  String quantity ;
    @SerializedName("is_qns")
    public  String is_qns;
    @SerializedName("sample_qty")
    public  String vial_qns_qty_ml;
    @SerializedName("sample_type_info")
    public String  sampleTypeInfo;
    /**
     * Not annotated, so Gson reads and writes it as isFromApi. As a primitive it defaults to 0 and
     * is always written out.
     */
    public int  isFromApi;


    @SerializedName("sample_type_data")
    public ArrayList<String>  sampleTypeData;

    @SerializedName("vial_info")
    public List<VialsInfo> barcodeDetails = new ArrayList<>();


    public VialData() {
    }

    /**
     * Returns the live list, so changes the caller makes are seen by this object.
     */
    public List<VialsInfo> getBarcodeDetails() {
        return barcodeDetails;
    }

    public String getId() {
        return id;
    }

    public int getIsFromApi() {
        return isFromApi;
    }

    public String getIs_qns() {
        return is_qns;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getQns() {
        return qns;
    }

    public String getQuantity() {
        return quantity;
    }

    public ArrayList<String> getSampleTypeData() {
        return sampleTypeData;
    }

    public String getSnr() {
        return snr;
    }

    public String getVial_qns_qty_ml() {
        return vial_qns_qty_ml;
    }

    public String getsampleTypeInfo() {
        return sampleTypeInfo;
    }

    public void setBarcodeDetails(List<VialsInfo> barcodeDetails) {
        this.barcodeDetails = barcodeDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFromApi(int isFromApi) {
        this.isFromApi = isFromApi;
    }

    public void setIs_qns(String is_qns) {
        this.is_qns = is_qns;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQns(String qns) {
        this.qns = qns;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSampleTypeData(ArrayList<String> sampleTypeData) {
        this.sampleTypeData = sampleTypeData;
    }

    public void setSnr(String snr) {
        this.snr = snr;
    }

    public void setVial_qns_qty_ml(String vial_qns_qty_ml) {
        this.vial_qns_qty_ml = vial_qns_qty_ml;
    }

    public void setsampleTypeInfo(String sampleTypeInfo) {
        this.sampleTypeInfo = sampleTypeInfo;
    }

    public static class VialsInfo{
        private String barcode;
        private String pre_printed_barcode;

        public VialsInfo(String barcode , String pre_printed_barcode) {
            this.barcode = barcode;
            this.pre_printed_barcode = pre_printed_barcode;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getPre_printed_barcode() {
            return pre_printed_barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setPre_printed_barcode(String pre_printed_barcode) {
            this.pre_printed_barcode = pre_printed_barcode;
        }
    }

}
