/*
 * Process-wide shared state; the concurrent map lets GATT callbacks and UI code read and change
 * entries without extra locking, and it rejects null keys.
 */
package com.meldafen.ecglib.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局的蓝牙服务和已连接(或连接中)的设备，按蓝牙地址索引
 */
public class BluetoothConstant {
    public static BluetoothLeService mBluetoothLeService;
    public static final Map<String, BleConnectInfo> mBluetoothDeviceList = new ConcurrentHashMap<>();
}
