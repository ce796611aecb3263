// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls. No radio: scanning and connecting only change state and report it
// through the callbacks; readings reach the screen through onGetWeightData / onGetFatData.
package zalvotia.net.cn.iweightlibrary.bleprofile;

import androidx.appcompat.app.AppCompatActivity;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BodyFatData;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecimalInfo;
import zalvotia.net.cn.iweightlibrary.entity.WeightData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

public abstract class BleProfileServiceReadyActivity extends AppCompatActivity {
    /** Connection states passed to onStateChanged. */
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTED = 1, STATE_CONNECTING = 4;

    private boolean scanning;
    private String connectedAddress;
    private WBYService.WBYBinder binder;

    protected abstract void getZalvotiaDevice(BroadData broadData);

    protected abstract void onServiceBinded(WBYService.WBYBinder binder);

    protected abstract void onServiceUnbinded();

    protected abstract void onGetWeightData(WeightData weightData);

    protected abstract void onGetFatData(boolean hasFatData, BodyFatData bodyFatData);

    protected abstract void onGetDecimalInfo(DecimalInfo decimalInfo);

    protected abstract void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

    protected abstract void onError(String message, int errorCode);

    protected abstract void onGetSettingStatus(int status);

    protected abstract void onGetResult(int currentCmdType, String result);

    public void onStateChanged(String deviceMac, int state) {
        connectedAddress = state == STATE_CONNECTED ? deviceMac : (state == STATE_DISCONNECTED ? null : connectedAddress);
    }

    protected boolean isBLEEnabled() {
        return true;
    }

    protected void showBLEDialog() {
    }

    protected boolean ensureBLESupported() {
        return true;
    }

    protected boolean isDeviceConnected() {
        return connectedAddress != null;
    }

    protected boolean isScanning() {
        return scanning;
    }

    protected void startScan() {
        scanning = true;
    }

    protected void stopScan() {
        scanning = false;
    }

    protected void startConnect(String address) {
        scanning = false;
        onStateChanged(address, STATE_CONNECTING);
        onStateChanged(address, STATE_CONNECTED);
    }

    /** Binds the scale service; the binder's disconnect() drops the connection. */
    protected void bindService(String address) {
        if (binder == null) {
            binder = new WBYService.WBYBinder(() -> {
                if (connectedAddress != null) {
                    onStateChanged(connectedAddress, STATE_DISCONNECTED);
                }
            });
        }
        onServiceBinded(binder);
    }
}
