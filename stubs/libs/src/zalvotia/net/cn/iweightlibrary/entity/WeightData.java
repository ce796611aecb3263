// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls.
package zalvotia.net.cn.iweightlibrary.entity;

/** One reading from the scale: weight in tenths of a kilogram, the scale's type, command type and impedance (adc). */
public class WeightData {
    private int weight;
    private int deviceType;
    private int cmdType;
    private int adc;

    public WeightData(int weight, int deviceType, int cmdType, int adc) {
        this.weight = weight;
        this.deviceType = deviceType;
        this.cmdType = cmdType;
        this.adc = adc;
    }

    public int getWeight() { return weight; }
    public int getDeviceType() { return deviceType; }
    public int getCmdType() { return cmdType; }
    public int getAdc() { return adc; }

    @Override
    public String toString() {
        return "WeightData{weight=" + weight + ", deviceType=" + deviceType + ", cmdType=" + cmdType + ", adc=" + adc + "}";
    }
}
