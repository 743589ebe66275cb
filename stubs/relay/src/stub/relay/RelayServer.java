/*
 * Stand-in for the remote-monitoring relay, which cannot be had here. It runs on free local ports. A monitoring
 * session (RemoteMonitor, RemoteManager) connects to senderPort and sends frames "MSGPACKSTART", a 4-byte length (either byte
 * order, as the two senders write it) and a msgpack map: register (account, token, devtype), status and ecg. The
 * relay checks the registration against the cloud stand-in's account and token and answers with a frame whose map
 * holds cmd and ret (0 accepted, 1 refused); it keeps each patient's latest status and ECG samples. A viewer
 * (EcgScoketService) connects to port: it is passed the registrations, status and ECG as frames
 * "ecg", a 4-byte little-endian length and a msgpack map of byte arrays, numbers as 4-byte little-endian integers.
 * Viewers in ReadEcgMonitor's framing connect to monitorPort: they are passed status and ECG as frames
 * of a 12-byte head starting "ecg", a 4-byte big-endian length and a msgpack map whose msg_type names the frame and
 * whose numbers are text.
 */
package stub.relay;

import org.msgpack.MessagePack;
import org.msgpack.type.MapValue;
import org.msgpack.type.Value;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

public class RelayServer {
    private static final byte[] HEAD = "MSGPACKSTART".getBytes(StandardCharsets.US_ASCII);

    /** What the relay knows of one patient's session. */
    public static class Session {
        public volatile int hr;
        public volatile int spo2;
        public volatile int systolic;
        public volatile int diastolic;
        public volatile int emergency;
        public volatile String devtype;
        public final List<Short> samples = new CopyOnWriteArrayList<>();
    }

    private final ServerSocket senderServer;
    private final ServerSocket server;
    private final ServerSocket monitorServer;
    private final BiPredicate<String, String> accounts;
    private final MessagePack msgpack = new MessagePack();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<OutputStream> viewers = new CopyOnWriteArrayList<>();
    private final List<OutputStream> monitorViewers = new CopyOnWriteArrayList<>();
    private final List<Socket> senders = new CopyOnWriteArrayList<>();
    private volatile int refused;

    /** Starts a relay that accepts the account and token pairs that the given check accepts. */
    public RelayServer(BiPredicate<String, String> accounts) throws IOException {
        this.accounts = accounts;
        senderServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        monitorServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        start(() -> accept(senderServer, this::serve));
        start(() -> accept(server, socket -> viewer(viewers, socket)));
        start(() -> accept(monitorServer, socket -> viewer(monitorViewers, socket)));
    }

