/*
 * Keeps a TCP connection to the fixed server address in Constant, collects the bytes it receives
 * in a shared 40960-byte buffer, and lets a caller pull decoded ECG samples and vital signs out of
 * that buffer. start() launches a ConnectThread; when it connects, it hands the socket to
 * connected(), which starts a ConnectedThread and reports STATE_CONNECTED through the Handler. A
 * failed connect calls stop() and then start(). A lost connection only posts MESSAGE_CONN_LOST.
 * getECGData finds framed packets in the buffer and passes each complete payload to
 * decode12BitFormat, which unpacks a MessagePack map and either writes samples or updates the
 * vitals fields. The reader thread and getECGData share m_arrData and m_nDataTail, and both lock
 * on m_arrData.
 */
package com.tortenix.cr.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.ByteHelp;
import com.meldafen.ecglib.utils.KMPUtils;
import com.meldafen.ecglib.utils.SFLMemoryUtils;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.remote.MsgPack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import org.apache.log4j.Logger;
import org.msgpack.MessagePack;
import org.msgpack.template.Template;
import org.msgpack.template.Templates;
import org.msgpack.unpacker.Unpacker;

public class EcgScoketService {

    public static Logger log = Logger.getLogger(EcgScoketService.class);
    // 调试
    private static final String TAG = "EcgScoketService";


    /**
     * Offset of the 4-byte length field from the start of a header match; getECGData reads the
     * length at head+3 through head+6.
     */
    private static final int Packet_Pattern_Size = 3;
    /**
     * Capacity of m_arrData. When an incoming chunk would not fit after m_nDataTail, the reader
     * discards everything buffered and writes from index 0 again.
     */
    private static final int Raw_Buffer_Size = 40960;

    /**
     * Built in the constructor from MsgPack.ecgHead; getECGData uses its search result as the
     * start of a packet header, with -1 meaning no match.
     */
    KMPUtils mKMPUtils;
    /**
     * Count of valid bytes at the front of m_arrData; changed only while holding the lock on
     * m_arrData.
     */
    private int m_nDataTail =0;
    /**
     * Bytes skipped since the last packet that decoded; reset to 0 after each accepted packet.
     */
    private int m_nLostBytes = 0;
    byte[] m_arrData = new byte[Raw_Buffer_Size];
    // 最小包大小 2+1+4+8+1
    int Packet_Min_Size = 16;

    // 常量指示当前连接状态
    public static final int STATE_NONE = 0; // 当前没什么事
    public static final int STATE_LISTEN = 1; // 现在在听一个传入连接
    public static final int STATE_CONNECTING = 2; // 现在正在启动一个传出连接
    public static final int STATE_CONNECTED = 3; // 现在已连接到远程设备

    // 成员字段
    private int mState = STATE_NONE;
    /**
     * Receives MESSAGE_STATE_CHANGE with the new state in arg1, MESSAGE_CONN_LOST,
     * MESSAGE_UPDATE_RBP, and message 14 after a register packet.
     */
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    /**
     * 构造函数。
     *
     * @param context 用户界面活动的上下文
     * @param handler 从服务返回的Handler信息进行通信
     */
    public EcgScoketService(Context context, Handler handler) {
        mHandler = handler;
        // The search object is created once here and reused by every getECGData call.
        mKMPUtils = new KMPUtils(MsgPack.ecgHead);
    }

