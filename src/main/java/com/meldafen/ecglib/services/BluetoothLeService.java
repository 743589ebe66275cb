/*
 * Runs the app's Bluetooth LE work inside a bound service: it scans, connects by address,
 * discovers services, turns on notifications and writes commands. It broadcasts every event and
 * data packet as an Intent that carries the device. Connections live in
 * BluetoothConstant.mBluetoothDeviceList, keyed by address; connect adds entries, the GATT
 * callback and dataReceived look them up, and closeDevice removes them. initialize must succeed
 * first, otherwise scanning does nothing and connect returns false. A connection goes from connect
 * to the connected broadcast and discoverServices, then service discovery with notification setup,
 * then data broadcasts, the first of which cancels the 15 second timeout.
 */
package com.meldafen.ecglib.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.meldafen.ecglib.utils.EcgParser;

import java.util.Calendar;
import java.util.UUID;

/**
 * 蓝牙BLE服务：扫描、连接心电盒、血压计和血氧仪，发现服务后打开通知，写命令，并把事件和数据以广播发出：
 * 找到设备(BLEAPI_GATT_FOUNDDEVICE，device和macaddress)，连接/断开(ACTION_GATT_CONNECTED/DISCONNECTED)，
 * 服务发现(ACTION_GATT_SERVICES_DISCOVERED，com.meldafen.state为0表示成功)，通知已打开
 * (notification.success；心电盒另发ACTION_GATT_READED)，心电盒的电量(ACTION_BA_BATTERY)，
 * BP60的数据(BP60_DATA，BP60_CODE为首字节)，其他设备的数据(ACTION_DATA_AVAILABLE，EXTRA_DATA)。
 * 心电盒的数据交给EcgParser解析。
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.tortenix.ecg.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.tortenix.ecg.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.meldafen.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_READED = "com.tortenix.ecg.ACTION_GATT_READED";
    public static final String ACTION_BA_BATTERY = "com.meldafen.bluetooth.le.ACTION_BA_BATTERY";
    public static final String ACTION_DATA_AVAILABLE = "com.meldafen.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_BP60_DATA = "com.meldafen.bluetooth.le.BP60_DATA";
    public static final String ACTION_FOUND_DEVICE = "com.bleapi.BLEAPI_GATT_FOUNDDEVICE";
    public static final String ACTION_NOTIFICATION_SUCCESS = "com.example.bluetooth.le.notification.success";
    public static final String EXTRA_DATA = "com.meldafen.bluetooth.le.EXTRA_DATA";
    public static final String EXTRA_BATTERY = "com.meldafen.bluetooth.le.BATTERY_DATA";
    public static final String EXTRA_CHS = "com.meldafen.bluetooth.le.CHS";
    public static final String EXTRA_BP60_CODE = "com.meldafen.bluetooth.BP60_CODE";
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it makes the peripheral start sending notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long SCAN_PERIOD = 10000;

    private final IBinder mBinder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mBluetoothAdapter;
    private boolean scanning;
    /**
     * Device clock value read from EcgParser each time putEcgData returns 2; it stays 0 until that
     * first happens.
     */
    private long mRecTime;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Call this after binding and before scan or connect; it returns false when the device has no
     * Bluetooth adapter, which leaves scanning and connecting inert.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Each scan result produces a broadcast, so the same device repeats;
            // LeDeviceListAdapter.addDevice skips addresses it already holds.
            BluetoothDevice device = result.getDevice();
            sendBroadcast(new Intent(ACTION_FOUND_DEVICE).putExtra("device", device)
                    .putExtra("macaddress", device.getAddress()));
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    /**
     * 开始(最多SCAN_PERIOD毫秒)或停止扫描
     */
    public void scanLeDevice(boolean enable) {
        // getBluetoothLeScanner returns null while Bluetooth is off; in that case neither starting
        // nor stopping does anything, and scanning keeps its old value.
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Clears any pending auto-stop, so a restarted scan gets a full SCAN_PERIOD instead of
        // being cut short by an earlier timer.
        handler.removeCallbacks(stopScan);
        if (enable) {
            scanning = true;
            scanner.startScan(scanCallback);
            handler.postDelayed(stopScan, SCAN_PERIOD);
        } else {
            scanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * 连接指定地址的设备；地址无效或蓝牙不可用时返回false
     */
    public boolean connect(String address) {
        // checkBluetoothAddress accepts only six upper-case hex pairs separated by colons, so
        // lower-case addresses are rejected here.
        if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BleConnectInfo info = BluetoothConstant.mBluetoothDeviceList.get(address);
        // A known address with a GATT object reconnects through it and keeps the write
        // characteristic found earlier; this path arms no new timeout.
        if (info != null && info.gatt != null) {
            return info.gatt.connect();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        info = new BleConnectInfo(device, BleConnectInfo.typeOf(device.getName()));
        // The entry is stored before connectGatt, so the GATT callbacks, which look entries up by
        // address, already find it.
        BluetoothConstant.mBluetoothDeviceList.put(address, info);
        // autoConnect false asks for a direct connection attempt rather than waiting in the
        // background for the device.
        info.gatt = device.connectGatt(this, false, gattCallback);
        // If no data packet arrives within 15 seconds, the device is disconnected; dataReceived
        // cancels this on the first packet.
        info.startHandler(new Runnable() {
            @Override
            public void run() {
                disconnectDevice(device);
            }
        });
        return info.gatt != null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, gatt.getDevice());
                // Service discovery starts on every connect, and its result continues in
                // onServicesDiscovered; only newState is looked at, not status.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BleConnectInfo info = BluetoothConstant.mBluetoothDeviceList.get(gatt.getDevice().getAddress());
            BluetoothGattCharacteristic notify = null;
            // Takes the first characteristic with NOTIFY across all services, in order, and the
            // first writable one, with or without response, as the command channel; a write
            // characteristic kept from an earlier connection is not replaced.
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                    if (info != null && info.writeCharacteristic == null && (properties
                            & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        info.writeCharacteristic = characteristic;
                    }
                }
            }
            // Success needs both a GATT_SUCCESS status and a notify characteristic; otherwise
            // nothing is enabled and the broadcast below carries state 1.
            boolean ok = status == BluetoothGatt.GATT_SUCCESS && notify != null;
            if (ok) {
                // This enables delivery on the phone's side only; the descriptor write below tells
                // the peripheral to send, and its completion arrives in onDescriptorWrite.
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                } else {
                    // Without a configuration descriptor there is nothing to write, so success is
                    // reported at once.
                    notificationEnabled(gatt.getDevice());
                }
            }
            sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED).putExtra("device", gatt.getDevice())
                    .putExtra("com.meldafen.state", ok ? 0 : 1));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Reports success whatever the write status was.
            notificationEnabled(gatt.getDevice());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dataReceived(gatt.getDevice(), characteristic.getValue());
        }
    };

    private void notificationEnabled(BluetoothDevice device) {
        broadcast(ACTION_NOTIFICATION_SUCCESS, device);
        BleConnectInfo info = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
        // ECG boxes get a second broadcast, ACTION_GATT_READED, after notifications are on.
        if (info != null && info.getDeviceType() == BleConnectInfo.DEVICE_TYPE_ECG) {
            broadcast(ACTION_GATT_READED, device);
        }
    }

    private void dataReceived(BluetoothDevice device, byte[] data) {
        BleConnectInfo info = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
        // Packets without data, or from an address no longer in the map (for example after
        // closeDevice removed it), are dropped.
        if (data == null || info == null) {
            return;
        }
        // Any packet shows the link works, so the connection timeout is cancelled; nothing re-arms
        // it afterward.
        info.removeHandler();
        if (info.getDeviceType() == BleConnectInfo.DEVICE_TYPE_ECG) {
            // Each packet is fed to EcgParser; only when it returns 2 are the clock, status bits
            // and voltage read and the battery broadcast sent.
            if (EcgParser.putEcgData(data, data.length) == 2) {
                mRecTime = EcgParser.getRecTime();
                // Bits 1 to 3 of the status give the work mode, which maps 0 to EXTRA_CHS 1, 1 to
                // 3 and any other value to 5; for example, status 0x02 shifts to 1 and sends 3.
                int workMode = (EcgParser.getBitStatus() >> 1) & 0x07;
                sendBroadcast(new Intent(ACTION_BA_BATTERY).putExtra(EXTRA_BATTERY, EcgParser.getVolt())
                        .putExtra(EXTRA_CHS, workMode == 0 ? 1 : workMode == 1 ? 3 : 5).putExtra("device", device));
            }
        } else if (info.getDeviceType() == BleConnectInfo.DEVICE_TYPE_BP60) {
            // Casting a byte to int keeps its sign, so a first byte of E2 arrives as -30, not 226.
            sendBroadcast(new Intent(ACTION_BP60_DATA).putExtra(EXTRA_BP60_CODE, (int) data[0])
                    .putExtra(EXTRA_DATA, data).putExtra("device", device));
        } else {
            // Wrist and arm blood pressure meters, oximeters and unknown types all share this
            // broadcast with the raw bytes.
            sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, data).putExtra("device", device));
        }
    }

    private void broadcast(String action, BluetoothDevice device) {
        sendBroadcast(new Intent(action).putExtra("device", device));
    }

    /**
     * 向设备写命令；设备未连接好(没有可写的特征值)时返回false
     */
    public boolean writeCmd(byte[] cmd, BleConnectInfo info) {
        // Both a GATT and a write characteristic are needed, and they exist only after connect and
        // after onServicesDiscovered found a writable characteristic.
        if (info == null || info.gatt == null || info.writeCharacteristic == null) {
            return false;
        }
        info.writeCharacteristic.setValue(cmd);
        // The result says whether the stack accepted the write request, not whether the device
        // received it; the write's outcome is not observed here.
        return info.gatt.writeCharacteristic(info.writeCharacteristic);
    }

    /**
     * 向BP60血压计写命令
     */
    public boolean postDataWrite(byte[] cmd) {
        // Writes to the first BP60 entry met in map iteration order, which is unspecified, so with
        // two BP60 meters connected either one may get the command.
        for (BleConnectInfo info : BluetoothConstant.mBluetoothDeviceList.values()) {
            if (info.getDeviceType() == BleConnectInfo.DEVICE_TYPE_BP60) {
                return writeCmd(cmd, info);
            }
        }
        return false;
    }

    public boolean sendBeep(BleConnectInfo info) {
        return writeCmd(new byte[]{BLECommand.BEEP}, info);
    }

    public boolean sendEcgSN(BleConnectInfo info) {
        return writeCmd(new byte[]{BLECommand.GET_SN}, info);
    }

    /**
     * 用手机的时间校准心电盒的时钟
     */
    public boolean sendUpdateDateTime(BleConnectInfo info) {
        Calendar now = Calendar.getInstance();
        // Seven bytes: the command, then the year minus 2000, the month shifted from Calendar's
        // zero-based value to 1 to 12, the day, the hour in 24-hour form, the minute and the
        // second, each cast to one byte.
        return writeCmd(new byte[]{BLECommand.SET_TIME, (byte) (now.get(Calendar.YEAR) - 2000),
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
                (byte) now.get(Calendar.SECOND)}, info);
    }

    /** 心电盒的时钟(毫秒) */
    public long getmRecTime() {
        return mRecTime;
    }

    public void disconnectDevice(BluetoothDevice device) {
        // Disconnects but keeps the map entry and its GATT, so a later connect with the same
        // address reconnects through gatt.connect().
        BleConnectInfo info = device == null ? null : BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
        if (info != null && info.gatt != null) {
            info.removeHandler();
            info.gatt.disconnect();
        }
    }

    /** 断开BP60血压计并释放连接 */
    public void disconnectBPPDevice(BluetoothDevice device) {
        // Disconnects and then closes, after which the address is gone from the map and a new
        // connect builds a fresh GATT.
        disconnectDevice(device);
        closeDevice(device);
    }

    /** 释放设备的连接 */
    public void closeDevice(BluetoothDevice device) {
        // remove returns the entry only once, so calling this twice for one device closes its GATT
        // only once.
        BleConnectInfo info = device == null ? null : BluetoothConstant.mBluetoothDeviceList.remove(device.getAddress());
        if (info != null && info.gatt != null) {
            info.removeHandler();
            info.gatt.close();
        }
    }

    public void closeAllDevice() {
        // closeDevice removes entries while this loop iterates; ConcurrentHashMap iterators allow
        // that without ConcurrentModificationException.
        for (BleConnectInfo info : BluetoothConstant.mBluetoothDeviceList.values()) {
            closeDevice(info.getBleDevice());
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running scan and releases every connection before the service goes away.
        if (scanning) {
            scanLeDevice(false);
        }
        closeAllDevice();
        super.onDestroy();
    }
}