    private static void viewer(List<OutputStream> viewers, Socket socket) {
        try {
            viewers.add(socket.getOutputStream());
        } catch (IOException e) {
            // the viewer has gone
        }
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "relay");
        thread.setDaemon(true);
        thread.start();
    }

    /** Where the senders (RemoteMonitor, RemoteManager) connect. */
    public int senderPort() {
        return senderServer.getLocalPort();
    }

    /** Where EcgScoketService's viewers connect. */
    public int port() {
        return server.getLocalPort();
    }

    public int monitorPort() {
        return monitorServer.getLocalPort();
    }

    public Session session(String account) {
        return sessions.get(account);
    }

    /** Sessions connected now. */
    public int connected() {
        return senders.size();
    }

    /** Registrations refused so far. */
    public int refused() {
        return refused;
    }

    public void stop() throws IOException {
        senderServer.close();
        server.close();
        monitorServer.close();
        for (Socket sender : senders) {
            sender.close();
        }
    }

    private static void accept(ServerSocket server, Consumer<Socket> connection) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                start(() -> connection.accept(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[HEAD.length];
            senders.add(socket);
            in.readFully(head);
            String account = null;
            while (Arrays.equals(head, HEAD)) {
                byte[] length = new byte[4];
                in.readFully(length);
                byte[] body = new byte[frameLength(length)];
                in.readFully(body);
                account = handle(socket.getOutputStream(), account, msgpack.read(body).asMapValue());
                in.readFully(head);
            }
        } catch (IOException e) {
            // the sender has gone
        } finally {
            senders.remove(socket);
        }
    }

    /** The length in the byte order that gives a plausible frame. */
    private static int frameLength(byte[] length) {
        int little = ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int big = ByteBuffer.wrap(length).order(ByteOrder.BIG_ENDIAN).getInt();
        return little >= 0 && (big < 0 || little < big) ? little : big;
    }

    private static String text(Map<String, Value> map, String key) {
        Value value = map.get(key);
        return value == null ? "" : new String(value.asRawValue().getByteArray(), StandardCharsets.UTF_8);
    }

    private static int number(Map<String, Value> map, String key) {
        try {
            return Integer.parseInt(text(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Handles one frame of a sender registered as account (null before it registers); returns the account. */
    private String handle(OutputStream out, String account, MapValue frame) throws IOException {
        Map<String, Value> map = new LinkedHashMap<>();
        for (Map.Entry<Value, Value> entry : frame.entrySet()) {
            map.put(new String(entry.getKey().asRawValue().getByteArray(), StandardCharsets.UTF_8), entry.getValue());
        }
        String cmd = text(map, "cmd");
        if ("register".equals(cmd)) {
            boolean accepted = accounts.test(text(map, "account"), text(map, "token"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("cmd", "register");
            reply.put("ret", accepted ? 0 : 1);
            byte[] body = msgpack.write(reply);
            out.write(HEAD);
            out.write(ByteBuffer.allocate(4).putInt(body.length).array());
            out.write(body);
            out.flush();
            if (!accepted) {
                refused++;
                return null;
            }
            Session session = sessions.computeIfAbsent(text(map, "account"), k -> new Session());
            session.devtype = text(map, "devtype");
            int type = session.devtype.endsWith("194") ? 3 : session.devtype.endsWith("198") ? 5 : 1;
            pass("register", "devtype", le(type));
            return text(map, "account");
        }
        Session session = account == null ? null : sessions.get(account);
        if (session == null) {
            return account;
        }
        if ("status".equals(cmd)) {
            session.hr = number(map, "hr");
            session.spo2 = number(map, "spo2");
            session.systolic = number(map, "systolic");
            session.diastolic = number(map, "diastolic");
            session.emergency = number(map, "emergency");
            passToMonitors("status", "hr", text(map, "hr").getBytes(StandardCharsets.UTF_8),
                    "emergency", text(map, "emergency").getBytes(StandardCharsets.UTF_8));
            pass("status", "hr", le(session.hr), "spo2", le(session.spo2), "volt", le(0));
            pass("updateRbp", "systolic", le(session.systolic), "diastolic", le(session.diastolic));
        } else if ("ecg".equals(cmd)) {
            byte[] data = map.get("data").asRawValue().getByteArray();
            ByteBuffer samples = ByteBuffer.wrap(data, 0, data.length - 4).order(ByteOrder.LITTLE_ENDIAN);
            List<Short> received = new ArrayList<>();
            while (samples.remaining() >= 2) {
                received.add(samples.getShort());
            }
            session.samples.addAll(received);
            pass("ecg", "data", data);
            passToMonitors("ecg", "data", data);
        }
        return account;
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private byte[] body(String typeKey, String type, Object... entries) throws IOException {
        Map<String, byte[]> map = new LinkedHashMap<>();
        map.put(typeKey, type.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < entries.length; i += 2) {
            map.put((String) entries[i], (byte[]) entries[i + 1]);
        }
        return msgpack.write(map);
    }

    /** Passes a frame on to every EcgScoketService viewer. */
    private void pass(String cmd, Object... entries) throws IOException {
        byte[] body = body("cmd", cmd, entries);
        send(viewers, ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put("ecg".getBytes(StandardCharsets.US_ASCII)).putInt(body.length).put(body).array());
    }

    /** Passes a frame on to every ReadEcgMonitor viewer. */
    private void passToMonitors(String type, Object... entries) throws IOException {
        byte[] body = body("msg_type", type, entries);
        send(monitorViewers, ByteBuffer.allocate(16 + body.length).put("ecg".getBytes(StandardCharsets.US_ASCII))
                .put(new byte[9]).putInt(body.length).put(body).array());
    }

    private static void send(List<OutputStream> to, byte[] frame) {
        List<OutputStream> gone = new ArrayList<>();
        for (OutputStream viewer : to) {
            try {
                viewer.write(frame);
                viewer.flush();
            } catch (IOException e) {
                gone.add(viewer);
            }
        }
        to.removeAll(gone);
    }
}
