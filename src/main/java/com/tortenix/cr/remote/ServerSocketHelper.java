/*
 * Runs a TCP listener on port 8081 on a background thread and hands each accepted connection to a
 * SocketHandler running on its own thread. Only the most recent handler is kept, so stop and
 * sendMsg act on the latest client. stop sends that client two zero bytes, closes it and the
 * listener, and clears Constant.IS_ECG_CONNTIONED.
 */
package com.tortenix.cr.remote;

import com.tortenix.cr.common.Constant;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class ServerSocketHelper {
	public Logger log = Logger.getLogger(ServerSocketHelper.class);
	private SocketHandler socketHandler = null;
	private ServerSocket serverSocket = null;

	public void start() {
		// 启动Socket服务线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from service is swallowed and the listener thread ends.
					service();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private void service() {
		try {
			serverSocket = new ServerSocket(8081);
			String hostAddress = serverSocket.getInetAddress().getHostAddress();
			String hostName = serverSocket.getInetAddress().getHostName();
			log.info("hostAddress = " + hostAddress + "; hostName = " + hostName);
		} catch (IOException e) {
			e.printStackTrace();
			serverSocket = null;
		}
		if (serverSocket != null) {
			// After stop closes serverSocket, accept throws and the error is logged; the next pass
			// sees null and returns, ending the loop.
			while (true) {
				try {
					log.info(" serverSocket waiting accept ...");
					if (serverSocket != null) {
						Socket socket = serverSocket.accept();
						// Replaces the previous handler reference; earlier connections keep
						// running but can no longer be reached through this class.
						socketHandler = new SocketHandler(socket);
						Thread workThread = new Thread(socketHandler);
						workThread.start();
						synchronized (socketHandler) {
							socketHandler.notifyAll();
						}
					}else{
						return;
					}
				} catch (Exception e) {
					log.error("", e);
				}
			}
		} else {
			log.info(" serverSocket init failed ");
		}
	}

	public void stop() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new SocketSendHandler(socketHandler.getSocket(), new byte[] { 0x00, 0x00 }).run();
					socketHandler.close();
				} catch (Exception e) {
				}
				try {
					serverSocket.close();
				} catch (Exception e) {
				}
				serverSocket = null;
				Constant.IS_ECG_CONNTIONED = false;
			}
		}).start();
	}

	public void sendMsg(final byte[] bytes) {
		// Each message is sent on its own thread, so two quick calls may reach the client in
		// either order.
		Thread workThread = new Thread(new SocketSendHandler(socketHandler.getSocket(), bytes));
		workThread.start();
	}
}
