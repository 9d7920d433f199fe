/*
 * Sends Wi-Fi credentials as JSON over UDP to the hotspot gateway the phone is joined to, then
 * waits for the device's JSON reply. startConfigWifi checks its input and calls realStart, which
 * marks the task running, starts a UDPTask thread and arms a Timer. The worker thread, the timer
 * and stopConfigWifi all read and change mTaskStatus, and a compareAndSet from 1 decides which of
 * them reports a result. The worker resends every two seconds until a reply arrives or the state
 * leaves 1, and closeSocket unblocks its pending receive. ConnectTask, SendTask and ReadTask carry
 * a separate TCP exchange over socket, output and input.
 */
package cn.com.cynoro.networkconfig.activator;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cynoro.log.DebugLog;
import cn.com.cynoro.networkconfig.enums.ConfigError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点配置模式配网工具类
 */

class NewHotspotActivator extends BaseSmartActivator {

	private static final String TAG = "HotspotActivator";

	private static final int SERVER_PORT = 4320;
	private static final String SERVER_IP = "192.168.10.254";
	private static final String AP_NAME = "WECHAT_TEST___030b";
	private Socket socket;
	private PrintWriter output;
	private BufferedReader input;
	private DatagramSocket dataSocket;
	private Handler mHandler;
	private Timer mTimeoutTimer;
	/**
	 * Task state: 0 never started, 1 running, 2 stopped or failed, 3 succeeded, 4 timed out.
	 */
	private AtomicInteger mTaskStatus = new AtomicInteger(0);

	public NewHotspotActivator(Context context) {
		super(context);
		// The Handler is bound to the Looper of the thread that builds this object; stopConfigWifi
		// clears anything queued on it.
		mHandler = new Handler();
	}

	@Override
	public void startConfigWifi(String ssid, String password, String token, int timeout) {

		if (ssid == null || TextUtils.isEmpty(ssid.trim())) {
			notifyError(ConfigError.SSIDEmpty);
			return;
		}

		// Only a running task blocks a new start; a task in state 2, 3 or 4 can be started again.
		if (mTaskStatus.get() == 1) {
			notifyError(ConfigError.StartDuplicate);
			return;
		}

		realStart(ssid, password, token, timeout);
	}

	private void realStart(String ssid, String password, String token, int timeout) {
		// Set before the thread and timer start so that their state checks already see the task as
		// running.
		mTaskStatus.set(1);
		// 提交udp socket请求
		new Thread(new UDPTask(ssid, password, token)).start();
		// 开启配网超时计时
		startTimeoutCountDown(timeout);
	}

	@Override
	public void stopConfigWifi() {
		if (mTaskStatus.get() == 2) {
			return;
		}
		// Closing the sockets makes a blocked receive throw a non-timeout exception, so UDPTask
		// ends; its finally then finds state 2 and reports nothing.
		mTaskStatus.set(2);
		mHandler.removeCallbacksAndMessages(null);
		closeSocket();
		stopTimeoutCountDown();
	}

