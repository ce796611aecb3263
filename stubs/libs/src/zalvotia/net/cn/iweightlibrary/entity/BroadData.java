// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls.
package zalvotia.net.cn.iweightlibrary.entity;

/** A scale seen while scanning: its address and type. */
public class BroadData {
    private String address;
    private int deviceType;

    public BroadData(String address, int deviceType) {
        this.address = address;
        this.deviceType = deviceType;
    }

    public String getAddress() { return address; }
    public int getDeviceType() { return deviceType; }
}
