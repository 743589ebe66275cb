/*
 * Stand-in for the maker's ECG analysis service (UpLoadFile.ANALYSIS_URL), which cannot be had here. ECG
 * interpretation is a whole product, so this is a plain stand-in: it takes the multipart form that UpLoadFile posts,
 * reads the uploaded .ecg file (a 512-byte head with the device type at 14, the sample rate at 38 and the sample
 * count at 44, 1024 bytes of events, then 16-bit samples), counts the beats of its first lead to give the heart rate,
 * and answers the other measurements with fixed values and a conclusion that says they are fixed.
 */
package stub.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

class EcgAnalysis {
    private static final int SAMPLES_AT = 512 + 1024;

    void analyze(HttpExchange exchange) throws IOException {
        String form = new String(CloudServer.read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] file = part(form, "--" + type.substring(type.indexOf("boundary=") + 9), "file");
        if (file == null || file.length < SAMPLES_AT) {
            CloudServer.send(exchange, 400, "text/plain", "no .ecg file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteBuffer ecg = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        int channels = file[14] == 8 ? 8 : file[14] >= 3 ? 4 : 1;
        int count = Math.min(ecg.getInt(44), (file.length - SAMPLES_AT) / (2 * channels));
        short[] lead = new short[count];
        for (int i = 0; i < count; i++) {
            lead[i] = ecg.getShort(SAMPLES_AT + 2 * i * channels);
        }
        JsonObject r = new JsonObject();
        r.addProperty("HeartRate", String.valueOf(heartRate(lead, ecg.getShort(38) & 0xFFFF)));
        // Only the heart rate comes from the recording. These intervals, axes and the conclusion
        // are the same for every file, while the real analysis service measures them.
        String[][] fixed = {{"PwaveT", "100"}, {"QRSwaveT", "90"}, {"PR", "160"}, {"QT", "380"}, {"QTc", "400"},
                {"PwaveAxis", "60"}, {"RwaveAxis", "60"}, {"TwaveAxis", "45"}, {"DGSResult", "心率由心搏计数得出，其余为固定值"}};
        for (String[] value : fixed) {
            r.addProperty(value[0], value[1]);
        }
        CloudServer.send(exchange, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Beats per minute from the mean interval between R waves: rises above 60% of the highest sample, 200 ms apart. */
    static int heartRate(short[] lead, int rate) {
        int max = 1;
        for (short sample : lead) {
            max = Math.max(max, sample);
        }
        int beats = 0;
        int first = -1;
        int last = -rate;
        for (int i = 1; i < lead.length; i++) {
            if (lead[i] > max * 0.6 && lead[i - 1] <= max * 0.6 && i - last > rate / 5) {
                first = first < 0 ? i : first;
                last = i;
                beats++;
            }
        }
        return beats < 2 ? 0 : Math.round(60f * rate * (beats - 1) / (last - first));
    }

    /** The content of the named part of a multipart form, or null. */
    private static byte[] part(String form, String boundary, String name) {
        int at = form.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : form.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : form.indexOf("\r\n" + boundary, start);
        return end < 0 ? null : form.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