    /**
     * 设置连接的当前状态
     *
     * @param state 整数定义当前连接状态
     */
    private synchronized void setState(int state) {
        log.debug(TAG + "setState() " + mState + " -> " + state);
        mState = state;
        // arg1 carries the new state; arg2 is fixed at -1.
        mHandler.obtainMessage(Constant.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * 返回当前连接状态
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 启动远程连接服务。
     */
    public synchronized void start() {
        log.debug(TAG + "start");
        // 若没有连接线程则启动一个
        if (mConnectThread == null) {
            // The socket is created unconnected; the blocking connect runs in the new thread's
            // run(), so start() returns at once.
            mConnectThread = new ConnectThread();
            mConnectThread.start();
        }
        // 更新UI与新的状态
        setState(STATE_LISTEN);
    }

    /**
     * 在已连接的Socket上启动数据传输线程。
     *
     * @param socket 已连接的Socket
     */
    public synchronized void connected(Socket socket) {
        log.debug("connected, Socket");
        // 创建线程来管理连接和传输数据
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        // 更新UI与新的状态
        setState(STATE_CONNECTED);
    }

    /**
     * 停止所有线程
     */
    public synchronized void stop() {
        log.info("stop");

        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // 取消运行连接凭线程
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * 编写非同步ConnectedThread
     *
     * @param out 要写入的字节
     * @see ConnectedThread#write(byte[])
     */
    public void write(byte[] out) {
        // 创建临时对象
        ConnectedThread r;

        // 同步一份ConnectedThread
        synchronized (this) {
            // Writes are dropped without notice unless connected. The thread reference is taken
            // under the lock, so the socket write itself runs without holding the service lock.
            if (mState != STATE_CONNECTED)
                return;
            r = mConnectedThread;
        }
        // 不同步 线程
        r.write(out);
    }

    /**
     * 连接失败时重新开始连接
     */
    private void connectionFailed() {
        // 开始新的服务器监听连接过程
        stop();
        // stop() cancels both threads and reports STATE_NONE, then start() creates a fresh
        // ConnectThread and reports STATE_LISTEN, so a failed connect retries immediately with no
        // delay.
        start();
    }

    /**
     * 连接丢失时通知UI
     */
    private void connectionLost() {
        // 发送失败 消息 返回活动
        Message msg = mHandler.obtainMessage(Constant.MESSAGE_CONN_LOST);
        // The message carries an empty Bundle; receivers get only the what code.
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 该线程运行时,试图连接远程服务端。
     * 连接成功后开始数据传输，失败则重新连接
     */
    private class ConnectThread extends Thread {
        private final Socket mmSocket;
        public ConnectThread() {
            Socket tmp = null;
            // 创建未连接的Socket
            try {
                tmp = new Socket();
            } catch (Exception e) {
            }
            mmSocket = tmp;
        }


        public void run() {
            log.info( "BEGIN mConnectThread ");

            // 创建一个新socket connection
            try {
                // 简单的连接调用
                mmSocket.connect(new InetSocketAddress(Constant.REMOTE_SERVER_SOCKET_ADDRESS, Constant.REMOTE_SERVER_SOCKET_PORT));
            } catch (IOException e) {
                // 关闭所选 socket
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    log.error(
                            "unable to close() socket during connection failure",
                            e2);
                }
                // Returning here keeps the closed socket from being passed to connected().
                connectionFailed();
                return;
            }

            // 重置连接Thread
            synchronized (EcgScoketService.this) {
                // Cleared under the service lock so that a later start() sees null and creates a
                // new ConnectThread instead of keeping this finished one.
                mConnectThread = null;
            }

            // 拿到一台Socket 开始在一个线程中执行联网任务
            connected(mmSocket);
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                log.error("close() of connect  socket failed", e);
            }
        }
    }

    /**
     * 在联网期间,在远程设备和 socket 之间
     * 执行进行数据传输
     */
    private class ConnectedThread extends Thread {
        private final Socket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        /**
         * Counts consecutive reads that returned 0 or -1 bytes; a read with data resets it to 0.
         */
        private int noReadCount = 0;

        public ConnectedThread(Socket socket) {
            log.debug( "create ConnectedThread");
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // 得到 Socket 的输入输出流
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                log.error("temp sockets not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            log.info( "BEGIN mConnectedThread");
            byte[] buffer = new byte[1024];
            int bytes;
            // 聆听 InputStream 不间断
            try {
                while (mmSocket != null && mmSocket.isConnected()) {
                    // 阅读输入流的东西
                    bytes = mmInStream.read(buffer);
                    if (bytes > 0) {
                        noReadCount = 0;
                    } else {
                        noReadCount++;
                        // After 501 empty reads in a row, each followed by a 3 ms sleep (at least
                        // about 1.5 s in total), the connection is reported lost and the thread
                        // ends.
                        if (noReadCount > 500) {
                            connectionLost();
                            return;
                        } else {
                            sleep(3);
                            continue;
                        }
                    }
                    //解析
                    synchronized (m_arrData) {
                        // Overflow example: with the tail at 40500 and a 1024-byte chunk, 41524 >
                        // 40960, so the tail resets and the chunk is stored at 0..1023, which
                        // drops any unparsed bytes.
                        if (m_nDataTail + bytes > m_arrData.length) {
                            m_nDataTail = 0;
                        }
                        System.arraycopy(buffer, 0, m_arrData, m_nDataTail, bytes);
                        m_nDataTail += bytes;
                    }
                }
                // Leaving the loop because the socket no longer reports connected is also treated
                // as a lost connection.
                connectionLost();
            } catch (Exception e) {
                // Any exception from reading, including one caused by cancel() closing the stream,
                // ends the thread through connectionLost().
                log.error("disconnected", e);
                connectionLost();
            }
        }

        /**
         * 写入连接输出流,发送
         *
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                log.error("Exception during write", e);
            }
        }

        public void cancel() {
            try {
                // The input stream is closed first; if that throws, the socket close is skipped
                // and only the error is logged.
                mmInStream.close();
                mmSocket.close();
            } catch (IOException e) {
                log.error("close() of connect socket failed", e);
            }
        }
    }

    /**
     * 从传入的ECG数据,并使用该回调
     *
     * @param ECGLead 接收回调的ECG数据
     * @param buflen  数组长度
     * @return 解析出的ECG数据个数
     */
    public int getECGData(short[] ECGLead, int buflen) {
        // ECG_Index is the read position in m_arrData; ECG_Data_Index is the number of samples per
        // channel written to ECGLead during this call.
        int ECG_Index = 0;
        int ECG_Data_Index = 0;

        synchronized (m_arrData) {
            // 程序和跳过数据包尾部
            ECG_Index = 0;
            // Scanning continues only while at least Packet_Min_Size (16) bytes remain after the
            // read position.
            while (m_nDataTail - ECG_Index >= Packet_Min_Size) {
                // 容易使用kmp算法
                int head = mKMPUtils.search(m_arrData, ECG_Index, m_nDataTail);
                // No header found: everything except the last two bytes is counted as lost and
                // dropped, which keeps a header that may be split across reads. Example: tail 100,
                // index 0 gives 98 lost bytes and leaves 2 bytes after compaction.
                if (head == -1) {//没有发现找到的数据包
                    m_nLostBytes += m_nDataTail - 2 - ECG_Index;
                    ECG_Index = m_nDataTail - 2;
                    break;
                }

                // Bytes between the read position and the header are garbage and are counted as
                // lost.
                m_nLostBytes += head - ECG_Index;
                ECG_Index = head;

                // The header is too near the end to hold a length field, so it is kept for the
                // next call.
                if ((m_nDataTail - ECG_Index) < Packet_Min_Size)
                    break;

                // 取包大小
                int PacketSize;
                byte[] tlen = new byte[4];
                for (int i = 0; i < tlen.length; i++) {
                    tlen[i] = m_arrData[ECG_Index + Packet_Pattern_Size + i];
                }
                // Little-endian: the bytes 0x20,0x00,0x00,0x00 give a PacketSize of 32.
                PacketSize = ByteHelp.bytesToIntLe(tlen[0], tlen[1], tlen[2], tlen[3]);

                // 当前分割的包
                // 默认空
                int decodeLen = 0;
                // A length over 2000 is taken as a false header match; the scan moves one byte
                // forward and searches again.
                if (PacketSize > 2000) {
                    // 包大小无效，跳过该包头
                    ECG_Index++;
                    m_nLostBytes++;
                    continue;
                }
                // 包未收全，等下次再解析
                if ((m_nDataTail - ECG_Index) < Packet_Pattern_Size + 4 + PacketSize)
                    break;
                try {
                    //解析并拷贝数组到数组随着偏移量
                    decodeLen = decode12BitFormat(ECGLead, ECG_Data_Index, m_arrData, ECG_Index + Packet_Pattern_Size + 4, PacketSize, buflen);
                } catch (Exception exp) {
                    // 包大小无效，跳过该包头
                    ECG_Index++;
                    m_nLostBytes++;
                    continue;
                }
                // Adds the per-channel sample count returned by the decoder; this is 0 for non-ecg
                // commands.
                ECG_Data_Index += decodeLen;
                // A zero length advances only one byte, so this spot is not taken as a packet
                // again.
                if (PacketSize == 0) {
                    ECG_Index++;
                    m_nLostBytes++;
                    continue;
                }
                if (m_nLostBytes > 0) {
                }
                m_nLostBytes = 0;
                // The next search resumes PacketSize bytes after the header start.
                ECG_Index += PacketSize;

                // Stops once buflen samples per channel have been written; any packets still
                // undecoded stay buffered for the next call.
                if (ECG_Data_Index >= buflen) {
                    break;
                }
            }

            // 删除包尾数据
            if ((ECG_Index >= 0) && (m_nDataTail > 0)) {
                // Compaction example: tail 500 with index 460 leaves a tail of 40, and bytes
                // 460..499 move to 0..39.
                m_nDataTail -= ECG_Index;
                if (m_nDataTail < 0) {
                    m_nDataTail = 0;
                }
                if (m_nDataTail > 0) {
                    //往常移动位置
                    /**
                     * @param srcb 原始的数组
                     * @param offs 偏移量
                     * @param dstb 目标数组
                     * @param offd 移动到的目标值
                     * @param size 数组长度
                     */
                    SFLMemoryUtils.MemoryCopy(m_arrData, ECG_Index, m_arrData, 0, m_nDataTail);
                }
            }
        }
        // Returns the samples per channel added this call, or 0 if no complete ecg packet was
        // buffered.
        return ECG_Data_Index;
    }


    /**
     * The vital-sign fields are set by decode12BitFormat on whichever thread calls getECGData, and
     * are read back through the getters without a lock.
     */
    int volt;
    int systolic;
    int diastolic;
    int hr;
    int spo2;

    public int getVolt() {
        return volt;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getHeartRate() {
        return hr;
    }

    public int getSP() {
        return spo2;
    }

    /**
     * Trailing counter from the last ecg packet; used to log a gap when a later counter jumps by
     * more than one.
     */
    int sendIndx;

    /**
     * 分析数据
     */
    private int decode12BitFormat(short[] ECGData, int ECGOffset, byte[] RawData, int RawOffset, int PacketSize, int len) {
        // size stays 0 for non-ecg commands, unknown device types and exceptions raised before
        // sample copying.
        int size = 0;
        MessagePack pack = new MessagePack();
        byte[] packbyte = new byte[PacketSize];
        SFLMemoryUtils.MemoryCopy(RawData, RawOffset, packbyte, 0, PacketSize);
        try {
            Unpacker unpacker = pack.createUnpacker(new ByteArrayInputStream(packbyte));
            Template<Map<String, byte[]>> mapTmpl = Templates.tMap(Templates.TString, Templates.TByteArray);
            Map<String, byte[]> seMap = unpacker.read(mapTmpl);
            // The command bytes are turned into a string with the platform default charset.
            String cmd = new String(seMap.get("cmd"));
            if("register".equals(cmd)){
                // Stores the device type globally; it selects the sample layout used by later ecg
                // packets.
                UtilConstants.DEVICE_TYPE = ByteHelp.bytesToIntLe(seMap.get("devtype")[0],seMap.get("devtype")[1],seMap.get("devtype")[2],seMap.get("devtype")[3]);
                mHandler.sendEmptyMessage(14);

            }else if("updateRbp".equals(cmd)){
                systolic = ByteHelp.bytesToIntLe(seMap.get("systolic")[0],seMap.get("systolic")[1],seMap.get("systolic")[2],seMap.get("systolic")[3]);
                diastolic = ByteHelp.bytesToIntLe(seMap.get("diastolic")[0],seMap.get("diastolic")[1],seMap.get("diastolic")[2],seMap.get("diastolic")[3]);
                mHandler.sendEmptyMessage(Constant.MESSAGE_UPDATE_RBP);

            }else if ("status".equals(cmd)) {
                hr = ByteHelp.bytesToIntLe(seMap.get("hr")[0],seMap.get("hr")[1],seMap.get("hr")[2],seMap.get("hr")[3]);
                spo2 = ByteHelp.bytesToIntLe(seMap.get("spo2")[0],seMap.get("spo2")[1],seMap.get("spo2")[2],seMap.get("spo2")[3]);
                volt = ByteHelp.bytesToIntLe(seMap.get("volt")[0],seMap.get("volt")[1],seMap.get("volt")[2],seMap.get("volt")[3]);
            } else {
                if ("ecg".equals(cmd)) {
                    byte[] data = seMap.get("data");
                    if(UtilConstants.DEVICE_TYPE == 1){
                        // Type 1 is one channel, 2 bytes per sample, plus a trailing 4-byte
                        // counter: 84 data bytes give (84-4)/2 = 40 samples.
                        size = (data.length-4)/2;
                        for(int i = 0;i<size;i++){
                            ECGData[ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*2], data[i*2+1]);
                        }
                    }else if(UtilConstants.DEVICE_TYPE == 3){
                        // Type 3 is 8 bytes per sample. Channel k lives in block k*len of ECGData:
                        // blocks 0, 1, 6 and 7 are read, and blocks 2-5 are derived. So ECGData
                        // needs at least 8*len entries.
                        size = (data.length-4)/8;
                        for(int i = 0;i<size;i++){
                            ECGData[ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*8], data[i*8+1]);
                            ECGData[len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*8+2], data[i*8+3]);
                            ECGData[6*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*8+4], data[i*8+5]);
                            ECGData[7*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*8+6], data[i*8+7]);
                            ECGData[2*len+ECGOffset+i] = (short)(ECGData[len+ECGOffset+i]-ECGData[ECGOffset+i]);
                            // The unary minus binds before >>, so this is (-(b0+b1))>>1. With
                            // b0=100 and b1=60, blocks 2-5 become -40, -80, 70 and 10.
                            ECGData[3*len+ECGOffset+i] = (short)(0-(ECGData[len+ECGOffset+i]+ECGData[ECGOffset+i])>>1);
                            ECGData[4*len+ECGOffset+i] = (short)(ECGData[ECGOffset+i]-(ECGData[len+ECGOffset+i]>>1));
                            ECGData[5*len+ECGOffset+i] = (short)(ECGData[len+ECGOffset+i]-(ECGData[ECGOffset+i]>>1));

                        }
                    }else if (UtilConstants.DEVICE_TYPE == 5){
                        // Type 5 is 16 bytes per sample: blocks 0, 1 and 6-11 are read, and blocks
                        // 2-5 are derived the same way. So ECGData needs at least 12*len entries.
                        size = (data.length-4)/16;
                        for(int i = 0;i<size;i++){
                            ECGData[ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16], data[i*16+1]);
                            ECGData[len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+2], data[i*16+3]);
                            ECGData[6*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+4], data[i*16+5]);
                            ECGData[7*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+6], data[i*16+7]);
                            ECGData[8*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+8], data[i*16+9]);
                            ECGData[9*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+10], data[i*16+11]);
                            ECGData[10*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+12], data[i*16+13]);
                            ECGData[11*len+ECGOffset+i] = ByteHelp.ByteArrayToShort(data[i*16+14], data[i*16+15]);
                            ECGData[2*len+ECGOffset+i] = (short)(ECGData[len+ECGOffset+i]-ECGData[ECGOffset+i]);
                            ECGData[3*len+ECGOffset+i] = (short)(0-(ECGData[len+ECGOffset+i]+ECGData[ECGOffset+i])>>1);
                            ECGData[4*len+ECGOffset+i] = (short)(ECGData[ECGOffset+i]-(ECGData[len+ECGOffset+i]>>1));
                            ECGData[5*len+ECGOffset+i] = (short)(ECGData[len+ECGOffset+i]-(ECGData[ECGOffset+i]>>1));

                        }
                    }

                    // The last 4 data bytes hold a little-endian counter. With sendIndx 10 and a
                    // counter of 12, the difference is 2, so a loss is logged.
                    int send = ByteHelp.bytesToIntLe(data[data.length-4],data[data.length-3],data[data.length-2],data[data.length-1]);
                    if (send - sendIndx > 1) {
                        log.error("lost data" + sendIndx);
                    }
                    sendIndx = send;
                }
            }

        } catch (Exception e) {
            // Errors such as a missing key or short data are logged only. If they occur after
            // samples were copied, size still counts those samples.
            log.error("", e);
        }
        return size;
    }
}
