// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls.
package zalvotia.net.cn.iweightlibrary.entity;

import zalvotia.net.cn.iweightlibrary.entity.DecimalInfo;

/** Body composition of one weighing, as the scale reports it (percentages in %, masses in kg, BMR in kcal). */
public class BodyFatData {
    public String date;
    public String time;
    public double weight;
    public double bmi;
    public double bfr;
    public double sfr;
    public int uvi;
    public double rom;
    public double bmr;
    public double bm;
    public double vwc;
    public int bodyAge;
    public double pp;
    public int number;
    public int sex;
    public int age;
    public int height;
    public int adc;
    public DecimalInfo decimalInfo;

    public String getDate() { return date; }
    public String getTime() { return time; }
    public double getWeight() { return weight; }
    public double getBmi() { return bmi; }
    public double getBfr() { return bfr; }
    public double getSfr() { return sfr; }
    public int getUvi() { return uvi; }
    public double getRom() { return rom; }
    public double getBmr() { return bmr; }
    public double getBm() { return bm; }
    public double getVwc() { return vwc; }
    public int getBodyAge() { return bodyAge; }
    public double getPp() { return pp; }
    public int getNumber() { return number; }
    public int getSex() { return sex; }
    public int getAge() { return age; }
    public int getHeight() { return height; }
    public int getAdc() { return adc; }
    public DecimalInfo getDecimalInfo() { return decimalInfo; }
}
