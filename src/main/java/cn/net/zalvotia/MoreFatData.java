/*
 * Holds one set of body-composition results as mutable fields, filled through setters and read
 * through getters. No calculation or validation happens here, and toString prints every field with
 * its label.
 */
package cn.net.zalvotia;

public class MoreFatData {

    private double standardWeight;//标准体重
    private double controlWeight;//体重控制量
    private double fat;//脂肪量
    private double removeFatWeight;//去脂体重
    private double muscleMass;//肌肉量
    private double protein;//蛋白量
    /**
     * Stays null until setFatLevel is called, so toString then prints "null".
     */
    private MoreFatData.FatLevel fatLevel;//肥胖等级

    /**
     * Leaves every number at 0.0, so a caller must set each value it needs.
     */
    public MoreFatData() {
    }

    public double getStandardWeight() {
        return standardWeight;
    }

    public double getControlWeight() {
        return controlWeight;
    }

    public double getFat() {
        return fat;
    }

    public double getRemoveFatWeight() {
        return removeFatWeight;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public double getProtein() {
        return protein;
    }

    public MoreFatData.FatLevel getFatLevel() {
        return fatLevel;
    }

    /**
     * Stores the value as given, so negative or NaN values are kept.
     */
    public void setStandardWeight(double standardWeight) {
        this.standardWeight = standardWeight;
    }

    public void setControlWeight(double controlWeight) {
        this.controlWeight = controlWeight;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setRemoveFatWeight(double removeFatWeight) {
        this.removeFatWeight = removeFatWeight;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setFatLevel(MoreFatData.FatLevel fatLevel) {
        this.fatLevel = fatLevel;
    }

    @Override
    public String toString() {
        return "MoreFatData{" +
                "standardWeight(标准体重)=" + standardWeight +
                ", controlWeight(体重控制量)=" + controlWeight +
                ", fat(脂肪量)=" + fat +
                ", removeFatWeight(去脂体重)=" + removeFatWeight +
                ", muscleMass(肌肉量)=" + muscleMass +
                ", protein(蛋白量)=" + protein +
                ", fatLevel(肥胖等级)=" + fatLevel +
                '}';
    }

    /**
     * Constants run from lowest to highest fat grade, so ordinal() and compareTo follow that
     * order.
     */
    public static enum FatLevel {
        UNDER,//偏瘦
        THIN,//纤细
        NORMAL,//标准
        OVER,//超标
        FAT;//肥胖

        /**
         * Enum constructors are implicitly private anyway.
         */
        private FatLevel() {
        }
    }
}
