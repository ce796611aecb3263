/*
 * Keeps one USB serial link for the whole app, driven by calls from the app and by USB system
 * broadcasts. The app must call init, to store the Application and register the receiver, and then
 * setConnectionListener, which may start connect. connect uses the last attached device and asks
 * for permission once. A permission broadcast records the answer and calls connect again, which
 * opens the device and starts a SerialIoManager that shares the single readBuffer. A detach
 * broadcast, or a call to disconnect, stops the manager and resets the permission state and token.
 */
package `in`.jalnonia.healthcare.commons.android.sericom

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.content.ContextCompat
import unnamed.ConnectionListener
import unnamed.DisplayState
import unnamed.ErrorType
import unnamed.ReadBuffer
import unnamed.SerialIoManager
import unnamed.UsbPermission.PermissionState

object SeriCom {
    lateinit var applicationContext: Application
    var connection: UsbDeviceConnection? = null
    /**
     * Must be set before connect, disconnect or any broadcast uses it, or the lateinit access
     * throws.
     */
    private lateinit var listener: ConnectionListener

    fun setConnectionListener(onConnectionStateChangeListener: ConnectionListener) {
        listener = onConnectionStateChangeListener
        // Keeps a running manager reporting to the new listener rather than the old one.
        if (::ioManager.isInitialized) ioManager.listener = onConnectionStateChangeListener
        // A Requested state waits for the permission broadcast, and a Denied state is not retried
        // until disconnect resets it.
        if(permissionState == PermissionState.Unknown || permissionState == PermissionState.Granted)
            connect()
    }
    lateinit var ioManager: SerialIoManager
    var isConnected = false
        private set
    /**
     * Created once and passed to every new SerialIoManager, so reconnecting keeps the same buffer
     * object.
     */
    val readBuffer = ReadBuffer(0)
    var lastCommand = ""
    var permissionState: PermissionState = PermissionState.Unknown

    fun connect() {
        val usbManager = applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
        // The last device in the list is used
        var usbDevice: UsbDevice? = null
        // An empty device map leaves usbDevice null.
        for (device in usbManager.deviceList.values) usbDevice = device
        if (usbDevice == null) {
            listener.onError(ErrorType.CONNECTION, "connection failed: device not found")
            return
        }
        // Only the first attempt asks for permission. After that, the broadcast sets Granted or
        // Denied, so the next connect goes straight to openDevice.
        if (permissionState == PermissionState.Unknown && !usbManager.hasPermission(usbDevice)) {
            permissionState = PermissionState.Requested
            usbManager.requestPermission(
                usbDevice, PendingIntent.getBroadcast(
                    /* context = */ applicationContext,
                    /* requestCode = */ 0,
                    /* intent = */ Intent("in.jalnonia.healthcare.commons.android.sericom.USB_PERMISSION").setPackage(applicationContext.packageName),
                    /* flags = */ if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                )
            )
            return
        }
        val usbDeviceConnection = usbManager.openDevice(usbDevice)
        when {
             // A null connection is reported as a permission problem only when permission is still
             // missing.
             usbDeviceConnection == null -> {
                if (!usbManager.hasPermission(usbDevice))
                    listener.onError(ErrorType.PERMISSION_DENIED, "connection failed: permission denied")
                else
                    listener.onError(ErrorType.CONNECTION, "connection failed: open failed")
            }
            else -> {
                // On a reconnect, the previous manager and connection are shut before they are
                // replaced.
                if (isConnected) {
                    ioManager.stop()
                    connection?.close()
                }
                connection = usbDeviceConnection
                ioManager = SerialIoManager(usbDeviceConnection, usbDevice, readBuffer, listener)
                // Takes the first 16 of the 62 characters, that is 0 to 9 and a to f, so the token
                // is always those 16 characters once each in a random order.
                DisplayState.token = ("0123456789".toList() + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toList()).take(16).shuffled().joinToString("")
                listener.onDeviceConnected()
                isConnected = true
                ioManager.start()
            }
        }
    }

    fun disconnect() {
        if(::ioManager.isInitialized)
            ioManager.stop()
        // A missing connection is reported, but the rest of the teardown still runs.
        connection?.close() ?: listener.onError(ErrorType.CONNECTION, "Connection is null")
        // Resetting to Unknown lets the next attach request permission again.
        permissionState = PermissionState.Unknown
        DisplayState.token = ""
        listener.onDeviceDisconnected()
        isConnected = false
    }

    fun init(application: Application) {
        applicationContext = application
        // The permission PendingIntent is limited to this package, so a non-exported receiver
        // still gets it.
        ContextCompat.registerReceiver(
            applicationContext, usbReceiver, IntentFilter().apply {
                addAction("in.jalnonia.healthcare.commons.android.sericom.USB_PERMISSION")
                addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            },
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action == "in.jalnonia.healthcare.commons.android.sericom.USB_PERMISSION") {
                // A missing extra counts as a denial.
                permissionState = if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    PermissionState.Granted
                }
                else {
                    PermissionState.Denied
                }
                connect()
            }
            if(intent.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                listener.onDeviceAttached()
                connect()
            }
            if(intent.action == UsbManager.ACTION_USB_DEVICE_DETACHED)
                disconnect()
        }
    }

    fun send(command: String) {
        try {
            // Recorded before the write, so it holds the command even when the write fails.
            lastCommand = command
            ioManager.write(command)
        }
        catch (e: NullPointerException) {
            listener.onError(ErrorType.CONNECTION, "Connection is null")
        }
        catch(e: UninitializedPropertyAccessException) {
            listener.onError(ErrorType.CONNECTION, "Device connection not initialised")
        }
        catch(e: Exception) {
            // This broad catch comes last, so the two specific handlers above take their cases
            // first.
            listener.onError(ErrorType.CONNECTION, e.message.toString())
        }
    }
}
