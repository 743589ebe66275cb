/*
 * Sends packets to a relay server over one TCP connection. Producers call addMsgPack to queue a
 * MsgPack. A thread running the no-argument send loop takes packets in order and writes each with
 * send(MsgPack), which connects and registers the device on first use or after a failure. register
 * is a separate request that writes a packet and reads a 4-byte reply code.
 */
package com.tortenix.cr.remote;

import android.util.Log;

import com.meldafen.core.utils.ByteUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.tortenix.cr.EcgCRApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.msgpack.MessagePack;

public class RemoteManager {

    Socket socket = null;

    /** 中继服务器；系统属性ecgcr.relay.address、ecgcr.relay.port可把它指向别的服务器(如本机的服务) */
    String address = System.getProperty("ecgcr.relay.address", "remote-server.example");
    int port = Integer.getInteger("ecgcr.relay.port", 8081);

    private ArrayList<MsgPack> msgPackQueue = new ArrayList<MsgPack>();

    public void addMsgPack(MsgPack msgPack) {
        synchronized (msgPackQueue) {
            msgPackQueue.add(msgPack);
            // Wakes the send loop if it is waiting on an empty queue.
            msgPackQueue.notifyAll();
        }
    }

    /**
     * 连接远程服务器
     *
     * @throws Exception
     */
    public void conntion() throws Exception {

        socket = new Socket(address, port);
        // register's reply read throws if nothing arrives within 1 s.
        socket.setSoTimeout(1000);
    }

    int index;

    /**
     * 注册并且绑定设备信息
     *
     * @return
     * @throws Exception
     */
    public int register(MsgPack msgPack) throws Exception {

        if (socket != null && socket.isConnected()) {
            OutputStream out = socket.getOutputStream();

            // Unlike send(MsgPack), this writes no length prefix between head and data.
            out.write(msgPack.head.getBytes());

            out.write(msgPack.data);

            InputStream in = socket.getInputStream();
            byte[] code = new byte[4];
            in.read(code);
            // The 4 reply bytes are decoded big-endian as the return code.
            return ByteUtils.bytesToIntBe(code);
        }

        return -1;
    }

    public void send(MsgPack msgPack) throws Exception {
        // On first use, or after the loop dropped a failed socket, this connects and sends a
        // register map before the caller's packet; if connecting fails, the exception reaches the
        // caller.
        if (socket == null || !socket.isConnected()) {
            conntion();

            if (socket.isConnected()) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("cmd", "register");
                String token = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token");
                String account = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", "");
                maps.put("account", account);
                maps.put("token", token);

                // The device type string follows UtilConstants.DEVICE_TYPE: a value of 1 picks the
                // first code and any other value the second.
                if (UtilConstants.DEVICE_TYPE == 1)
                    maps.put("devtype", "EL-191");
                else
                    maps.put("devtype", "EL-194");

                MessagePack pack = new MessagePack();

                byte[] data = null;
                try {
                    data = pack.write(maps);
                } catch (IOException e1) {
                    Log.e("", "", e1);
                }

                MsgPack msg = new MsgPack();
                msg.data = data;
                msg.length = data.length;
                // The socket is connected by now, so this nested call skips the reconnect branch
                // and only writes the register packet; no reply is read.
                send(msg);
            }
        }

        if (socket != null && socket.isConnected()) {
            OutputStream out = socket.getOutputStream();

            // The frame is the head string's bytes, then length as 4 big-endian bytes, then data;
            // callers must set length to data.length, as the register path does.
            out.write(msgPack.head.getBytes());

            out.write(ByteUtils.intToBytesBe(msgPack.length));

            out.write(msgPack.data);
        }
    }

    /**
     * 循环发送队列中的数据包
     */
    public void send() {
        // Runs forever on the calling thread; an interrupt while waiting is only logged, and
        // waiting resumes.
        while (true) {
            MsgPack msgPack;
            synchronized (msgPackQueue) {
                while (msgPackQueue.size() == 0) {
                    try {
                        msgPackQueue.wait();
                    } catch (InterruptedException e) {
                        Log.e("", "", e);
                    }
                }

                msgPack = msgPackQueue.remove(0);
            }//发送时不占用队列，addMsgPack不必等待网络
                // Skips null entries queued through addMsgPack(null).
                if (msgPack == null)
                    continue;

                try {
                    send(msgPack);

                } catch (Exception e) {

                    // The packet that failed is dropped, not put back in the queue.
                    Log.e("", "", e);
                    try {//连接已断开，下次发送时重新连接并注册
                        socket.close();
                    } catch (Exception closeError) {
                    }
                    socket = null;
                }
        }
    }
}
