/*
 * Streams ECG samples and vital-sign status from the device to a relay server over one TCP socket.
 * start() schedules SendTimerTask; on each tick it registers if needed, then sends any pending
 * status frame and one 128-short ECG chunk. The putData methods fill bufferSendData from the
 * acquisition side, and both sides share that array and currenIndex under the array's own lock.
 * Every outgoing frame is a head string, a four-byte length and a MessagePack body. Registration
 * changes are reported to the optional Handler as message 3, and an exception while registering or
 * sending closes the socket so a later tick reconnects.
 */
package com.tortenix.cr.remote;

import android.os.Handler;
import android.util.Log;

import com.meldafen.core.utils.ByteUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.ByteHelp;
import com.meldafen.ecglib.utils.SFLMemoryUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.ui.base.EcgBaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.msgpack.MessagePack;
import org.msgpack.type.MapValue;

public class RemoteMonitor {
	/**
	 * Keyed to EcgBaseActivity's class, so these messages are logged under that category.
	 */
	public static Logger log = Logger.getLogger(EcgBaseActivity.class);
	Timer sendTimer;
	SendTimerTask sendTimerTask;
	/**
	 * Count of ECG chunks sent, passed with each chunk to ByteHelp.shortArrayToByteArray; cancle
	 * and close do not reset it.
	 */
	int sendIndex = 0; 
	Handler handler;
	Socket socket = null;
	/** 中继服务器；系统属性ecgcr.relay.address、ecgcr.relay.port可把它指向别的服务器(如本机的服务) */
	String address = System.getProperty("ecgcr.relay.address", "ecg-relay.example");
	int port = Integer.getInteger("ecgcr.relay.port", 8081);
	OutputStream out = null;
	private int emergency = 0;
	private int hr = 0;
	private int spo2 = 0;
	private int systolic = 0;
	private int diastolic = 0;
	private int spo2w = 0;
	private int bpw = 0;
	/**
	 * Room for buf_size_s seconds of every lead at the sample rate.
	 */
	private static int buffsize = UtilConstants.buf_size_s * UtilConstants.smple_rate * UtilConstants.max_lead_count;
	/**
	 * Set only after a register reply with code 0; it gates sending in the timer task and
	 * buffering in the putData methods.
	 */
	boolean isRegister = false;
	/**
	 * True between start and cancle; lets register and the timer task open a new socket.
	 */
	private boolean isAutoConntion = true;
	private short[] bufferSendData = new short[buffsize]; // ECG数据发送缓存区
	/**
	 * Number of valid shorts at the front of bufferSendData; read and changed only under that
	 * array's lock.
	 */
	private int currenIndex = 0; // 发送缓存区起始位置记录
	/**
	 * Set by updateHeart and cleared once the status frame is written or a send fails, so each
	 * update is sent at most once.
	 */
	boolean isUpdateHeart = false;
	
	public RemoteMonitor() {
	}

