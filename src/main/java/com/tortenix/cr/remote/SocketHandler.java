/*
 * Reads framed messages from one accepted client until the connection fails. Each frame starts
 * with a three-byte ASCII head that fixes the body size: ecg frames carry 20 bytes for EcgParser,
 * rbp frames 8 bytes that become a systolic and diastolic broadcast, spo frames 4 bytes that are
 * read and dropped, and dev frames 4 bytes that set the device type and reinitialize the parser.
 * Connection state goes out as ACTION_SOCKET_STATE broadcasts and through
 * Constant.IS_ECG_CONNTIONED.
 */
package com.tortenix.cr.remote;

import android.content.Intent;

import com.meldafen.core.utils.ByteUtils;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.EcgParser;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.common.Constant;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

public class SocketHandler implements Runnable {
	public static Logger log = Logger.getLogger(SocketHandler.class);
	public static final String ACTION_RBP = "com.tortenix.cr.rbp";
	public static final String ACTION_SOCKET_STATE = "com.tortenix.cr.SocketState";
	public static final String EXTRA_SYSTOLIC = "systolic";
	public static final String EXTRA_DIASTOLIC = "diastolic";
	public static final String EXTRA_STATE = "state";
	public static final String EXTRA_DEVICE_TYPE = "devtype";
	public static final int SOCKET_STATE_CONN_SUCESS = 1;
	public static final int SOCKET_STATE_CONN_ERROR = 2;

	private Socket socket;
	private DataInputStream inputStream;

	public SocketHandler(final Socket socket) {
		this.socket = socket;
	}

	/**
	 * Nulling socket makes isConnected false, which ends the receive loop at its next check.
	 */
	public void close() throws Exception {
		socket.close();
		socket = null;
	}

	public Socket getSocket() {
		return socket;
	}

	@Override
	public void run() {
		if (socket != null) {
			try {
				log.info("新连接:" + socket.getInetAddress() + ":" + socket.getPort());
				Thread.sleep(10);
				this.inputStream = new DataInputStream(socket.getInputStream());
				receiveMessage();
			} catch (Exception e) {
				log.error("", e);
			} finally {
				// This cleanup runs however the loop ended; it also clears the connected flag for
				// other components.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (socket != null) {
						log.info("关闭连接:" + socket.getInetAddress() + ":" + socket.getPort());
						socket.close();
					}
					Constant.IS_ECG_CONNTIONED = false;
				} catch (IOException e) {
					log.error("关闭连接:" + socket.getInetAddress() + ":" + socket.getPort(), e);
				}
			}
		}
	}

	/**
	 * Body buffers are reused for every frame of their type.
	 */
	byte[] ecgData = new byte[20];
	byte[] spoData = new byte[4];
	byte[] rbpData = new byte[8];

	private void receiveMessage() {
		while (isConnected()) {
			try {
				byte[] head = new byte[3];
				inputStream.readFully(head);//读满各段；对方关闭连接时抛出EOFException，结束接收
				String headS = new String(head);
				// An unknown head reads no body, so the next three bytes are taken as a new head.
				if ("ecg".equals(headS)) {
					inputStream.readFully(ecgData);
					EcgParser.putEcgData(ecgData, 20);
					// The flag turns true only after an ecg frame arrives, not on connect.
					Constant.IS_ECG_CONNTIONED = true;
				} else if ("rbp".equals(headS)) {
					inputStream.readFully(rbpData);
					Intent intent = new Intent(ACTION_RBP);
					// Bytes 0–3 give systolic and 4–7 diastolic, each passed to bytesToIntLe in
					// index order.
					intent.putExtra(EXTRA_SYSTOLIC,
							ByteUtils.bytesToIntLe(rbpData[0], rbpData[1], rbpData[2], rbpData[3]));
					intent.putExtra(EXTRA_DIASTOLIC,
							ByteUtils.bytesToIntLe(rbpData[4], rbpData[5], rbpData[6], rbpData[7]));
					EcgCRApplication.context().sendBroadcast(intent);
				} else if ("spo".equals(headS)) {
					inputStream.readFully(spoData);
				} else if ("dev".equals(headS)) {
					byte[] body = new byte[4];
					inputStream.readFully(body);
					// DEVICE_TYPE is a shared static that RemoteMonitor also reads when it picks
					// the devtype for registration.
					UtilConstants.DEVICE_TYPE = ByteUtils.bytesToIntLe(body[0], body[1], body[2], body[3]);
					EcgParser.initParser(UtilConstants.DEVICE_TYPE);
					Intent intent = new Intent(ACTION_SOCKET_STATE);
					intent.putExtra(EXTRA_STATE, SOCKET_STATE_CONN_SUCESS);
					intent.putExtra(EXTRA_DEVICE_TYPE, UtilConstants.DEVICE_TYPE);
					EcgCRApplication.context().sendBroadcast(intent);
				}
			} catch (Exception e) {
				Intent intent = new Intent(ACTION_SOCKET_STATE);
				intent.putExtra(EXTRA_STATE, SOCKET_STATE_CONN_ERROR);
				intent.putExtra(EXTRA_DEVICE_TYPE, UtilConstants.DEVICE_TYPE);
				EcgCRApplication.context().sendBroadcast(intent);
				log.error("收客户端消息发生异常", e);
				Constant.IS_ECG_CONNTIONED = false;
				break;
			}
		}
	}

	private boolean isConnected() {
		// isClosed is checked too because isConnected stays true after a connected socket is
		// closed.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

}
