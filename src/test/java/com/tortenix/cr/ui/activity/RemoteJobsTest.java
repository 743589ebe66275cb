/*
 * Exercises remote monitoring against the relay stub `relay` and the simulated device `box`. The
 * first test starts a viewer service and a monitor on the relay and opens custody at a saved box
 * so the app streams a session. It then compares the samples and heart rate seen by the relay, the
 * viewer and the monitor. The second writes a tagged byte stream into the app's own socket server
 * and checks the parsed samples and the broadcasts. The third pushes a MessagePack status through
 * the queued sender. The last makes the relay refuse registration and expects the red indicator.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import android.content.Intent;

import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.EcgParser;
import com.tortenix.cr.MonitoringTest;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.remote.MsgPack;
import com.tortenix.cr.remote.ReadEcgMonitor;
import com.tortenix.cr.remote.RemoteManager;
import com.tortenix.cr.remote.ServerSocketHelper;
import com.tortenix.cr.remote.SocketHandler;
import com.tortenix.cr.service.EcgScoketService;

import org.junit.Test;
import org.msgpack.MessagePack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.cloud.CloudServer;
import stub.relay.RelayServer;

/**
 * Remote monitoring: the session sent to stubs/relay and the viewers that watch it there, the app's own socket
 * server, and the queued sender.
 */
public class RemoteJobsTest extends MonitoringTest {

    /** The drawable that the remote state indicator shows; it must take room on the screen to be seen. */
    private int remoteIcon(CustodyActivity custody) throws Exception {
        final View state = custody.findViewById(R.id.iv_rm_state);
        // The background is read only once the view has been laid out with a nonzero height.
        waitUntil(() -> state.getHeight() > 0);
        // The resource id the background was created from is returned, so it can be compared with
        // R.drawable ids.
        return shadowOf(state.getBackground()).getCreatedFromResId();
    }

    /** The sent samples' peak is the box's QRS peak. */
    private boolean fromTheBox(List<Short> samples) {
        // The peak is the highest of the box's first 250 samples.
        short peak = 0;
        for (int n = 0; n < 250; n++) {
            peak = (short) Math.max(peak, box.signal(n));
        }
        // Unboxed shorts subtract as ints; with integer division a peak of 1000 accepts a sent
        // maximum from 900 to 1100.
        return Math.abs(Collections.max(samples) - peak) <= peak / 10;
    }

    @Test
    public void sessionIsSentToTheRelayAndWatched() throws Exception {
        final EcgScoketService viewer = new EcgScoketService(app, new Handler(Looper.getMainLooper()));
        viewer.start();
        waitUntil(() -> viewer.getState() == EcgScoketService.STATE_CONNECTED);
        // The shared port constant points at the relay's monitor port while the monitor connects.
        // It is set back to the main port before custody opens its own connection.
        Constant.REMOTE_SERVER_SOCKET_PORT = relay.monitorPort();
        ReadEcgMonitor monitor = new ReadEcgMonitor();
        monitor.conntion();
        monitor.openEcg();
        Constant.REMOTE_SERVER_SOCKET_PORT = relay.port();
        CustodyActivity custody = startAtSavedBox();
        // The session appears only once the app registers, so both its presence and at least 750
        // samples are waited for.
        waitUntil(() -> relay.session("13800000001") != null && relay.session("13800000001").samples.size() >= 750);
        final RelayServer.Session session = relay.session("13800000001");
        assertTrue(session.hr > 0);
        assertTrue(fromTheBox(session.samples));
        assertEquals(R.drawable.radius, remoteIcon(custody));

        // Sized for sample rate times buffer seconds times the largest lead count; the count
        // passed asks for one lead's worth.
        short[] ecg = new short[UtilConstants.smple_rate * UtilConstants.buf_size_s * UtilConstants.max_lead_count];
        int count = viewer.getECGData(ecg, UtilConstants.smple_rate * UtilConstants.buf_size_s);
        assertTrue(count > 0);
        // Comparing the step between the first two samples, not the values, allows a constant
        // offset between the relay's data and the viewer's.
        assertEquals((short) (session.samples.get(1) - session.samples.get(0)), (short) (ecg[1] - ecg[0]));
        assertEquals(session.hr, viewer.getHeartRate());
        viewer.stop();
        short[][] leads = new short[1][20480];
        assertTrue(monitor.getECGData(leads) > 0);
        // The monitor must hold the same first 128 samples that the relay stored.
        assertEquals(session.samples.subList(0, 128), shorts(leads[0], 128));
        assertTrue(Integer.parseInt(monitor.getHearts()) > 0);
        monitor.close();

        click(custody, R.id.is_sendRemote);
        // Toggling the send-remote switch ends the stream; wait until the relay counts no
        // connections.
        waitUntil(() -> relay.connected() == 0);
    }