	/**
	 * 注册之后
	 */
	public boolean getRegister() {
		return isRegister;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 连接服务器
	 */
	public boolean conntion() throws Exception {
		// Blocks until connected or throws; the 5 s read timeout bounds how long register waits
		// for its reply.
		socket = new Socket(address, port);
		socket.setSoTimeout(5000);
		return socket.isConnected();
	}

	public boolean isConn() {
		if (socket != null) {
			return socket.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * 设备注册
	 */
	public int register() throws Exception {
		int retCode = -1;
		// Reconnects only while auto-connect is on; with it off, a missing socket falls through to
		// the else branch.
		if ((socket == null || (!socket.isConnected())) && isAutoConntion) {
			conntion();
		}
		if (socket != null && socket.isConnected()) {
			// 注册
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("cmd", "register");
			// Token and account come from the shared preferences file; account defaults to an
			// empty string when unset.
			String token = PreferenceHelper.readString(
					EcgCRApplication.context(), "zrq_share.pref", "token");
			String account = PreferenceHelper.readString(
					EcgCRApplication.context(), "zrq_share.pref", "account",
					"");
			maps.put("account", account);
			maps.put("token", token);
			// Only device types 1, 3 and 5 map to a devtype entry; any other type registers
			// without one.
			if (UtilConstants.DEVICE_TYPE == 1) {
				maps.put("devtype", "EL-191");
			} else if (UtilConstants.DEVICE_TYPE == 3) {
				maps.put("devtype", "EL-194");
			} else if (UtilConstants.DEVICE_TYPE == 5) {
				maps.put("devtype", "EL-198");
			}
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
			// This local out shadows the field; the field is obtained separately, on demand, by
			// the timer task.
			OutputStream out = socket.getOutputStream();
			out.write(msg.head.getBytes());
			out.write(ByteHelp.intToByteArray(msg.length));
			out.write(msg.data);
			InputStream in = socket.getInputStream();
			// Reply layout: a 12-byte head that is not examined, a 4-byte length, then a body of
			// that length.
			byte[] head = new byte[12];
			in.read(head);
			byte[] lent = new byte[4];
			in.read(lent);
			// The length bytes are passed to bytesToIntLe highest index first.
			int len = ByteUtils.bytesToIntLe(lent[3], lent[2], lent[1], lent[0]);
			byte[] body = new byte[len];
			in.read(body);
			MapValue mapValue = pack.read(body).asMapValue();
			// getKeyValueArray lists keys and values alternately, so index 3 is the value of the
			// second entry in the reply map, taken as the return code; 0 means success.
			retCode = mapValue.getKeyValueArray()[3].asIntegerValue().getInt();
			if (retCode == 0) {
				isRegister = true;
				//注册成功
				if (handler != null) {
					handler.sendEmptyMessage(3);
				}
			}
		}else{
			// The socket is still unusable, so this tries once more to connect and returns -1; the
			// next timer tick retries registration.
			conntion();
		}
		return retCode;
	}

	/**
	 * Only the latest readings are kept: two calls before the next tick send just the second set.
	 */
	public void updateHeart(int heart, int emergency, int spo2, int systolic,
			int diastolic, int spo2w, int bpw) {
		hr = heart;
		this.emergency = emergency;
		this.spo2 = spo2;
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.spo2w = spo2w;
		this.bpw = bpw;
		isUpdateHeart = true;
	}

	public void start() {
		isAutoConntion = true;
		sendTimer = new Timer();
		sendTimerTask = new SendTimerTask();
		// First tick after 100 ms, then every 40 ms; at one chunk per tick that is at most 25
		// chunks, or 3200 shorts, per second.
		sendTimer.schedule(sendTimerTask, 100, 40);
	}

	/**
	 * isAutoConntion is cleared before the timer stops, so a tick that reaches the register check
	 * after this point does not register again.
	 */
	public void cancle() {
		isRegister = false;
		isAutoConntion = false;
		if (sendTimerTask != null) {
			sendTimerTask.cancel();
		}
		if (sendTimer != null) {
			sendTimer.cancel();
		}
		sendTimerTask = null;
		sendTimer = null;
		isRegister = false;
		if (handler != null) {
			handler.sendEmptyMessage(3);
		}
		try {
			close();
		} catch (Exception e) {
		}
	}

	/**
	 * Close errors are ignored so this works on a half-open state; nulling out and socket makes
	 * the timer task and register obtain them anew.
	 */
	public void close() {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		out = null;
		try {
			socket.close();
		} catch (Exception e) {
		}
		socket = null;
	}

	private class SendTimerTask extends TimerTask {

		@Override
		public void run() {
			// The lock is held for the whole tick, network writes included, so putData callers
			// wait until the tick finishes.
			synchronized (bufferSendData) {
				// Registration is retried on every tick until it succeeds.
				if (!isRegister) {
					try {
						if (isAutoConntion) {
							if (register() == 0) {
								isRegister = true;
							} else {
								isRegister = false;
							}
						}
					} catch (Exception e1) {
						Log.e("", "", e1);
						// Dropping the socket makes the next register call connect afresh.
						close();
					}
					// The Handler is notified after every attempt made while unregistered, whether
					// it succeeded or not.
					if (handler != null) {
						handler.sendEmptyMessage(3);
					}
				}
				byte[] da2 = null, dd = null;
				try {
					// Readings are sent as decimal text bytes, e.g. hr 72 becomes the two bytes of
					// "72".
					if (isRegister && isUpdateHeart) {
						MessagePack pack = new MessagePack();
						Map<String, byte[]> maps2 = new HashMap<String, byte[]>();
						maps2.put("cmd", "status".getBytes());
						maps2.put("hr", String.valueOf(hr).getBytes());
						maps2.put("emergency", String.valueOf(emergency).getBytes());
						maps2.put("spo2", String.valueOf(spo2).getBytes());
						maps2.put("systolic", String.valueOf(systolic).getBytes());
						maps2.put("diastolic", String.valueOf(diastolic).getBytes());
						maps2.put("spo2w", String.valueOf(spo2w).getBytes());
						maps2.put("bpw", String.valueOf(bpw).getBytes());
						da2 = pack.write(maps2);
							if (out == null) {
								out = socket.getOutputStream();
							}
							MsgPack msg = new MsgPack();
							out.write(msg.head.getBytes());
							out.write(ByteHelp.intToByteArray(da2.length));
							out.write(da2);
							out.flush();
						isUpdateHeart = false;
					}
					// More than 128 shorts must be buffered; with exactly 128 the chunk waits for
					// more data. A chunk is 128 single-lead samples for putData191, 32 four-lead
					// samples for putData194, or 16 eight-lead samples for putData198.
					if (isRegister && currenIndex > 128) {
						dd = ByteHelp.shortArrayToByteArray(bufferSendData, 0,
								128, sendIndex);
						Map<String, byte[]> maps2 = new HashMap<String, byte[]>();
						MessagePack pack = new MessagePack();
						maps2.put("cmd", "ecg".getBytes());
						maps2.put("data", dd);
						da2 = pack.write(maps2);
							if (out == null) {
								out = socket.getOutputStream();
							}
							MsgPack msg = new MsgPack();
							out.write(msg.head.getBytes());
							out.write(ByteHelp.intToByteArray(da2.length));
							out.write(da2);
							out.flush();
						// E.g. with currenIndex 200, the first 128 shorts are sent, the remaining
						// 72 move to the front, and currenIndex becomes 72.
						currenIndex = currenIndex - 128;
						SFLMemoryUtils.MemoryCopy(bufferSendData, 128, bufferSendData, 0,
								currenIndex);
						sendIndex++;
					}
				} catch (Exception e) {
					// On any send error, registration and the pending status are dropped and the
					// socket is closed, so the next tick registers again from scratch.
					isRegister = false;
					isUpdateHeart = false;
					if (handler!= null) {
						handler.sendEmptyMessage(3);
					}
					close();
					Log.e("", "", e);
				}
			}
		}
		
	}

	/**
	 * 放入数据
	 */
	public void putData194(short[] data, int len) {
		// Samples that arrive before registration are dropped, not buffered.
		if (!isRegister) {
			return;
		}
		synchronized (bufferSendData) {
			// Four shorts per sample; if the new samples would reach buffsize, the buffer is
			// emptied, discarding unsent data, and writing restarts at 0.
			int sum = currenIndex + len * 4;
			if (sum >= buffsize) {
				log.info("currenIndex_194  大于 buffsize  currenIndex===" + currenIndex);
				currenIndex = 0;
			}
			// 分别取I，II，V1(V2...)
			for (int i = 0; i < len; i++) {
				// data holds each lead as a block of B = smple_rate*buf_size_s samples; this
				// interleaves blocks 0, 1, 6 and 7, e.g. sample i of block 6 is data[6B+i].
				bufferSendData[currenIndex] = data[i];
				bufferSendData[currenIndex + 1] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s + i];
				bufferSendData[currenIndex + 2] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 6 + i];// V1
				bufferSendData[currenIndex + 3] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 7 + i];// V2
				currenIndex += 4;
			}
		}
	}

