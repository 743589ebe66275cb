/*
 * Writes one byte array to a socket and flushes it, logging the bytes as text. It is run on its
 * own thread or called directly; write failures are logged and not passed back to the caller.
 */
package com.tortenix.cr.remote;

import com.tortenix.cr.common.Constant;

import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 发送消息到客服端
 */
public class SocketSendHandler implements Runnable {
	public static Logger log = Logger.getLogger(SocketSendHandler.class);
	private Socket socket;
	private byte[] sendMsg;

	public SocketSendHandler(final Socket socket, byte[] sendMsg) {
		this.socket = socket;
		this.sendMsg = sendMsg;
	}

	@Override
	public void run() {
		if (socket != null) {
			try {
				log.info("新连接:" + socket.getInetAddress() + ":" + socket.getPort());
				Thread.sleep(10);
				sendMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void sendMessage() {
		if (isConnected()) {
			try {
				socket.getOutputStream().write(sendMsg);
				socket.getOutputStream().flush();
				log.info("server >>> 发送到客服端消息: \" " + new String(sendMsg) + "\"");
			} catch (IOException e) {
				log.error("server >>> 发送到客服端消息: \" " + new String(sendMsg) + "\"", e);
			}
		}
	}

	private boolean isConnected() {
		// Checking the connection also updates the global Constant.IS_ECG_CONNTIONED, so an
		// attempt on a closed socket clears it and sends nothing.
		Constant.IS_ECG_CONNTIONED = socket != null && socket.isConnected() && !socket.isClosed();
		return Constant.IS_ECG_CONNTIONED;
	}
}
