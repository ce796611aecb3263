// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls.
package zalvotia.net.cn.iweightlibrary.entity;

/** How many decimals the scale shows for each value. */
public class DecimalInfo {
    private int kgDecimal = 1;
    private int weightDecimal = 1;

    public int getKgDecimal() { return kgDecimal; }
    public int getWeightDecimal() { return weightDecimal; }
}
