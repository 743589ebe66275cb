package com.tortenix.cr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldafen.core.bus.BusProvider;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.squareup.otto.Subscribe;
import com.tortenix.cr.model.bean.PlaySoundEvent;
import com.tortenix.cr.ui.activity.CustodyActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.ble.EcgBox;

/**
 * Base of the monitoring tests: a logged-in patient, the app's Bluetooth service, the stand-in ECG box switched on
 * at the saved address, and the sounds the screen asks for.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class MonitoringTest extends ScreenTest {
    /**
     * Stays constant across tests; startAtSavedBox saves it and waits for the screen to show it.
     */
    protected static final String BOX = "A4:C1:38:00:00:01";
    protected EcgBox box;
    protected final List<String> sounds = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onPlaySoundEvent(PlaySoundEvent event) {
            sounds.add(event.getFileName());
        }
    };

    @Before
    public void switchOnTheBox() {
        loggedIn(server.addAccount("13800000001", "pw", "张三"));
        PreferenceHelper.write(app, "zrq_share.pref", "key_apk_version", 1);
        bindBluetooth();
        UtilConstants.DEVICE_TYPE = 1;
        box = new EcgBox(BOX, 75, "1234567");
        box.advertise();
        // Registered last, so only sounds from the test itself are recorded.
        BusProvider.getInstance().register(listener);
    }

    @After
    public void stopListening() {
        // The bus is shared and outlives the test, so without this an old test's list would keep
        // filling.
        BusProvider.getInstance().unregister(listener);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** How many pixels of the ECG wave view's drawing buffer hold something drawn. */
    protected static int drawnPixels(View wave) {
        // Reads the view's private buffer by field name. Renaming that field breaks this lookup.
        Bitmap buffer = ReflectionHelpers.getField(wave, "m_memBitmap");
        int[] pixels = new int[buffer.getWidth() * buffer.getHeight()];
        buffer.getPixels(pixels, 0, buffer.getWidth(), 0, 0, buffer.getWidth(), buffer.getHeight());
        int drawn = 0;
        for (int pixel : pixels) {
            // Only 0, fully transparent black, counts as empty. A 100×50 buffer has 5000 pixels,
            // and a drawn pixel whose value is exactly 0 is not counted.
            drawn += pixel != 0 ? 1 : 0;
        }
        return drawn;
    }

    /** Starts the monitoring screen, which connects to the box saved for the patient. */
    protected CustodyActivity startAtSavedBox() throws Exception {
        PreferenceHelper.write(app, "zrq_share.pref", "deviceMac", BOX);
        // The static is cleared, so the address the screen shows is expected to come from the
        // preference written above.
        UtilConstants.deviceMac = "";
        final CustodyActivity custody = start(CustodyActivity.class);
        // The shown address is the signal that start-up has reached the saved box.
        waitUntil(() -> BOX.equals(text(custody, R.id.tx_mac)));
        return custody;
    }

    /** Opens the device list from the 'more' menu and picks the device whose name contains the given text. */
    protected static void pickDevice(CustodyActivity custody, String name) throws Exception {
        click(custody, R.id.rl_setting);
        shadowOf(custody.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_device).performClick();
        // Gives the list time to fill before it is read.
        run(500);
        ListView devices = (ListView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
                .findViewById(R.id.blelist);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            // The first name that matches wins.
            if (((BluetoothDevice) devices.getAdapter().getItem(i)).getName().contains(name)) {
                // The row view is null, and both position and id are the row index.
                devices.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the device list");
    }
}
