/*
 * Reads framed ECG messages from a remote socket and turns them into sample values. conntion or
 * isConn opens the socket. openEcg then allocates a shared raw buffer and starts a timer task that
 * appends the bytes it reads to that buffer. The caller polls getECGData, which finds packets
 * under the buffer's lock, decodes their MessagePack payload through decode12BitFormat, and shifts
 * leftover bytes to the front. Status messages update the heart-rate string returned by getHearts
 * and produce no samples.
 */
package com.tortenix.cr.remote;

import android.util.Log;

import com.meldafen.ecglib.utils.ByteHelp;
import com.meldafen.ecglib.utils.KMPUtils;
import com.meldafen.ecglib.utils.SFLMemoryUtils;
import com.tortenix.cr.common.Constant;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.msgpack.MessagePack;
import org.msgpack.template.Template;
import org.msgpack.template.Templates;
import org.msgpack.unpacker.Unpacker;

public class ReadEcgMonitor {

    Socket socket = null;
    OutputStream out = null;

    ReadTimerTask readTimerTask;
    Timer readTimer;

    boolean isRead = false;

    int sendIndx;

    private String emergency = "0";
    private String hr = "0";

    public String getHearts() {
        return hr;
    }

    /**
     * 连接远程服务器
     *
     * @throws Exception
     */
    public boolean conntion() throws Exception {
        socket = new Socket(Constant.REMOTE_SERVER_SOCKET_ADDRESS, Constant.REMOTE_SERVER_SOCKET_PORT);
        // With a 5 s read timeout, a blocked read in the timer task throws after 5 s without data,
        // which clears isRead so a later tick resumes reading.
        socket.setSoTimeout(5000);
        return socket.isConnected();
    }

    /**
     * 是否链接
     *
     * @throws Exception
     */
    public boolean isConn() throws Exception {
        boolean isconn;
        // Connects on first call. Otherwise it reports whether the existing socket ever connected,
        // which Socket keeps true even after it is closed.
        if (socket == null) {
            socket = new Socket(Constant.REMOTE_SERVER_SOCKET_ADDRESS, Constant.REMOTE_SERVER_SOCKET_PORT);
            socket.setSoTimeout(5000);
            isconn = socket.isConnected();
        } else
            isconn = socket.isConnected();
        return isconn;
    }

    boolean isBind = false;

    /**
     * 关闭服务
     */
    public void close() {
        try {
            if (readTimerTask != null)
                readTimerTask.cancel();

            if (readTimer != null)
                readTimer.cancel();

            // Dropping the cancelled timer lets a later openEcg start a fresh one; close is also
            // called from the timer's own task when the server closes the stream.
            readTimerTask = null;
            readTimer = null;
            isBind = false;
            socket.close();
            socket = null;
        } catch (Exception e) {

        }
    }

    /**
     * 打开心电
     *
     * @throws Exception
     */
    public void openEcg() throws Exception {
        // Does nothing unless a socket is already connected, so conntion or isConn must run first.
        // getECGData locks m_arrData, so it also needs this call to have run.
        if (socket != null && socket.isConnected()) {
            m_arrData = new byte[Raw_Buffer_Size];
            readTimer = new Timer();
            readTimerTask = new ReadTimerTask();
            // Starts now and repeats every 60 ms. Only the first tick enters the blocking read
            // loop, and later ticks return at once while isRead is true, so the period only sets
            // how soon reading restarts after an error.
            readTimer.schedule(readTimerTask, 0, 60);
            mKMPUtils = new KMPUtils("ecg".getBytes());
        }
    }

    private class ReadTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                if (!isRead) {
                    isRead = true;

