/*
 * Stand-in for a Bluetooth LE device (a device is not rebuilt). Under Robolectric's Bluetooth shadows it advertises
 * under its name in scans, accepts the app's GATT connection, offers one service with a notify characteristic and a
 * write characteristic, hears what the app writes, and sends notifications as the real device would. Subclasses
 * give the device's own protocol.
 */
package stub.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BleDevice {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final List<byte[]> received = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private int connections;

    protected BleDevice(String address, String name) {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> handler.post(() -> attach(newGatt)));
    }

    public String address() {
        return device.getAddress();
    }

    /** Makes the device show up in the next scans. */
    public BleDevice advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
        return this;
    }

    /** The app's GATT connection reaches the device: it offers its service and the link comes up. */
    private void attach(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connections++;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
                handler.post(BleDevice.this::notificationsOn);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                final byte[] command = characteristic.getValue().clone();
                received.add(command);
                handler.post(() -> received(command));
            }
        });
        shadow.notifyConnection(address());
    }

    /** The link drops, as when the device is switched off or goes out of range. */
    public void switchOff() {
        stop();
        shadowOf(gatt).notifyDisconnection(address());
    }

    /** How many times the app has connected to the device. */
    public int connections() {
        return connections;
    }

    /** Everything the app has written to the device, oldest first. */
    public List<byte[]> received() {
        return received;
    }

    /** Sends bytes to the app as a notification. */
    protected void send(byte[] value) {
        if (app != null && shadowOf(gatt).isConnected()) {
            notify.setValue(value);
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** The app has turned notifications on. */
    protected void notificationsOn() {
    }

    /** The app has written a command. */
    protected abstract void received(byte[] command);

    /** Stops what the device sends by itself. */
    protected abstract void stop();
}
