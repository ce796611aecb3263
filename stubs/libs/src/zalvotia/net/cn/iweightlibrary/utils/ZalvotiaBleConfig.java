// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls. The body-composition values use published population formulas
// (BMI, Deurenberg body fat, Mifflin-St Jeor BMR), not the vendor's own algorithm.
package zalvotia.net.cn.iweightlibrary.utils;

import cn.net.zalvotia.MoreFatData;
import zalvotia.net.cn.iweightlibrary.entity.WeightData;

public final class ZalvotiaBleConfig {
    private ZalvotiaBleConfig() {
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Sex 1 = male, anything else female; height in cm; weight in kg; impedance unused when 0. */
    public static cn.net.zalvotia.algorithmutil.BodyFatData getBodyFatData(int algorithm, int sex, int age, double weight, int height, int impedance) {
        cn.net.zalvotia.algorithmutil.BodyFatData d = new cn.net.zalvotia.algorithmutil.BodyFatData();
        boolean male = sex == 1;
        double hm = height / 100.0;
        double bmi = hm > 0 ? weight / (hm * hm) : 0;
        double bfr = Math.max(3, 1.2 * bmi + 0.23 * age - 10.8 * (male ? 1 : 0) - 5.4);
        double fatMass = weight * bfr / 100;
        double leanMass = weight - fatMass;
        double bm = leanMass * 0.05;
        double water = leanMass * 0.73;
        double muscle = leanMass - bm;
        double protein = Math.max(0, leanMass - water - bm);
        d.weight = round1(weight);
        d.height = height;
        d.age = age;
        d.sex = sex;
        d.adc = impedance;
        d.bmi = round1(bmi);
        d.bfr = round1(bfr);
        d.sfr = round1(bfr * 0.85);
        d.uvi = (int) Math.max(1, Math.round(bmi - 13));
        d.rom = weight > 0 ? round1(muscle / weight * 100) : 0;
        d.bm = round1(bm);
        d.vwc = weight > 0 ? round1(water / weight * 100) : 0;
        d.pp = weight > 0 ? round1(protein / weight * 100) : 0;
        d.bmr = Math.round(10 * weight + 6.25 * height - 5 * age + (male ? 5 : -161));
        d.bodyAge = (int) Math.max(18, Math.round(age + (bfr - (male ? 15 : 25)) / 2));
        d.date = ParseData.getCurrentTime().substring(0, 10);
        d.time = ParseData.getCurrentTime().substring(11);
        return d;
    }

    /** The weighing as the scale's BM15 firmware reports it: the same values computed from its reading. */
    public static zalvotia.net.cn.iweightlibrary.entity.BodyFatData getBM15BodyFatData(WeightData weightData, int sex, int age, int height) {
        cn.net.zalvotia.algorithmutil.BodyFatData c = getBodyFatData(0, sex, age, weightData.getWeight() / 10D, height, weightData.getAdc());
        zalvotia.net.cn.iweightlibrary.entity.BodyFatData d = new zalvotia.net.cn.iweightlibrary.entity.BodyFatData();
        d.date = c.date;
        d.time = c.time;
        d.weight = c.weight;
        d.bmi = c.bmi;
        d.bfr = c.bfr;
        d.sfr = c.sfr;
        d.uvi = c.uvi;
        d.rom = c.rom;
        d.bmr = c.bmr;
        d.bm = c.bm;
        d.vwc = c.vwc;
        d.bodyAge = c.bodyAge;
        d.pp = c.pp;
        d.sex = sex;
        d.age = age;
        d.height = height;
        d.adc = weightData.getAdc();
        return d;
    }

    /** Masses derived from weight and the body-fat, muscle and protein rates; standard weight is BMI 22. */
    public static MoreFatData getMoreFatData(int sex, int height, double weight, double bfr, double rom, double pp) {
        MoreFatData m = new MoreFatData();
        double hm = height / 100.0;
        double standard = 22 * hm * hm;
        double fat = weight * bfr / 100;
        m.setStandardWeight(round1(standard));
        m.setControlWeight(round1(weight - standard));
        m.setFat(round1(fat));
        m.setRemoveFatWeight(round1(weight - fat));
        m.setMuscleMass(round1(weight * rom / 100));
        m.setProtein(round1(weight * pp / 100));
        double shift = sex == 1 ? 0 : 10;
        MoreFatData.FatLevel level;
        if (bfr < 6 + shift) {
            level = MoreFatData.FatLevel.UNDER;
        } else if (bfr < 11 + shift) {
            level = MoreFatData.FatLevel.THIN;
        } else if (bfr <= 21 + shift) {
            level = MoreFatData.FatLevel.NORMAL;
        } else if (bfr <= 26 + shift) {
            level = MoreFatData.FatLevel.OVER;
        } else {
            level = MoreFatData.FatLevel.FAT;
        }
        m.setFatLevel(level);
        return m;
    }
}