                    InputStream in = socket.getInputStream();
                    while (true) {
                        int len = in.read(buffer);
                        if (len == -1) {//服务器关闭了连接
                            isRead = false;
                            close();
                            return;
                        }
                        if (len != -1) {
                            synchronized (m_arrData) {
                                int nCopyLen = len;
                                // When the buffer is nearly full, only the bytes that fit are kept
                                // and the rest of this read is dropped: with m_nDataTail 40900 and
                                // len 145, 60 bytes are copied and 85 lost.
                                if (m_nDataTail + len > Raw_Buffer_Size) {
                                    nCopyLen = Raw_Buffer_Size - m_nDataTail;
                                    Log.e("", "Raw buffer over fulled");
                                }

                                if (nCopyLen > 0) {
                                    System.arraycopy(buffer, 0, m_arrData, m_nDataTail, nCopyLen);
                                    m_nDataTail += nCopyLen;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure, including the 5 s read timeout, ends this run; clearing isRead lets
                // the next tick enter the loop again.
                Log.e("", "", ex);
                isRead = false;
            }
        }

    }

    private final static int Raw_Buffer_Size = 10 * 4096;
    /**
     * Each socket read takes at most 145 bytes into this scratch array before it is appended to
     * m_arrData.
     */
    byte[] buffer = new byte[128 + 1 + 16];

    private byte[] m_arrData;
    private int m_nDataTail;
    /**
     * Counts bytes skipped while searching for a packet head; it is reset after each decoded
     * packet.
     */
    private int m_nLostBytes;

    KMPUtils mKMPUtils;

    /**
     * Bytes from a packet head up to its 4-byte length field; together with that field they make
     * Packet_Min_Size, the 16 bytes needed before the length can be read.
     */
    private final static int Packet_Pattern_Size = 12;
    int Packet_Min_Size = 16;

    /**
     * 获取心电数据，查找包头指针
     */
    public int getECGData(short[][] ECGLead) {
        // Returns the number of samples written into ECGLead[0], and ECGLead[0] must have room for
        // every sample decoded in one call. Parsing starts at index 0 because each call moves
        // unconsumed bytes to the front.
        int retrieveCount = 0;
        synchronized (m_arrData) {
            int PacketStart = 0;

            while (m_nDataTail - PacketStart >= Packet_Min_Size) {
                int head = mKMPUtils.search(m_arrData, PacketStart, m_nDataTail);
                if (head == -1) {
                    // With no head in the rest of the buffer, the last Packet_Pattern_Size - 1
                    // bytes are kept so a head split across reads can still be found; e.g. with
                    // m_nDataTail 100, PacketStart becomes 89.
                    m_nLostBytes += m_nDataTail - Packet_Pattern_Size + 1 - PacketStart;
                    PacketStart = m_nDataTail - Packet_Pattern_Size + 1;
                    break;
                }

                m_nLostBytes += head - PacketStart;
                PacketStart = head;

                // The head was found but its length field has not fully arrived, so this waits for
                // more data.
                if (m_nDataTail - PacketStart < Packet_Min_Size)
                    break;

                byte[] tlen = new byte[4];
                for (int i = 0; i < 4; i++) {
                    // The length field is the 4 bytes after the 12-byte pattern, passed to
                    // bytesToIntLe last byte first.
                    tlen[i] = m_arrData[PacketStart + Packet_Pattern_Size + i];
                }
                int PacketSize = ByteHelp.bytesToIntLe(tlen[3], tlen[2], tlen[1], tlen[0]);

                // A length of zero or less, or one above 40944 (buffer size minus the 16-byte
                // head), is treated as a false match: step one byte and search again.
                if (PacketSize <= 0 || PacketSize > Raw_Buffer_Size - Packet_Pattern_Size - 4) {
                    PacketStart += 1;
                    m_nLostBytes += 1;
                    continue;
                } else if (m_nDataTail - PacketStart - Packet_Pattern_Size - 4 < PacketSize
                        || m_nDataTail - PacketStart < PacketSize)
                    break;

                // Reached only when the whole payload, starting 16 bytes after the head, is in the
                // buffer; otherwise the loop broke above and the packet is parsed on a later call.
                retrieveCount += decode12BitFormat(ECGLead, retrieveCount, m_arrData, PacketStart
                        + Packet_Pattern_Size + 4, PacketSize);

                if (m_nLostBytes > 0) {
                }

                m_nLostBytes = 0;
                PacketStart += PacketSize;
                if (retrieveCount >= m_arrData.length) {
                    break;
                }
            }

            // Compacts the buffer by moving bytes from PacketStart onward to index 0; e.g.
            // m_nDataTail 300 and PacketStart 250 leave 50 bytes at the front and m_nDataTail 50.
            // With fewer than 16 bytes, PacketStart stays 0 and nothing moves.
            int nNewStart = PacketStart;
            if (nNewStart < 0 || m_nDataTail <= 0)
                return retrieveCount;
            m_nDataTail -= nNewStart;
            if (m_nDataTail < 0)
                m_nDataTail = 0;

            if (m_nDataTail > 0)
                SFLMemoryUtils.MemoryCopy(m_arrData, nNewStart, m_arrData, 0, m_nDataTail);

            return retrieveCount;
        }
    }

    /**
     * 心电解析
     */
    private int decode12BitFormat(short[][] ECGData, int ECGOffset, byte[] RawData, int RawOffset,
                                  int len) {
        // Unpacks the payload as a MessagePack map of string keys to byte arrays. A status
        // msg_type updates hr and emergency and yields no samples. Any other type reads data,
        // whose bytes except the last four are two-byte samples and whose last four hold a
        // sequence number. Returns 0 for status or when unpacking fails.
        int count = 0;

        MessagePack pack = new MessagePack();

        // Copies the payload out so the unpacker sees exactly len bytes, not the rest of the
        // shared buffer.
        byte[] packbyte = new byte[len];
        SFLMemoryUtils.MemoryCopy(RawData, RawOffset, packbyte, 0, len);

        try {
            Unpacker unpacker = pack.createUnpacker(new ByteArrayInputStream(packbyte));
            Template<Map<String, byte[]>> mapTemplate = Templates.tMap(Templates.TString,
                    Templates.TByteArray);
            Map<String, byte[]> seMap = unpacker.read(mapTemplate);

            String cmd = new String(seMap.get("msg_type"));

            if ("status".equals(cmd)) {
                hr = new String(seMap.get("hr"));
                emergency = new String(seMap.get("emergency"));

            } else {
                byte[] data = seMap.get("data");
                // E.g. a 204-byte data array gives (204 - 4) / 2 = 100 samples, written to lead 0
                // starting at ECGOffset.
                count = (data.length - 4) / 2;
                for (int i = 0; i < count; i++) {
                    ECGData[0][ECGOffset + i] = ByteHelp.ByteArrayToShort(data[i * 2],
                            data[i * 2 + 1]);
                }

                int send = ByteHelp.bytesToIntLe(data[data.length - 4], data[data.length - 3], data[data.length - 2],
                        data[data.length - 1]);
                // sendIndx keeps the last sequence number across calls; a jump of more than one is
                // logged as lost data.
                if (send - sendIndx > 1) {
                    Log.i("", "lost data" + sendIndx);
                }
                sendIndx = send;
            }
        } catch (Exception ex) {
            Log.e("", "", ex);
        }

        return count;
    }
}
