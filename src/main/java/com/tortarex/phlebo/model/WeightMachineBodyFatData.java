/*
 * Holds a single body-composition reading from a weighing scale, together with the booking,
 * customer and device details needed to send it. It is filled either from a BodyFatData reading
 * alone or from that reading plus its MoreFatData detail. The two constructors differ in what they
 * fill, and setters then add the identifiers. Gson serializes the fields, using the SerializedName
 * keys where they are given.
 */
package com.tortarex.phlebo.model;

import zalvotia.net.cn.iweightlibrary.entity.BodyFatData;
import zalvotia.net.cn.iweightlibrary.entity.DecimalInfo;

import cn.net.zalvotia.MoreFatData;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class WeightMachineBodyFatData implements Serializable {

    /**
     * Kept fixed so that Java-serialized copies still load after compatible changes to the fields.
     */
    private static final long serialVersionUID = 3240789953283964275L;
    /**
     * Annotated fields are written and read under their snake_case JSON keys rather than their
     * Java names.
     */
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("device_type")
    private String device_type;
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("service_booking_id")
    private String serviceBookingId;
    @SerializedName("phlebo_id")
    private String phleboId;
    @SerializedName("source")
    private String source;

    /**
     * Declared as Object, so Gson serializes whatever runtime type is stored here; on
     * deserialization a JSON object comes back as a generic map.
     */
    @SerializedName("device_info")
    private Object device_info;
    /**
     * The Java name differs from its JSON key "weighing_mc_scrn_completed", so both must be kept
     * in mind when renaming.
     */
    @SerializedName("weighing_mc_scrn_completed")
    private String weightMachineStatus;
    @SerializedName("user_id")
    private String userId;

    /**
     * These string fields have no SerializedName, so their own field names are used as JSON keys;
     * they are set only through setters, never by the constructors.
     */
    private String water;
    private String visceral_fat;
    private String bone_mass;
    private String device_address;
    private String muscle_index;
    /**
     * Unit labels fixed at initialization and not set anywhere in this class; they go out as JSON
     * beside the values they describe.
     */
    private String weight_unit = "Kg";
    private String bm_unit = "Kg";
    private String bfr_unit = "%";
    private String pp_unit = "%";
    private String sfr_unit = "%";
    private String vwc_unit = "%";
    private String controlWeight_unit = "Kg";
    private String standardWeight_unit = "Kg";
    private String fat_unit = "Kg";
    private String removeFatWeight_unit = "Kg";
    private String muscle_mass_unit = "Kg";
    private String protien_amount_unit = "Kg";


    /**
     * Base reading fields copied from BodyFatData; an unset double or int stays 0.
     */
    private String date;
    private String time;
    private double weight;
    private double bmi;
    private double bfr;
    private double sfr;
    private int uvi;
    private double rom;
    private double bmr;
    private double bm;
    private double vwc;
    private int bodyAge;
    private double pp;
    private int number;
    private int sex;
    private int age;
    private int height;
    private int adc;
    /**
     * Extended values filled only by the BodyFatData plus MoreFatData constructor; the
     * field-by-field constructor leaves them at 0.
     */
    private double standardWeight;
    private double controlWeight;
    private double fat;
    private double removeFatWeight;
    private double muscleMass;
    private double protein;

    private DecimalInfo decimalInfo;
    /**
     * Stays null when the field-by-field constructor is used, so callers of getFatLevel must
     * handle null.
     */
    private MoreFatData.FatLevel fatLevel;

    /**
     * Fills the base reading only: standardWeight, controlWeight, fat, removeFatWeight, muscleMass
     * and protein stay 0, and fatLevel stays null.
     */
    public WeightMachineBodyFatData(String date, String time, double weight, double bmi, double bfr, double sfr, int uvi, double rom, double bmr, double bm, double vwc, int bodyAge, double pp, int number, int sex, int age, int height, int adc, DecimalInfo decimalInfo) {
        this.date = date;
        this.time = time;
        this.weight = weight;
        this.bmi = bmi;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyAge = bodyAge;
        this.pp = pp;
        this.number = number;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.adc = adc;
        this.decimalInfo = decimalInfo;
    }

    /**
     * Both arguments are dereferenced straight away, so a null baseData or detail throws a
     * NullPointerException; this is the only constructor that fills the extended values and
     * fatLevel.
     */
    public WeightMachineBodyFatData(BodyFatData baseData, MoreFatData detail) {
        this.date = baseData.getDate();
        this.time = baseData.getTime();
        this.weight = baseData.getWeight();
        this.bmi = baseData.getBmi();
        this.bfr = baseData.getBfr();
        this.sfr = baseData.getSfr();
        this.uvi = baseData.getUvi();
        this.rom = baseData.getRom();
        this.bmr = baseData.getBmr();
        this.bm = baseData.getBm();
        this.vwc = baseData.getVwc();
        this.bodyAge = baseData.getBodyAge();
        this.pp = baseData.getPp();
        this.number = baseData.getNumber();
        this.sex = baseData.getSex();
        this.age = baseData.getAge();
        this.height = baseData.getHeight();
        this.adc = baseData.getAdc();
        // The DecimalInfo reference is shared with baseData rather than copied here.
        this.decimalInfo = baseData.getDecimalInfo();
        this.standardWeight = detail.getStandardWeight();
        this.controlWeight = detail.getControlWeight();
        this.fat = detail.getFat();
        this.removeFatWeight = detail.getRemoveFatWeight();
        this.muscleMass = detail.getMuscleMass();
        this.protein = detail.getProtein();
        this.fatLevel = detail.getFatLevel();
    }

    public int getAdc() {
        return adc;
    }

    public int getAge() {
        return age;
    }

    public double getBfr() {
        return bfr;
    }

    public double getBm() {
        return bm;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBmr() {
        return bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public String getBone_mass() {
        return bone_mass;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getServiceBookingId() {
        return serviceBookingId;
    }

    public double getControlWeight() {
        return controlWeight;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDate() {
        return date;
    }

    public DecimalInfo getDecimalInfo() {
        return decimalInfo;
    }

    public String getDevice_address() {
        return device_address;
    }

    public Object getDevice_info() {
        return device_info;
    }

    public String getDevice_type() {
        return device_type;
    }

    public double getFat() {
        return fat;
    }

    /**
     * Null unless the object was built from a MoreFatData detail or setFatLevel was called.
     */
    public MoreFatData.FatLevel getFatLevel() {
        return fatLevel;
    }

    public int getHeight() {
        return height;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public String getMuscle_index() {
        return muscle_index;
    }

    public int getNumber() {
        return number;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public double getPp() {
        return pp;
    }

    public double getProtein() {
        return protein;
    }

    public double getRemoveFatWeight() {
        return removeFatWeight;
    }

    public double getRom() {
        return rom;
    }

    public int getSex() {
        return sex;
    }

    public double getSfr() {
        return sfr;
    }

    public String getSource() {
        return source;
    }

    public double getStandardWeight() {
        return standardWeight;
    }

    public String getTime() {
        return time;
    }

    public int getUvi() {
        return uvi;
    }

    public String getVisceral_fat() {
        return visceral_fat;
    }

    public double getVwc() {
        return vwc;
    }

    public String getWater() {
        return water;
    }

    public double getWeight() {
        return weight;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBfr(double bfr) {
        this.bfr = bfr;
    }

    public void setBm(double bm) {
        this.bm = bm;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBone_mass(String bone_mass) {
        this.bone_mass = bone_mass;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setControlWeight(double controlWeight) {
        this.controlWeight = controlWeight;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDecimalInfo(DecimalInfo decimalInfo) {
        this.decimalInfo = decimalInfo;
    }

    public void setDevice_address(String device_address) {
        this.device_address = device_address;
    }

    public void setDevice_info(Object device_info) {
        this.device_info = device_info;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFatLevel(MoreFatData.FatLevel fatLevel) {
        this.fatLevel = fatLevel;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public void setMuscle_index(String muscle_index) {
        this.muscle_index = muscle_index;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setPp(double pp) {
        this.pp = pp;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setRemoveFatWeight(double removeFatWeight) {
        this.removeFatWeight = removeFatWeight;
    }

    public void setRom(double rom) {
        this.rom = rom;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSfr(double sfr) {
        this.sfr = sfr;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStandardWeight(double standardWeight) {
        this.standardWeight = standardWeight;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUvi(int uvi) {
        this.uvi = uvi;
    }

    public void setVisceral_fat(String visceral_fat) {
        this.visceral_fat = visceral_fat;
    }

    public void setVwc(double vwc) {
        this.vwc = vwc;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setServiceBookingId(String serviceBookingId) {
        this.serviceBookingId = serviceBookingId;
    }

    /**
     * Returns the value stored under the JSON key "weighing_mc_scrn_completed".
     */
    public String getWeightMachineStatus() {
        return weightMachineStatus;
    }

    public void setWeightMachineStatus(String weightMachineStatus) {
        this.weightMachineStatus = weightMachineStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists only the base reading fields, under the label BodyFatData; identifiers, unit
        // labels, the extended values and fatLevel are left out.
        return "BodyFatData{" +
                "date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", bfr=" + bfr +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bmr=" + bmr +
                ", bm=" + bm +
                ", vwc=" + vwc +
                ", bodyAge=" + bodyAge +
                ", pp=" + pp +
                ", number=" + number +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", adc=" + adc +
                ", decimalInfo=" + decimalInfo +
                '}';
    }

    /**
     * A nested enum separate from MoreFatData.FatLevel, which is the type the fatLevel field
     * holds; nothing in this class converts between the two.
     */
    public enum FatLevel {
        UNDER,
        THIN,
        NORMAL,
        OVER,
        FAT
    }

}
