/*
 * Exercises the blood-pressure monitors and the oximeter paired from CustodyActivity's device
 * list, using stub.ble device objects that advertise, report set readings, count measurements and
 * can be switched off. connect sets the warning limits and switches in Constant, advertises the
 * monitor, opens the screen at the saved box, picks the device by name and lets eight simulated
 * seconds pass. measure then sets a reading, taps the start button and checks that exactly one
 * measurement happened and that its values are shown. The tests cover on-request and timed
 * readings, a long idle connection, low-SpO2 warnings and the disconnection notices.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.MonitoringTest;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.ble.BloodPressureMonitor;
import stub.ble.Bp60Monitor;
import stub.ble.Oximeter;
import stub.ble.RbpMonitor;
import stub.ble.WristMonitor;

/**
 * The blood-pressure monitors and the oximeter in CustodyActivity's session, with their stand-ins.
 */
public class DevicesJobsTest extends MonitoringTest {

    private CustodyActivity connect(BloodPressureMonitor monitor, String name) throws Exception {
        Constant.IS_OPENWRING_XY = true;
        Constant.IS_OPENWRING_SOUND = true;
        // With these limits the tests expect 128/82 to raise no warning and 150/95 to raise one;
        // IS_OPENWRING_SOUND lets that warning play a sound.
        Constant.WARING_SYSTOLIC = 140;
        Constant.WARING_DIASTOLIC = 60;
        monitor.advertise();
        CustodyActivity custody = startAtSavedBox();
        pickDevice(custody, name);
        run(8000);
        return custody;
    }

    private void measure(CustodyActivity custody, BloodPressureMonitor monitor, int systolic, int diastolic)
            throws Exception {
        monitor.setPressure(systolic, diastolic);
        // Counting before the tap lets the check below prove that the tap caused exactly one new
        // reading, whatever timed readings came earlier.
        int before = monitor.measurements();
        click(custody, R.id.btn_startwbp);
        run(6000);
        assertEquals(before + 1, monitor.measurements());
        assertEquals(String.valueOf(systolic), text(custody, R.id.tx_systolic));
        assertEquals(String.valueOf(diastolic), text(custody, R.id.tx_diastolic));
    }

    @Test
    public void wristMonitorMeasuresOnRequestAndOnTheTimedInterval() throws Exception {
        // auto_xl_times of "1" sets the timed blood-pressure interval, and the test expects one
        // extra reading within the following 60 simulated seconds.
        PreferenceHelper.write(app, "zrq_share.pref", "auto_xl_times", "1");
        WristMonitor wrist = new WristMonitor("A4:C1:38:00:00:02");
        CustodyActivity custody = connect(wrist, "WBP-02");
        measure(custody, wrist, 128, 82);
        assertNull(custody.findViewById(R.id.tx_systolic).getAnimation());

        wrist.setPressure(150, 95);
        // A minute later the timed reading has produced 150/95, which trips the systolic limit set
        // in connect. The warning sound is then recorded, and the value animates until ll_bp is
        // tapped.
        run(60000);
        assertEquals(2, wrist.measurements());
        assertEquals("150", text(custody, R.id.tx_systolic));
        assertTrue(sounds.contains("baoji"));
        assertNotNull(custody.findViewById(R.id.tx_systolic).getAnimation());
        click(custody, R.id.ll_bp);
        assertNull(custody.findViewById(R.id.tx_systolic).getAnimation());
    }

    @Test
    public void rbpMonitorMeasures() throws Exception {
        RbpMonitor rbp = new RbpMonitor("A4:C1:38:00:00:03");
        measure(connect(rbp, "RBP"), rbp, 135, 88);
    }

    @Test
    public void bp60MonitorStaysConnectedAndMeasuresOnTheFirstTap() throws Exception {
        Bp60Monitor bp60 = new Bp60Monitor("A4:C1:38:00:00:04");
        CustodyActivity custody = connect(bp60, "BP60");
        // A full simulated minute of idle connection must pass without the blood-pressure
        // disconnection toast, and the first tap afterwards must still measure.
        run(60000);
        assertFalse(ShadowToast.showedToast("血压计设备已断开"));
        measure(custody, bp60, 118, 76);
    }

    @Test
    public void oximeterShowsSpo2AndWarnsWhenLow() throws Exception {
        Constant.IS_OPENWRING_SP = true;
        Constant.IS_OPENWRING_SOUND = true;
        // With WARING_SP at 90, the initial 98 raises nothing, while a drop to 85 records the
        // warning sound and starts the animation on tx_spo.
        Constant.WARING_SP = 90;
        Oximeter pod = new Oximeter("A4:C1:38:00:00:05");
        pod.advertise();
        CustodyActivity custody = startAtSavedBox();
        pickDevice(custody, "POD");
        run(5000);
        assertEquals("98", text(custody, R.id.tx_spo));
        assertTrue(sounds.contains("conn_wbp_success"));
        pod.setSpo2(85);
        run(3000);
        assertEquals("85", text(custody, R.id.tx_spo));
        assertTrue(sounds.contains("baoji"));
        assertNotNull(custody.findViewById(R.id.tx_spo).getAnimation());
    }

    @Test
    public void disconnectedDevicesAreAnnounced() throws Exception {
        WristMonitor wrist = new WristMonitor("A4:C1:38:00:00:02");
        CustodyActivity custody = connect(wrist, "WBP-02");
        Oximeter pod = new Oximeter("A4:C1:38:00:00:05");
        pod.advertise();
        pickDevice(custody, "POD");
        run(3000);
        // Both devices go off in the same step, and one simulated second must then bring both
        // toasts and both disconnection sounds.
        wrist.switchOff();
        pod.switchOff();
        run(1000);
        assertTrue(ShadowToast.showedToast("血压计设备已断开"));
        assertTrue(ShadowToast.showedToast("血氧仪设备已断开"));
        assertTrue(sounds.contains("wbp_disconn"));
        assertTrue(sounds.contains("pod_disconn"));
    }
}
