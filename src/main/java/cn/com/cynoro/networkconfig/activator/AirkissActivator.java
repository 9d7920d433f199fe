/*
 * Runs one Wi‑Fi provisioning session over UDP broadcast: startConfigWifi resets state, then
 * starts a listener thread bound to port 10000, a sender thread that broadcasts the AirKissEncoder
 * sequence, and a timeout timer. The three run concurrently and coordinate only through
 * mTaskStatus: the sender repeats rounds while the status is 1, and the listener reads replies
 * while it is 1. Success, timeout and error each move the status away from 1 with compareAndSet or
 * a guarded set, so the listener callback receives one outcome per session. The listener
 * XOR-decodes each reply with the encoder's random char, then accepts a JSON reply whose "random"
 * matches. On acceptance it stores the device info, broadcasts the token to port 4320 and reports
 * success.
 */
package cn.com.cynoro.networkconfig.activator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.com.cynoro.bluetooth.ble.utils.HexUtils;
import cn.com.cynoro.log.DebugLog;
import cn.com.cynoro.networkconfig.airkiss.AirKissEncoder;
import cn.com.cynoro.networkconfig.entity.DeviceInfo;
import cn.com.cynoro.networkconfig.enums.ConfigError;
import cn.com.cynoro.networkconfig.utils.EncryptUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Status values 1 to 4 are written from the caller, the sender, the listener and the timer thread,
 * which is why the status is held in an AtomicInteger.
 */
class AirkissActivator extends BaseSmartActivator {
    private static final String TAG = "AirkissActivator";
    /**
     * 设备返回的确认字节个数
     */
    private static final int REPLY_BYTE_CONFIRM_TIMES = 5;
    /**
     * Set by the listener thread and closed from stopConfigWifi or the timeout, so a receive()
     * blocked on it throws and the listener loop ends.
     */
    DatagramSocket udpServerSocket = null;
    /**
     * 是否在等待随机字符
     */
    private boolean mWaitingRandomChar;
    /**
     * 接收数据的线程
     */
    private Thread mListenThread;
    /**
     * 发送数据的线程
     */
    private Thread mSendDataThread;
    /**
     * 超时计时器
     */
    private Timer mTimeoutTimer;
    /**
     * 任务状态
     * 0 初始状态 1 任务进行中 2 任务停止 3 任务成功 4 任务超时
     */
    private AtomicInteger mTaskStatus = new AtomicInteger(0);
    /**
     * 设备返回的字节计数
     */
    private int mReplyByteCount;

    /**
     * 随机字符
     */
    private char mRandomChar;
    /**
     * 设备信息
     */
    private DeviceInfo mDeviceInfo;
    /**
     * 设备token
     */
    private String deviceToken;

    public AirkissActivator(Context context) {
        super(context);
    }

    public AirkissActivator(ActivatorConfigListener activatorConfigListener) {
        super(activatorConfigListener);
    }

