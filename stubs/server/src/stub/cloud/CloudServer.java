/*
 * Stand-in for the maker's cloud service, which cannot be had here: the account API that the app reaches through
 * ZrqApi (JSON over HTTP POST under /Api/) and the file server that FileApi downloads from (/ftproot/...).
 * It runs in-process on a free local port (JDK HttpServer) and does the work on its own state: accounts with
 * passwords and tokens, patient profiles and family members, the SMS codes and one-time passwords it sends
 * (kept in an outbox, as a phone would receive them), and the app version and APK it serves. The upload API and the
 * OSS storage that it hands out keys for are UploadStorage's; the ECG analysis stand-in is EcgAnalysis.
 * Field names are those of the app's request and response classes; a refusal is Result 0 with a Msg.
 */
package stub.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {
    /** A patient: an account holder (loginName set) or a family member of one (owner set). */
    public static class Patient {
        public int id;
        public String loginName;
        public String password;
        public String userId;
        public String token;
        public Patient owner;
        public String name = "";
        public int sex;
        public String birthday = "";
        public int height;
        public int weight;
        public String mobile = "";
        public String email = "";
        public String deviceSn = "";
        public int deviceLeads = 1;
    }

    private final HttpServer server;
    private final UploadStorage storage = new UploadStorage(this);
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<Integer, Patient> patients = new ConcurrentHashMap<>();
    private final Map<String, String> oneTimePasswords = new ConcurrentHashMap<>();
    /** SMS codes issued by SendCode and not used yet, with the number each was sent to */
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    private int nextId = 1000;
    private volatile int requests;
    private int apkVersion = 1;
    private String apkName = "ecgcr.apk";
    private byte[] apk = new byte[0];
    private int forceUpdate;

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Api/", this::api);
        server.createContext("/ftproot/", this::file);
        server.createContext("/EcgAnalyze", new EcgAnalysis()::analyze);
        server.createContext("/", storage::oss);
        server.start();
    }

    public static CloudServer start() throws IOException {
        return new CloudServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of the account API (ZrqApiService.BASE_URL). */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Api/";
    }

    /** Where the analysis stand-in takes the .ecg files that UpLoadFile posts. */
    public String analysisUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/EcgAnalyze";
    }

    /** Base URL of the file server (FileApiService). */
    public String fileUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Opens an account, as the maker's back office does for a new patient. */
    public synchronized Patient addAccount(String loginName, String password, String name) {
        Patient p = newPatient();
        p.loginName = loginName;
        p.password = password;
        p.name = name;
        p.mobile = loginName;
        return p;
    }

    /** Adds a family member to an account. */
    public synchronized Patient addMember(Patient holder, String name) {
        Patient p = newPatient();
        p.owner = holder;
        p.name = name;
        return p;
    }

    public UploadStorage storage() {
        return storage;
    }

    /** The account holder that holds this token, or null. */
    synchronized Patient byToken(String token) {
        for (Patient p : patients.values()) {
            if (p.owner == null && p.token != null && p.token.equals(token)) {
                return p;
            }
        }
        return null;
    }

    /** How many API calls the server has answered. */
    public int requests() {
        return requests;
    }

    public Patient patient(int id) {
        return patients.get(id);
    }

    public Patient account(String loginName) {
        for (Patient p : patients.values()) {
            if (loginName != null && (loginName.equals(p.loginName) || p.owner == null && loginName.equals(p.mobile))) {
                return p;
            }
        }
        return null;
    }

    /** Whether the token is the one this account holds since it last logged in. */
    public boolean acceptsToken(String loginName, String token) {
        Patient p = account(loginName);
        return p != null && p.token != null && p.token.equals(token);
    }

    /** The text messages sent to a phone number, oldest first. */
    public List<String> messagesTo(String mobile) {
        return outbox.getOrDefault(mobile, new ArrayList<String>());
    }

    /** The app version that GetVersionInfo reports, and the APK served for it. */
    public synchronized void publishApk(int version, String fileName, byte[] content, boolean force) {
        apkVersion = version;
        apkName = fileName;
        apk = content;
        forceUpdate = force ? 1 : 0;
    }

    private Patient newPatient() {
        Patient p = new Patient();
        p.id = nextId++;
        p.userId = "U" + p.id;
        patients.put(p.id, p);
        return p;
    }

    private void api(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/Api/".length());
        JsonObject request = parse(exchange);
        if ("GetPdf".equals(method)) {
            byte[] pdf = acceptsToken(text(request, "loginName"), text(request, "token"))
                    ? storage.report(integer(request, "ID"), text(request, "loginName")) : null;
            report(exchange, pdf);
            return;
        }
        JsonObject response;
        synchronized (this) {
            requests++;
            response = handle(method, request);
        }
        if (response == null) {
            send(exchange, 404, "text/plain", ("no API " + method).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one API call, or null for an unknown method. */
    JsonObject handle(String method, JsonObject q) {
        switch (method) {
            case "Login":
                return login(q);
            case "Register":
                return register(q);
            case "GetPatientInfo":
                return patientInfo(q);
            case "GetFamily":
                return family(q);
            case "AddFamily":
                return addFamily(q);
            case "UpdatePatientInfo":
                return updatePatientInfo(q);
            case "UpdatePwd":
                return updatePwd(q);
            case "ForgetPwd":
                return forgetPwd(q);
            case "SendCode":
                return sendCode(q);
            case "GetVersionInfo":
                return versionInfo();
            case "GetAssumeRole":
                return storage.assumeRole(q);
            case "FileUploadCondition":
                return storage.uploadCondition(q);
            case "AddHolterECG":
                return storage.addHolterEcg(q);
            case "deleteHolterECG":
                return storage.deleteHolterEcg(q);
            case "GetPdfNew":
                return storage.reportUrl(q);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject q) {
        Patient p;
        int patientId = integer(q, "patientID");
        if (patientId != 0) {
            p = patients.get(patientId);
            while (p != null && p.owner != null) {
                p = p.owner;
            }
            if (p == null) {
                return refuse("账号不存在");
            }
        } else {
            p = account(text(q, "loginName"));
            if (p == null) {
                return refuse("账号不存在");
            }
            String password = text(q, "password");
            if (!password.equals(p.password) && !password.equals(oneTimePasswords.get(p.loginName))) {
                return refuse("密码错误");
            }
        }
        p.token = UUID.randomUUID().toString();
        JsonObject r = ok();
        r.addProperty("ID", String.valueOf(p.id));
        r.addProperty("UserID", p.userId);
        r.addProperty("token", p.token);
        r.addProperty("loginName", p.loginName);
        r.addProperty("deviceSn", p.deviceSn);
        r.addProperty("deviceLeads", p.deviceLeads);
        return r;
    }

    private JsonObject register(JsonObject q) {
        if (!validCode(q)) {
            return refuse("验证码错误");
        }
        String loginName = text(q, "loginName");
        if (loginName.isEmpty() || text(q, "password").isEmpty()) {
            return refuse("账号和密码不能为空");
        }
        if (account(loginName) != null) {
            return refuse("该账号已注册");
        }
        Patient p = addAccount(loginName, text(q, "password"), "");
        p.token = UUID.randomUUID().toString();
        JsonObject r = ok();
        r.addProperty("ID", String.valueOf(p.id));
        r.addProperty("UserID", p.userId);
        r.addProperty("token", p.token);
        return r;
    }

    private JsonObject patientInfo(JsonObject q) {
        Patient p = account(text(q, "loginName"));
        if (p == null || !text(q, "token").equals(p.token)) {
            return refuse("登录已失效");
        }
        JsonObject info = new JsonObject();
        info.addProperty("PatientId", p.id);
        info.addProperty("UserID", p.userId);
        info.addProperty("PatientAccount", p.loginName);
        info.addProperty("PatientName", p.name);
        info.addProperty("PatientSex", p.sex);
        info.addProperty("Birthday", p.birthday);
        info.addProperty("Email", p.email);
        info.addProperty("Mobile", p.mobile);
        info.addProperty("Height", p.height);
        info.addProperty("Weight", p.weight);
        JsonObject r = ok();
        r.add("PatientInfo", info);
        return r;
    }

    /** The account holder whose token and patient id the request carries, or null. */
    private Patient holder(JsonObject q, String idField) {
        Patient p = patients.get(integer(q, idField));
        return p != null && p.owner == null && text(q, "token").equals(p.token) ? p : null;
    }

    private JsonObject family(JsonObject q) {
        Patient holder = holder(q, "PatientId");
        if (holder == null) {
            return refuse("登录已失效");
        }
        JsonArray list = new JsonArray();
        for (Patient p : patients.values()) {
            if (p == holder || p.owner == holder) {
                JsonObject m = new JsonObject();
                m.addProperty("Fid", p.id);
                m.addProperty("PatientName", p.name);
                m.addProperty("PatientSex", p.sex);
                m.addProperty("Birthday", p.birthday);
                m.addProperty("Height", p.height);
                m.addProperty("Weight", p.weight);
                m.addProperty("Mobile", p.mobile);
                m.addProperty("Email", p.email);
                list.add(m);
            }
        }
        JsonObject r = ok();
        r.add("List", list);
        return r;
    }

    private void setProfile(Patient p, JsonObject q) {
        p.name = text(q, "patientName");
        p.sex = integer(q, "patientSex");
        p.birthday = text(q, "birthday");
        p.height = integer(q, "height");
        p.weight = integer(q, "weight");
        p.mobile = text(q, "mobile");
        p.email = text(q, "email");
    }

    private JsonObject addFamily(JsonObject q) {
        Patient holder = holder(q, "patientID");
        if (holder == null) {
            return refuse("登录已失效");
        }
        Patient member = newPatient();
        member.owner = holder;
        setProfile(member, q);
        JsonObject r = ok();
        r.addProperty("ID", String.valueOf(member.id));
        return r;
    }

    private JsonObject updatePatientInfo(JsonObject q) {
        Patient holder = account(text(q, "loginName"));
        Patient p = patients.get(integer(q, "id"));
        if (holder == null || !text(q, "token").equals(holder.token)) {
            return refuse("登录已失效");
        }
        if (p == null || p != holder && p.owner != holder) {
            return refuse("没有该成员");
        }
        String mobile = p.mobile;
        setProfile(p, q);
        if (p == holder && p.mobile.isEmpty()) {
            p.mobile = mobile;
        }
        return ok();
    }

    private JsonObject updatePwd(JsonObject q) {
        Patient p = null;
        for (Patient candidate : patients.values()) {
            if (candidate.userId.equals(text(q, "userID"))) {
                p = candidate;
            }
        }
        if (p == null || !text(q, "token").equals(p.token)) {
            return refuse("登录已失效");
        }
        String oldPwd = text(q, "oldPwd");
        if (oldPwd.isEmpty()) {
            // verified by an SMS code instead: the code becomes the password and its number the account's phone
            String mobile = issuedCodes.remove(text(q, "password"));
            if (mobile == null) {
                return refuse("验证码错误");
            }
            p.mobile = mobile;
            p.password = text(q, "password");
            return ok();
        }
        if (!oldPwd.equals(p.password) && !oldPwd.equals(oneTimePasswords.get(p.loginName))) {
            return refuse("原密码错误");
        }
        if (text(q, "password").isEmpty()) {
            return refuse("新密码不能为空");
        }
        p.password = text(q, "password");
        oneTimePasswords.remove(p.loginName);
        return ok();
    }

    private JsonObject forgetPwd(JsonObject q) {
        if (!validCode(q)) {
            return refuse("验证码错误");
        }
        Patient p = account(text(q, "loginName"));
        if (p == null) {
            return refuse("账号不存在");
        }
        String once = String.format("%06d", random.nextInt(1000000));
        oneTimePasswords.put(p.loginName, once);
        sms(p.mobile, "您的动态密码是" + once);
        return ok();
    }

    private JsonObject sendCode(JsonObject q) {
        String mobile = text(q, "mobile");
        if (!validCode(q)) {
            return refuse("验证码错误");
        }
        if (!mobile.matches("1\\d{10}")) {
            return refuse("手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms(mobile, "您的验证码是" + code);
        issuedCodes.put(code, mobile);
        JsonObject r = ok();
        r.addProperty("Code", code);
        return r;
    }

    private JsonObject versionInfo() {
        JsonObject r = ok();
        r.addProperty("Version", String.valueOf(apkVersion));
        r.addProperty("ApkPath", fileUrl() + "ftproot/apk/" + apkName);
        r.addProperty("IsForceUpdate", forceUpdate);
        return r;
    }

    /**
     * Nothing leaves the process here. A message is only appended to its number's outbox, where
     * messagesTo reads it back, instead of being sent by SMS as the maker's service does.
     */
    private void sms(String mobile, String text) {
        outbox.computeIfAbsent(mobile, k -> new ArrayList<String>()).add(text);
    }

    /** The app's key check: vCode is characters 0-10 and 20-30 of the SHA-256 of vKey, in hex. */
    private static boolean validCode(JsonObject q) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text(q, "vKey").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return !text(q, "vKey").isEmpty() && (hex.substring(0, 10) + hex.substring(20, 30)).equals(text(q, "vCode"));
        } catch (Exception e) {
            return false;
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] content = null;
        synchronized (this) {
            if (path.equals("/ftproot/apk/" + apkName)) {
                content = apk;
            }
        }
        if (path.startsWith("/ftproot/report/") && path.endsWith(".pdf")) {
            report(exchange, storage.report(integer(path.substring(16, path.length() - 4)), null));
        } else if (content == null) {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", content);
        }
    }

    private static void report(HttpExchange exchange, byte[] pdf) throws IOException {
        if (pdf == null) {
            send(exchange, 404, "text/plain", "no report".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/pdf", pdf);
        }
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject parse(HttpExchange exchange) throws IOException {
        String text = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return form;
        }
        JsonObject json = text.trim().isEmpty() ? null : gson.fromJson(text, JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("Result", 1);
        return r;
    }

    static JsonObject refuse(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("Result", 0);
        r.addProperty("Msg", msg);
        return r;
    }

    static String text(JsonObject q, String name) {
        return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsString() : "";
    }

    static int integer(JsonObject q, String name) {
        try {
            return q.has(name) && !q.get(name).isJsonNull() ? q.get(name).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
