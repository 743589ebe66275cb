/*
 * Stand-in for the maker's upload API and its Aliyun OSS storage, which cannot be had here; part of CloudServer.
 * GetAssumeRole hands an account temporary keys with an expiry; the OSS requests that the SDK sends (path style:
 * /bucket/key) are accepted only when signed with keys it has handed out: ListParts, UploadPart and PutObject.
 * FileUploadCondition opens a multipart upload for a file key (or names the one still open, or reports the file as
 * already stored) and closes it by joining its parts in order; AddHolterECG creates the cloud record of a stored
 * file and returns its ID, and deleteHolterECG removes a record of the token's account. A record's report is a
 * one-page PDF that names it, given by GetPdf and served on the file server at reportPath, whose address GetPdfNew
 * gives for a record of the token's account. The bytes stored are kept so that a test can compare them with what was sent.
 */
package stub.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public class UploadStorage {
    /** A multipart upload: the file key it is for and its parts by number. */
    private static class Upload {
        String bucket;
        String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    private final CloudServer server;
    /** Secret and security token of each access key handed out */
    private final Map<String, String[]> keys = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Stored files by "bucket/key" */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** Cloud records by the file key they were made for, and the account each belongs to */
    private final Map<String, Integer> records = new LinkedHashMap<>();
    private final Map<Integer, String> owners = new LinkedHashMap<>();
    private int nextRecord = 1;
    private int puts;

    UploadStorage(CloudServer server) {
        this.server = server;
    }

    /** The bytes stored under the bucket and key, or null. */
    public synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** How many parts and files have been put so far. */
    public synchronized int puts() {
        return puts;
    }

    /** The ID of the cloud record made for the file key, or null. */
    public synchronized Integer record(String fileKey) {
        return records.get(fileKey);
    }

    private static JsonObject result(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", code);
        return r;
    }

    JsonObject assumeRole(JsonObject q) {
        if (!server.acceptsToken(CloudServer.text(q, "loginName"), CloudServer.text(q, "token"))) {
            return result(0);
        }
        String id = "STS." + UUID.randomUUID().toString().replace("-", "");
        String[] secret = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
        synchronized (this) {
            keys.put(id, secret);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject r = result(1);
        r.addProperty("AccessKeyId", id);
        r.addProperty("AccessKeySecret", secret[0]);
        r.addProperty("SecurityToken", secret[1]);
        r.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
        return r;
    }

    synchronized JsonObject uploadCondition(JsonObject q) {
        if (server.byToken(CloudServer.text(q, "token")) == null) {
            return result(0);
        }
        String key = CloudServer.text(q, "fileKey");
        JsonObject r = result(1);
        if (CloudServer.integer(q, "opType") == 1) {
            Upload upload = uploads.get(CloudServer.text(q, "uploadId"));
            if (upload == null || !upload.key.equals(key)) {
                return result(0);
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (byte[] part : upload.parts.values()) {
                joined.write(part, 0, part.length);
            }
            objects.put(upload.bucket + "/" + key, joined.toByteArray());
            uploads.remove(CloudServer.text(q, "uploadId"));
            r.addProperty("uploadStatus", 2);
            return r;
        }
        String uploadId = null;
        for (Map.Entry<String, Upload> open : uploads.entrySet()) {
            if (open.getValue().key.equals(key)) {
                uploadId = open.getKey();
            }
        }
        boolean stored = stored(key);
        if (uploadId == null) {
            uploadId = UUID.randomUUID().toString().replace("-", "");
            if (!stored) {
                Upload upload = new Upload();
                upload.key = key;
                uploads.put(uploadId, upload);
            }
        }
        r.addProperty("uploadId", uploadId);
        r.addProperty("uploadStatus", stored ? 2 : uploads.get(uploadId).parts.isEmpty() ? 0 : 1);
        r.addProperty("isInsertData", records.containsKey(key) ? 0 : 1);
        return r;
    }

    /** Whether a file is stored under the key, in any bucket. */
    private boolean stored(String key) {
        return objects.keySet().stream().anyMatch(k -> k.endsWith("/" + key));
    }

    synchronized JsonObject addHolterEcg(JsonObject q) {
        String key = CloudServer.text(q, "fileKey");
        if (!server.acceptsToken(CloudServer.text(q, "loginName"), CloudServer.text(q, "token"))
                || !stored(key)) {
            return result(0);
        }
        records.put(key, nextRecord++);
        owners.put(records.get(key), CloudServer.text(q, "loginName"));
        JsonObject r = result(1);
        r.addProperty("ID", records.get(key));
        return r;
    }

    /** The ID of the request's record if the token's account holds it, else 0. */
    private int heldRecord(JsonObject q) {
        CloudServer.Patient holder = server.byToken(CloudServer.text(q, "token"));
        int id = CloudServer.integer(q, "id");
        return holder != null && holder.loginName.equals(owners.get(id)) ? id : 0;
    }

    synchronized JsonObject deleteHolterEcg(JsonObject q) {
        int id = heldRecord(q);
        if (id == 0) {
            return CloudServer.refuse("记录不存在");
        }
        owners.remove(id);
        records.values().remove(id);
        return CloudServer.ok();
    }

    /** GetPdfNew: the address of the record's report, with ResultCode 1; ResultCode 0 for a record not held. */
    synchronized JsonObject reportUrl(JsonObject q) {
        int id = heldRecord(q);
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", id == 0 ? 0 : 1);
        if (id != 0) {
            r.addProperty("rpUrl", server.fileUrl() + reportPath(id));
        }
        return r;
    }

    /** Where the file server serves the report of a cloud record. */
    public static String reportPath(int id) {
        return "ftproot/report/" + id + ".pdf";
    }

    /** The report of a cloud record (of the account, where one is named), or null. */
    synchronized byte[] report(int id, String loginName) {
        if (!owners.containsKey(id) || loginName != null && !loginName.equals(owners.get(id))) {
            return null;
        }
        String page = "BT /F1 18 Tf 72 770 Td (ECG report " + id + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An OSS request: /bucket/key, signed "OSS keyId:signature" with the security token beside it. */
    void oss(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        String path = exchange.getRequestURI().getPath().substring(1);
        int slash = path.indexOf('/');
        Map<String, String> query = new LinkedHashMap<>();
        if (exchange.getRequestURI().getQuery() != null) {
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        byte[] body = CloudServer.read(exchange.getRequestBody());
        String answer = null;
        String etag = null;
        int status = 200;
        synchronized (this) {
            String[] secret = auth == null || !auth.startsWith("OSS ") ? null
                    : keys.get(auth.substring(4, Math.max(4, auth.indexOf(':'))));
            Upload upload = uploads.get(query.get("uploadId"));
            if (secret == null || !secret[1].equals(token) || slash < 1) {
                status = 403;
                answer = "<Error><Code>AccessDenied</Code></Error>";
            } else if (query.containsKey("uploadId") && upload == null) {
                status = 404;
                answer = "<Error><Code>NoSuchUpload</Code></Error>";
            } else if ("GET".equals(exchange.getRequestMethod()) && upload != null) {
                StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>").append(path, 0, slash)
                        .append("</Bucket><Key>").append(upload.key).append("</Key><UploadId>")
                        .append(query.get("uploadId")).append("</UploadId><IsTruncated>false</IsTruncated>");
                for (Map.Entry<Integer, byte[]> part : upload.parts.entrySet()) {
                    xml.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><ETag>\"")
                            .append(md5(part.getValue())).append("\"</ETag><Size>").append(part.getValue().length)
                            .append("</Size></Part>");
                }
                answer = xml.append("</ListPartsResult>").toString();
            } else if ("PUT".equals(exchange.getRequestMethod()) && upload != null) {
                upload.bucket = path.substring(0, slash);
                upload.parts.put(Integer.parseInt(query.get("partNumber")), body);
                etag = md5(body);
                puts++;
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(path, body);
                etag = md5(body);
                puts++;
            } else {
                status = 400;
                answer = "<Error><Code>InvalidRequest</Code></Error>";
            }
        }
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        }
        CloudServer.send(exchange, status, "application/xml",
                answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