    private static List<Short> shorts(short[] values, int count) {
        List<Short> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(values[i]);
        }
        return list;
    }

    /**
     * Four little-endian bytes of the value, for example 128 becomes 80 00 00 00 in hex.
     */
    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** The first broadcast of this action, from a copy made under the list's lock as SocketHandler may still send. */
    private Intent broadcast(String action) {
        // Returns null while no such broadcast exists, which the wait loops rely on.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void appSocketServerFeedsTheParserAndBroadcasts() throws Exception {
        ServerSocketHelper helper = new ServerSocketHelper();
        helper.start();
        Socket client = null;
        // Retries every 50 ms until the helper's server listens on 8081, rethrowing after attempt
        // 100, so after 101 tries and about five seconds.
        for (int i = 0; client == null; i++) {
            try {
                client = new Socket(InetAddress.getLoopbackAddress(), 8081);
            } catch (ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        OutputStream out = client.getOutputStream();
        // Tag "dev" with device type 1 opens the stream. Each box frame follows in 20-byte chunks
        // tagged "ecg", then "rbp" with systolic and diastolic values. A frame length that is not
        // a multiple of 20 would make the last write read past the array.
        out.write("dev".getBytes());
        out.write(le(1));
        for (int frame = 0; frame < 3; frame++) {
            byte[] bytes = box.dataFrame();
            for (int chunk = 0; chunk < bytes.length; chunk += 20) {
                out.write("ecg".getBytes());
                out.write(bytes, chunk, 20);
            }
        }
        out.write("rbp".getBytes());
        out.write(le(128));
        out.write(le(84));
        out.flush();
        // The blood-pressure part is written last, so waiting for its broadcast covers the earlier
        // parts.
        waitUntil(() -> broadcast(SocketHandler.ACTION_RBP) != null);

        Intent state = broadcast(SocketHandler.ACTION_SOCKET_STATE);
        assertEquals(SocketHandler.SOCKET_STATE_CONN_SUCESS, state.getIntExtra(SocketHandler.EXTRA_STATE, 0));
        assertEquals(1, state.getIntExtra(SocketHandler.EXTRA_DEVICE_TYPE, 0));
        Intent rbp = broadcast(SocketHandler.ACTION_RBP);
        assertEquals(128, rbp.getIntExtra(SocketHandler.EXTRA_SYSTOLIC, 0));
        assertEquals(84, rbp.getIntExtra(SocketHandler.EXTRA_DIASTOLIC, 0));
        assertTrue(Constant.IS_ECG_CONNTIONED);
        short[] ecg = new short[12 * 250];
        // Three frames yield 192 samples; the 191 steps between neighbours must match the box's,
        // which ignores any baseline offset.
        assertEquals(192, EcgParser.getEcgData(ecg, 250));
        for (int i = 0; i < 191; i++) {
            assertEquals(box.signal(i + 1) - box.signal(i), ecg[i + 1] - ecg[i]);
        }

        // After the server stops, the client reads two zero bytes and then end of stream within
        // the 5-second timeout, and the connected flag clears.
        helper.stop();
        client.setSoTimeout(5000);
        InputStream in = client.getInputStream();
        assertEquals(0, in.read());
        assertEquals(0, in.read());
        assertEquals(-1, in.read());
        waitUntil(() -> !Constant.IS_ECG_CONNTIONED);
    }

    @Test
    public void queuedFramesAreSentAfterRegistering() throws Exception {
        RemoteManager manager = new RemoteManager();
        // A daemon thread keeps a still-running send loop from holding the JVM open after the
        // test.
        Thread sender = new Thread(manager::send);
        sender.setDaemon(true);
        sender.start();
        Map<String, byte[]> status = new HashMap<>();
        status.put("cmd", "status".getBytes());
        status.put("hr", "72".getBytes());
        status.put("spo2", "97".getBytes());
        MsgPack msgPack = new MsgPack();
        // The map is MessagePack-encoded and the pack's length set to match before it is queued.
        msgPack.data = new MessagePack().write(status);
        msgPack.length = msgPack.data.length;
        manager.addMsgPack(msgPack);
        // The session exists only after the manager registers, so waiting for hr 72 covers
        // register-then-send; the string values arrive as numbers.
        waitUntil(() -> relay.session("13800000001") != null && relay.session("13800000001").hr == 72);
        assertEquals(97, relay.session("13800000001").spo2);
        assertEquals("EL-191", relay.session("13800000001").devtype);
    }

    @Test
    public void refusedRegistrationShowsNotConnected() throws Exception {
        CloudServer.Patient zhang = server.account("13800000001");
        CustodyActivity custody = startAtSavedBox();
        // Changing the stub's token makes the relay refuse the app's registration; run(3000) lets
        // time pass for at least one refusal.
        zhang.token = "logged in elsewhere";
        run(3000);
        assertTrue(relay.refused() > 0);
        assertEquals(R.drawable.radius_red, remoteIcon(custody));
    }
}