	private void startTimeoutCountDown(int timeout) {
		// Cancels an earlier countdown so that a restart does not leave an older timer to fire.
		stopTimeoutCountDown();
		mTimeoutTimer = new Timer();
		// The delay is in milliseconds, so timeout 60000 fires after one minute.
		mTimeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				DebugLog.INSTANCE.d(TAG, "计时时间到！");
				cancel();
				// cancel() only drops this TimerTask; cancelling the Timer as well ends its
				// background thread.
				stopTimeoutCountDown();
				DebugLog.INSTANCE.d(TAG, "status: " + mTaskStatus.get() + mOnConfigListener);
				// Timeout is reported only if the task is still running, not after a success,
				// failure or stop.
				if (mTaskStatus.compareAndSet(1, 4)) {
					markTaskTimeout();
				}
			}
		}, timeout);
	}

	private void markTaskTimeout() {
		// 标记任务超时
		mTaskStatus.set(4);
		// 超时
		DebugLog.INSTANCE.d(TAG, "BEFORE NOTIFY");
		notifyError(ConfigError.TimeOut);
		DebugLog.INSTANCE.d(TAG, "BEFORE CLOSE");
		// Closing dataSocket breaks the worker out of receive; its finally sees state 4 and adds
		// no SocketError.
		closeSocket();
	}

	private void stopTimeoutCountDown() {
		if (mTimeoutTimer != null) {
			try {
				mTimeoutTimer.cancel();
				mTimeoutTimer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void notifySuccess(String productId, String deviceId) {
		if (mOnConfigListener != null) {
			mOnConfigListener.onConfigSuccess(productId, deviceId);
		}
	}

	private void notifyError(ConfigError error) {
		DebugLog.INSTANCE.d(TAG, "notifyError() called with: error = [" + error + "]");
		if (mOnConfigListener != null) {
			mOnConfigListener.onConfigFailed(error);
		}
	}

	/**
	 * The fields keep their closed objects, which is why sendData checks isClosed before reusing
	 * dataSocket.
	 */
	private void closeSocket() {
		// 断开socket连接
		if (dataSocket != null) {
			try {
				dataSocket.disconnect();
				dataSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (socket != null) {
			try {
				socket.shutdownInput();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				socket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	class UDPTask implements Runnable {
		private String ssid;
		private String password;
		private String token;

		UDPTask(String ssid, String password, String token) {
			this.ssid = ssid;
			this.password = password;
			this.token = token;

		}

		/**
		 * Builds one JSON object with ssid, password, cmdType 1, token and version "1".
		 */
		String getSendData() throws JSONException {
			JSONObject object = new JSONObject();
			object.put("ssid", ssid);
			object.put("password", password);
			object.put("cmdType", 1);
			object.put("token", token);
			object.put("version", "1");
			return object.toString();
		}

		public void run() {
			try {
				sendData();
				boolean receiveSuccess = false;
				DatagramPacket receivePacket = null;
				int retryCount = 1;
				while (!receiveSuccess) {
					// 创建接收数据包，用于接收设备端发送过来的消息
					byte[] receiveLen = new byte[1024];
					receivePacket = new DatagramPacket(receiveLen, receiveLen.length);
					try {
						// Blocks for at most the two-second timeout set in sendData, then throws
						// SocketTimeoutException.
						dataSocket.receive(receivePacket);
						receiveSuccess = true;
						DebugLog.INSTANCE.e(TAG, "接收设备端回复成功");
					} catch (SocketTimeoutException ste) {
						ste.printStackTrace();
						DebugLog.INSTANCE.e(TAG, "接收设备端回复超时");
						// A stop or timeout leaves state 1; the exception ends the loop and the
						// finally block cleans up.
						if (mTaskStatus.get() != 1) {
							throw new RuntimeException("任务不是启动状态, 不重发");
						}
						if (retryCount >= Integer.MAX_VALUE) {
							markTaskTimeout();
							throw new RuntimeException("超过最大发送次数，算超时");
						}
						retryCount++;
						DebugLog.INSTANCE.e(TAG, "接收设备端回复超时，重发第" + retryCount + "次");
						sendData();
					}
				}
				// Only getLength bytes hold the reply; a reply longer than the 1024-byte buffer is
				// cut off.
				String response = new String(receivePacket.getData(), 0, receivePacket.getLength());
				Log.v(TAG, "服务器端发过来的数据。。。。。" + response);
				if (!TextUtils.isEmpty(response)) {
					JSONObject object = new JSONObject(response);
					int cmdType = object.optInt("cmdType");
					String productId = object.optString("product_id");
					String deviceId = object.optString("device_id");
					if (cmdType == 2) {
						// A reply that arrives after a timeout or stop finds the state changed and
						// does not report success.
						if (mTaskStatus.compareAndSet(1, 3)) {
							notifySuccess(productId, deviceId);
						}
					} else {
						// Any cmdType other than 2 counts as a failed send.
						mTaskStatus.set(2);
						notifyError(ConfigError.WifiDataSendFailed);
					}
				} else {
					mTaskStatus.set(2);
					notifyError(ConfigError.WifiDataSendFailed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Catches every exit that left the state at 1, such as a reply that is not valid
				// JSON, and reports it as SocketError.
				if (mTaskStatus.compareAndSet(1, 2)) {
					notifyError(ConfigError.SocketError);
				}
				stopTimeoutCountDown();
				closeSocket();
			}

		}

		private void sendData() throws InterruptedException, JSONException, IOException {
			// 获取热点IP
			String hotspotIP = "";
			// Polls every 500 ms until a usable gateway address is found, giving up once the task
			// leaves state 1.
			while (TextUtils.isEmpty(hotspotIP)) {
				if (mTaskStatus.get() != 1) {
					throw new RuntimeException("任务不是启动状态");
				}
				WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wm.getConnectionInfo();
				if (info != null) {
					int ipAddress = info.getIpAddress();
					hotspotIP = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + ".1";
					DebugLog.INSTANCE.d(TAG, "热点服务ip是 ：" + hotspotIP);
					if (hotspotIP.startsWith("0")) {
						// 不合法的ip
						DebugLog.INSTANCE.e(TAG, "获取到的ip以0开头，不合法");
						hotspotIP = "";
					}
				}
				if (TextUtils.isEmpty(hotspotIP)) {
					// 获取不到的话，这里延时下
					DebugLog.INSTANCE.d(TAG, "获取不到ip地址，延时500ms");
					Thread.sleep(500);
				}
			}
			// 创建udp socket连接
			byte[] sendLen = getSendData().getBytes();
			// One socket is reused across resends; a new one is created only on the first send or
			// after closeSocket.
			if (dataSocket == null || dataSocket.isClosed()) {
				dataSocket = new DatagramSocket(); // 实例socket,然后udp协议
			}
			DatagramPacket sendPacket = new DatagramPacket(sendLen, sendLen.length,
					InetAddress.getByName(hotspotIP), SERVER_PORT);
			dataSocket.send(sendPacket);
			// The receive timeout is applied after each send, so it governs the receives that
			// follow.
			dataSocket.setSoTimeout(2 * 1000);
		}
	}

	class ConnectTask implements Runnable {
		private String ssid;
		private String password;

		public ConnectTask(String ssid, String password) {
			this.ssid = ssid;
			this.password = password;
		}

		@Override
		public void run() {
			try {
				// Connects to the fixed SERVER_IP and SERVER_PORT; the socket is kept in a field
				// so closeSocket can shut it.
				socket = new Socket(SERVER_IP, SERVER_PORT);
				output = new PrintWriter(socket.getOutputStream());
				input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// The reader thread starts before the send thread so that reply lines are read as
				// they arrive.
				new Thread(new ReadTask()).start();
				JSONObject object = new JSONObject();
				object.put("ssid", ssid);
				object.put("password", password);
				object.put("cmdType", 1);
				object.put("token", "YOUR_TOKEN");
				new Thread(new SendTask(object.toString())).start();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				closeSocket();
			} catch (IOException e) {
				e.printStackTrace();
				closeSocket();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class SendTask implements Runnable {
		private String message;

		SendTask(String message) {
			this.message = message;
		}

		public void run() {
			try {
				// output is set by ConnectTask before it starts this thread.
				output.write(message);
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ReadTask implements Runnable {
		public void run() {
			while (true) {
				try {
					// readLine blocks until a full line arrives; null or empty results are not
					// logged.
					String message = input.readLine();
					if (!TextUtils.isEmpty(message)) {
						DebugLog.INSTANCE.d(TAG, "收到数据：" + message);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