    /**
     * 开始配网wifi
     *
     * @param ssid    wifiSSID
     * @param pwd     wifi密码
     * @param token   设备的bindToken
     * @param timeout 超时毫秒数
     */
    @Override
    public void startConfigWifi(String ssid, String pwd, String token, int timeout) {
        if (ssid == null || TextUtils.isEmpty(ssid.trim())) {
            notifyError(ConfigError.SSIDEmpty);
            return;
        }
        // A restart is refused only while a session is active; after stop (2), success (3) or
        // timeout (4) a new session may start.
        if (mListenThread != null && mTaskStatus.get() == 1) {
            DebugLog.INSTANCE.e(TAG, "duplicate");
            notifyError(ConfigError.StartDuplicate);
            return;
        }
        mWaitingRandomChar = false;
        mReplyByteCount = 0;
        deviceToken = TextUtils.isEmpty(token) ? "" : token;
        mDeviceInfo = new DeviceInfo("", "");
        // The status must be 1 before the threads start, because the sender loop and the listener
        // loop both run only while it stays 1.
        mTaskStatus.set(1);
        // The listener thread is started before the sender and the timer; from here on the three
        // run concurrently.
        listenResult();
        startSendData(ssid, pwd);
        startTimeoutCountDown(timeout);
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown is pending; for example, a
     * timeout of 60000 fires once after 60 s unless it is cancelled.
     */
    private void startTimeoutCountDown(int timeout) {
        stopTimeoutCountDown();
        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                this.cancel();
                stopTimeoutCountDown();
                // compareAndSet(1, 4) fails if success, stop or an error already ended the task,
                // so a late timer reports nothing. Closing the socket wakes the blocked receive,
                // and because the status is 4 the listener's finally block does not report
                // SocketError as well.
                if (null != mListenThread && mTaskStatus.compareAndSet(1, 4)) {
                    closeListenSocket();
                    notifyTimeout();
                }
            }
        }, timeout);
    }

    /**
     * Timer.cancel drops the pending task; clearing the field lets the next countdown create a
     * fresh Timer.
     */
    private void stopTimeoutCountDown() {
        if (null != mTimeoutTimer) {
            try {
                mTimeoutTimer.cancel();
                mTimeoutTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopConfigWifi() {
        // Status 2 makes the sender stop at its next packet and the listener loop stop at its next
        // check; closing the socket ends a receive that is already blocked. No callback is sent
        // for a stop.
        mTaskStatus.set(2);
        stopTimeoutCountDown();
        closeListenSocket();
    }

    /**
     * 关闭监听socket，使阻塞的接收线程退出
     */
    private void closeListenSocket() {
        // The field is read once into a local, because the listener thread may replace it.
        DatagramSocket socket = udpServerSocket;
        if (null != socket) {
            socket.close();
        }
    }

    /**
     * 开始发送数据
     *
     * @param ssid    wifiSSID
     * @param psk     wifi密码
     */
    private void startSendData(final String ssid, final String psk) {
        mSendDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket udpSocket = null;
                // The buffer's contents are never written. Each entry from getEncodedData is used
                // as the datagram length, so the sizes of the broadcasts carry the encoding.
                byte[] s = new byte[1500];
                boolean continueSend = false;
                AirKissEncoder encode = new AirKissEncoder(ssid, psk);
                // This char is the XOR key the listener and sendTokenCmd use, and the value a
                // reply's "random" field must equal.
                mRandomChar = encode.getRandomChar();
                mWaitingRandomChar = true;
                mReplyByteCount = 0;
                try {
                    final String targetHost = "255.255.255.255";
                    udpSocket = new DatagramSocket();
                    udpSocket.setBroadcast(true);

                    // Each round broadcasts the whole encoded sequence 4 ms apart, then pauses 1.5
                    // s. For example, 200 entries take about 0.8 s, so one round takes about 2.3
                    // s.
                    do {
                        int[] data = encode.getEncodedData();
                        for (int i = 0; i < data.length; i++) {
                            // This break only leaves the for loop; the check after it then ends
                            // the do-while, because the status is no longer 1.
                            if (mTaskStatus.get() == 2 || mTaskStatus.get() == 4) {
                                break;
                            }
                            DatagramPacket localPacket = new DatagramPacket(s,
                                    data[i], InetAddress.getByName(targetHost),
                                    10000);
                            udpSocket.send(localPacket);
                            // 每包之间间隔4毫秒
                            Thread.sleep(4);
                        }
                        // The product id stays empty, from the DeviceInfo("", "") created in
                        // startConfigWifi, until the listener accepts a reply.
                        if (mTaskStatus.get() == 1 && TextUtils.isEmpty(mDeviceInfo.getProductId())) {
                            continueSend = true;
                            Thread.sleep(1500);
                        } else {
                            continueSend = false;
                        }
                        DebugLog.INSTANCE.d(TAG, "continueSend: " + continueSend + " status" + mTaskStatus.get() + " productid: " + mDeviceInfo.getProductId());
                    } while (continueSend);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error is reported only for a live task. Setting 2 first makes the timer's
                    // compareAndSet fail and keeps the listener's finally block from reporting
                    // again.
                    if (mTaskStatus.get() == 1) {
                        mTaskStatus.set(2);
                        notifyError(ConfigError.SocketError);
                    }
                } finally {
                    try {
                        udpSocket.disconnect();
                        udpSocket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mSendDataThread.start();
    }

    @SuppressLint("WifiManagerLeak")
    private void listenResult() {
        // The multicast lock is held around each receive and released afterwards.
        WifiManager wm = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        final WifiManager.MulticastLock lock = wm.createMulticastLock("udpwifi");

        mListenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    // A socket left from an earlier session still holds port 10000. It is closed
                    // and given a short pause so that the new bind below can succeed.
                    if (null != udpServerSocket && udpServerSocket.isConnected()) {
                        try {
                            udpServerSocket.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != udpServerSocket && !udpServerSocket.isClosed()) {
                        try {
                            udpServerSocket.close();
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If the port is still in use, this throws SocketException; the finally block
                    // then reports SocketError while the status is still 1.
                    socket = new DatagramSocket(10000);
                    udpServerSocket = socket;
                    // The loop ends when the status changes, on the success break, or when a
                    // closed socket makes receive throw.
                    while (mTaskStatus.get() == 1) {
                        byte[] message = new byte[1024];
                        DatagramPacket packet = new DatagramPacket(message,
                                message.length);
                        try {
                            lock.acquire();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        socket.receive(packet);
                        // data is the whole 1024-byte buffer; length is only logged.
                        byte[] data = packet.getData();
                        String hostIp = packet.getAddress().getHostAddress();
                        int port = packet.getPort();
                        int length = packet.getLength();
                        try {
                            lock.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DebugLog.INSTANCE.e(TAG, "发送端: " + "ip:" + hostIp + " port: " + port
                                + " length: " + length);

                        // Only datagrams whose source port is 4320 or 10000 are considered.
                        if (port != 4320 && port != 10000) {
                            // 端口不匹配忽略
                            DebugLog.INSTANCE.e(TAG, "端口不匹配，忽略");
                            continue;
                        }
                        // 忽略全零的空包
                        if (TextUtils.isEmpty(HexUtils.byte2hex(data, false).replaceAll("0", ""))) {
                            DebugLog.INSTANCE.e(TAG, "忽略空数据: " + data.length);
                            continue;
                        }

                        DebugLog.INSTANCE.d(TAG, "收到wifi原始信息：" + HexUtils.byte2hex(data, true));
                        // Every byte is XORed with the low byte of mRandomChar, the same key
                        // sendTokenCmd uses to encode the token.
                        byte[] decryptedData = EncryptUtils.xor(data, (byte) mRandomChar);
                        DebugLog.INSTANCE.d(TAG, "收到wifi异或后信息：" + HexUtils.byte2hex(decryptedData, true));

                        String s = new String(decryptedData, StandardCharsets.UTF_8);
                        DebugLog.INSTANCE.d(TAG, "字符串： " + s);
                        try {
                            JSONObject messageInfo = new JSONObject(s);
                            // A reply is accepted only if it has "random", a non-empty product_id,
                            // and random equal to the char's code; for example, random 65 matches
                            // the char 'A'.
                            if (messageInfo.has("random")) {
                                DebugLog.INSTANCE.d(TAG, "有random参数");
                                int randomCode = messageInfo.optInt("random");
                                String productId = messageInfo.optString("product_id");
                                String deviceId = messageInfo.optString("device_id");

                                if (!TextUtils.isEmpty(productId)) {
                                    DebugLog.INSTANCE.d(TAG, "有productId参数");
                                    if (randomCode == mRandomChar) {
                                        mDeviceInfo = new DeviceInfo(productId, deviceId);
                                        // The token is broadcast synchronously on this thread
                                        // before success is reported.
                                        sendTokenCmd();
                                        // compareAndSet(1, 3) keeps success from being reported
                                        // after a timeout or stop. The non-empty product id also
                                        // ends the sender's loop after its current round.
                                        if (mTaskStatus.compareAndSet(1, 3)) {
                                            notifySuccess();
                                        }
                                        DebugLog.INSTANCE.d("TAG", "success");
                                        // The socket is closed in finally; status 3 means no error
                                        // is reported there.
                                        break;
                                    } else {
                                        DebugLog.INSTANCE.e(TAG, "random不匹配，忽略");
                                    }
                                }
                            } else {
                                DebugLog.INSTANCE.e(TAG, "无random参数");
                            }
                        } catch (Exception e) {
                            // Non-JSON or malformed replies are skipped, and listening continues.
                            e.printStackTrace();
                        }
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != socket) {
                            socket.disconnect();
                            socket.close();
                        }
                        // Only the newest listener thread reports. An older thread whose socket
                        // was closed by a newer session no longer equals mListenThread and stays
                        // silent. The error is sent only if the loop ended while the status was
                        // still 1.
                        if (Thread.currentThread() == mListenThread && mTaskStatus.get() == 1) {
                            mTaskStatus.set(2);
                            notifyError(ConfigError.SocketError);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // 锁未持有时 release 会抛异常
                            lock.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        mListenThread.start();
    }

    /**
     * 向设备发送设备token
     */
    private void sendTokenCmd() {
        // Broadcasts {"token", "version":"1"} once to port 4320, XOR-encoded with mRandomChar.
        // Failures are only printed and do not change the status.
        DatagramSocket udpSocket = null;
        try {
            final String targetHost = "255.255.255.255";

            udpSocket = new DatagramSocket();
            udpSocket.setBroadcast(true);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", deviceToken);
            jsonObject.put("version", "1");
            byte[] sendData = EncryptUtils.xor(jsonObject.toString().getBytes(), (byte) mRandomChar);
            DatagramPacket localPacket = new DatagramPacket(sendData,
                    sendData.length, InetAddress.getByName(targetHost),
                    4320);

            DebugLog.INSTANCE.d(TAG, "开始发送token命令： " + jsonObject.toString());
            udpSocket.send(localPacket);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                udpSocket.disconnect();
                udpSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs on the listener thread and reads the mDeviceInfo stored just before it.
     */
    private void notifySuccess() {
        if (null != mOnConfigListener) {
            mOnConfigListener.onConfigSuccess(mDeviceInfo.getProductId(), mDeviceInfo.getDeviceId());
        }
    }

    /**
     * Called on the caller's thread for start errors, and on the sender or listener thread for
     * socket errors.
     */
    private void notifyError(ConfigError typeError) {
        if (null != mOnConfigListener) {
            mOnConfigListener.onConfigFailed(typeError);
        }
    }

    /**
     * Runs on the timer thread, after the timer's compareAndSet has won.
     */
    private void notifyTimeout() {
        if (null != mOnConfigListener) {
            mOnConfigListener.onConfigFailed(ConfigError.TimeOut);
        }
    }
}