	public void putData198(short[] data, int len) {
		if (!isRegister) {
			return;
		}
		synchronized (bufferSendData) {
			// Eight shorts per sample, with the same reset rule as putData194.
			int sum = currenIndex + len * 8;
			log.info("≈============" + sum + "=========currenIndex==" + currenIndex + "=======len="+len);
			if (sum >= buffsize) {
				log.info("currenIndex_194  大于 buffsize  currenIndex===" + currenIndex);
				currenIndex = 0;
			}
			// 分别取I，II，V1(V2...)
			for (int i = 0; i < len; i++) {
				// Blocks are taken in the order 0, 1, 6, 10, 8, 9, 7, 11; the receiving side must
				// read the eight interleaved values in this order.
				bufferSendData[currenIndex] = data[i];
				bufferSendData[currenIndex + 1] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s + i];
				bufferSendData[currenIndex + 2] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 6 + i];
				bufferSendData[currenIndex + 3] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 10 + i];
				bufferSendData[currenIndex + 4] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 8 + i];
				bufferSendData[currenIndex + 5] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 9 + i];
				bufferSendData[currenIndex + 6] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 7 + i];
				bufferSendData[currenIndex + 7] = data[UtilConstants.smple_rate * UtilConstants.buf_size_s * 11 + i];
				currenIndex += 8;
			}
		}
	}

	/**
	 * 放入数据
	 */
	public void putData191(short[] data, int len) {
		if (!isRegister) {
			return;
		}
		synchronized (bufferSendData) {
			try {
				// One short per sample, copied unchanged; the reset rule matches the other putData
				// methods.
				int sum = currenIndex + len;
				
				if (sum >= buffsize) {
					log.info("currenIndex  大于 buffsize  currenIndex===" + currenIndex);
					currenIndex = 0;
				}
				System.arraycopy(data, 0, bufferSendData, currenIndex, len);
				currenIndex += len;
			} catch (Exception e) {
			}
		}
	}
}
