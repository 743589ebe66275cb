/*
 * Ties one Bluetooth device to its GATT connection, its type code and the characteristic used for
 * writes, and owns a per-connection timer. BluetoothLeService fills gatt and writeCharacteristic,
 * arms the timer in connect, and cancels it on the first data packet, on disconnect and on close.
 */
package com.meldafen.ecglib.services;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

/**
 * 一个蓝牙设备的连接：设备、GATT、设备类型(由设备名判断)、写命令用的特征值，以及连接超时的处理
 */
public class BleConnectInfo {
    public static final int DEVICE_TYPE_ECG = 1;
    public static final int DEVICE_TYPE_WBP = 2;
    public static final int DEVICE_TYPE_RBP = 3;
    public static final int DEVICE_TYPE_POD = 4;
    public static final int DEVICE_TYPE_BP60 = 5;
    /** 连接后多久没有收到数据就断开 */
    private static final long TIMEOUT_MS = 15000;

    private final BluetoothDevice bleDevice;
    private final int deviceType;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic writeCharacteristic;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BleConnectInfo(BluetoothDevice bleDevice, int deviceType) {
        this.bleDevice = bleDevice;
        this.deviceType = deviceType;
    }

    /**
     * 由设备名判断类型：ECG心电盒，WBP-02腕式血压计，RBP和BP60血压计，POD或PC-68B血氧仪；其他为0
     */
    public static int typeOf(String name) {
        // The tests run in order and the first match wins; for example, a name containing both ECG
        // and BP60 is typed as an ECG box. Null or unmatched names give 0, which equals none of
        // the type constants.
        if (name == null) {
            return 0;
        } else if (name.contains("ECG")) {
            return DEVICE_TYPE_ECG;
        } else if (name.contains("WBP-02")) {
            return DEVICE_TYPE_WBP;
        } else if (name.contains("RBP")) {
            return DEVICE_TYPE_RBP;
        } else if (name.contains("POD") || name.contains("PC-68B")) {
            return DEVICE_TYPE_POD;
        } else if (name.contains("BP60")) {
            return DEVICE_TYPE_BP60;
        }
        return 0;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /** 超时后执行timeout(如断开连接) */
    void startHandler(Runnable timeout) {
        removeHandler();
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    /** 已收到设备的数据，取消连接超时 */
    public void removeHandler() {
        // Each instance has its own Handler, so passing null here clears only this connection's
        // pending timeout.
        handler.removeCallbacksAndMessages(null);
    }
}
