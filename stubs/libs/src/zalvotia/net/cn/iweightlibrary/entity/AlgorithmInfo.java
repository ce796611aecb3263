// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls.
package zalvotia.net.cn.iweightlibrary.entity;

/** The body-fat algorithm the scale reports it uses. */
public class AlgorithmInfo {
    private int algorithmId;

    public int getAlgorithmId() { return algorithmId; }
}
