/*
 * Provisions a device's Wi-Fi over Bluetooth LE. initParams builds a BluetoothClientManager from
 * the UUID fields, so setOtaUUID must come first; the caller then scans and connects through it,
 * and startConfigWifi sends the SSID, password and token packets on a background thread while a
 * Timer limits the whole run. Device replies arrive in onNotifyData, which rebuilds split payloads
 * per key, parses device info and reports success, or reports failure for some status codes.
 * mTaskStatus is shared by the timer thread and the callbacks (0 idle, 1 running, 2 failed, 3
 * succeeded, 4 timed out), and leaving state 1 decides which single outcome is reported. Scan,
 * pairing and MTU events go to a BluetoothListener.
 */
package cn.com.cynoro.networkconfig.activator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.cynoro.bluetooth.ble.BleParameterSettings;
import cn.com.cynoro.bluetooth.ble.BluetoothClientManager;
import cn.com.cynoro.bluetooth.ble.callbacks.BleConnectCallback;
import cn.com.cynoro.bluetooth.ble.callbacks.BleScanCallback;
import cn.com.cynoro.bluetooth.ble.callbacks.BleSendCallback;
import cn.com.cynoro.bluetooth.ble.utils.HexUtils;
import cn.com.cynoro.log.DebugLog;
import cn.com.cynoro.networkconfig.entity.DeviceInfo;
import cn.com.cynoro.networkconfig.enums.ConfigError;
import cn.com.cynoro.networkconfig.utils.BitUtils;
import cn.com.cynoro.networkconfig.utils.BleDataUtils;
import cn.com.cynoro.networkconfig.utils.ByteUtils;
import cn.com.cynoro.networkconfig.utils.EncryptUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 蓝牙配网激活器
 */
class BluetoothActivator extends BaseSmartActivator implements BleConnectCallback,
        BleScanCallback, BleSendCallback {
    private static final String TAG = "BluetoothActivator";
    /**
     * Bound to the main looper, so the delayed start and sendDelay posts run on the main thread,
     * and cleanUp can drop any that are still pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private UUID SERVICE_UUID;
    private UUID WRITE_UUID;
    private UUID INDICATE_UUID;
    private UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID;
    private UUID mOtaWriteCharacteristicUUID;
    private UUID mOtaReadCharacteristicUUID;
    private int mTimeout;
    private Timer mTimeoutTimer;
    private DeviceInfo mDeviceInfo;
    /**
     * Run state shared across threads; the success and timeout paths leave 1 only through
     * compareAndSet, so only the first of them reports.
     */
    private AtomicInteger mTaskStatus = new AtomicInteger(0);
    private BluetoothClientManager mBluetoothClientManager;
    private String mSSID;
    private String mPassword;
    /**
     * Packets are cut to mMTU - 3 bytes, which is 20 with this starting value.
     */
    private int mMTU = 23;
    /**
     * Partial notification payloads, keyed by the low nibble of a frame's first byte, kept until
     * the last fragment arrives.
     */
    private HashMap<Byte, byte[]> tempNotifyData = new HashMap<>();
    private boolean isOta = false;

    public BluetoothActivator(Context context) {
        super(context);
    }

    /**
     * 初始化蓝牙对象
     */
    public void initParams() {
        // The UUID fields are read here, so a later setOtaUUID call has no effect on the manager
        // built below.
        BleParameterSettings.Builder builder = new BleParameterSettings.Builder();
        builder.setBleScanCallback(this)
                .setBleWriteCallback(this)
                .setBleConnectCallback(this)
                .setReportDelayMillis(0)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setScanFilter(null);
        builder.setServiceUUID(SERVICE_UUID);
        builder.setWriteCharacteristicUUID(WRITE_UUID);//写
        builder.setReadCharacteristicUUID(INDICATE_UUID);
        builder.setDescriptorUUID(CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID);

        mBluetoothClientManager = new BluetoothClientManager(mContext, builder.build());
    }

    /**
     * 设置UUID
     */
    public void setOtaUUID(UUID SERVICE_UUID, UUID WRITE_UUID, UUID INDICATE_UUID, UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID, UUID otaWriteCharacteristicUUID, UUID otaReadCharacteristicUUID) {
        // These values only take effect if initParams runs after this call.
        this.isOta = true;
        this.SERVICE_UUID = SERVICE_UUID;
        this.WRITE_UUID = WRITE_UUID;
        this.INDICATE_UUID = INDICATE_UUID;
        this.CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID = CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID;
        mOtaWriteCharacteristicUUID = otaWriteCharacteristicUUID;
        mOtaReadCharacteristicUUID = otaReadCharacteristicUUID;
    }

    public void setOta(boolean ota) {
        isOta = ota;
    }

    /**
     * 开启蓝牙配网
     */
    @Override
    public void startConfigWifi(String ssid, String password, String token, int timeout) {
        // The trim applies only to the emptiness check; the SSID is stored and sent untrimmed.
        if (ssid == null || TextUtils.isEmpty(ssid.trim())) {
            notifyError(ConfigError.SSIDEmpty);
        } else {
            this.mSSID = ssid;
            this.mPassword = password;
            this.mTimeout = timeout;
            mDeviceInfo = new DeviceInfo("", "");

            // Set to running before the timer starts, because the timer only reports a timeout if
            // it can move the state from 1 to 4.
            mTaskStatus.set(1);
            startTimeoutCountDown(timeout);

            // The one-second delay counts against the timeout, which started above. Because it is
            // posted on mHandler, a stop during that second removes it before anything is sent.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendPackages(ssid, password, token);
                }
            }, 1000);
        }
    }

    private void sendPackages(String ssid, String password, String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the protocol packets, each at most mMTU - 3 bytes long.
                    List<String> netCmds = BleDataUtils.getNetConfigMsgPackage(mContext, ssid, password, token, false, mMTU - 3); // 获取需要发送的netCommd命令
                    for (int i = 0; i < netCmds.size(); i++) {
                        String netCmd = netCmds.get(i);
                        DebugLog.INSTANCE.d(TAG, "netcmd: " + HexUtils.getPrintHex(netCmd));
                        mBluetoothClientManager.startSend(netCmd);
                        // There is a pause between packets but none after the last, so three
                        // packets take about 400 ms of sleep in total.
                        if (i < netCmds.size() - 1) {
                            Thread.sleep(200);  //多包发送，每包之间间隔一段时间
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 停止配网
     */
    @Override
    public void stopConfigWifi() {
        // The state is cleared first so that a timer firing at the same moment fails its
        // compareAndSet and reports nothing.
        mTaskStatus.set(0);
        stopTimeoutCountDown();
        cleanUp();
    }

    /**
     * 判断蓝牙是否打开
     */
    public boolean isBluetoothEnabled() {
        return mBluetoothClientManager.isBluetoothEnabled();
    }

    /**
     * 释放蓝牙资源
     */
    private void cleanUp() {
        // Removing every handler callback also cancels a pending delayed start or sendDelay post.
        mBluetoothClientManager.stopScan();
        mBluetoothClientManager.disconnect();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始扫描蓝牙
     */
    public void scanBluetoothDevice() {
        mBluetoothClientManager.scanLeDevice();
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onBluetoothServiceDiscoveryError() {
        // Failure is reported here without changing mTaskStatus or the timer.
        if (mOnConfigListener != null) {
            mOnConfigListener.onConfigFailed(ConfigError.BLEDiscoverServiceFailed);
        }
    }

    @Override
    public void onConnectFail() {
        if (mOnConfigListener != null) {
            mOnConfigListener.onConfigFailed(ConfigError.BLEConnectFailed);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        DebugLog.INSTANCE.d(TAG, "onMTUChanged() called with: mtu = [" + mtu + "]");

        // The MTU is only forwarded to the listener; mMTU is not changed here.
        if (mBluetoothListener != null) {
            mBluetoothListener.onMTUChanged(mtu);
        }
    }

    @Override
    public void onNotifyData(byte[] bytes) {
        DebugLog.INSTANCE.d(TAG, "notify:" + HexUtils.byte2hex(bytes, true));
        // Frame layout: byte 0 is flags (low nibble is the buffer key, bit 4 as tested by BitUtils
        // marks the XOR step), byte 1 is the type 14, byte 2 holds the packet numbers, byte 3 is
        // the payload length, and the payload follows.
        if (bytes.length > 3 && bytes[1] == 14) {//返回协议

            byte fag = bytes[0];
            byte key = (byte) (fag & 0x0F);
            boolean isCRC = BitUtils.checkBitValue(fag, 4);
            byte payLen = bytes[3];//len
            // Only frames whose length equals the header plus the payload are handled, for example
            // payLen 6 in a 10-byte frame. Because payLen is a signed byte, values above 127 are
            // negative and never match.
            if (bytes.length == payLen + 4) {//收到正确的返回数据
                byte[] msgRecv = ByteUtils.subBytes(bytes, 4, payLen);
                if (isCRC) {
                    msgRecv = EncryptUtils.xor(msgRecv, payLen);
                }

                byte num = bytes[2];
                // The high nibble goes to currentNo and the low nibble to totalNo. With 0x20 the
                // buffer starts, 0x21 appends, and 0x22 completes because its low nibble equals
                // the high nibble 2. A high nibble of 8 or more shifts to a negative value and is
                // handled as unsplit.
                int currentNo = (byte) (num >> 4);
                int totalNo = (byte) (num & 0x0F);

                if (currentNo > 0) {//分包
                    if (totalNo == 0) {//第一包
                        tempNotifyData.put(key, msgRecv);
                    } else {
                        byte[] originData = tempNotifyData.get(key);
                        // A later fragment with no buffered start is appended to an empty array.
                        if (originData == null) {
                            originData = new byte[0];
                        }
                        msgRecv = ByteUtils.byteCat(originData, msgRecv);
                        tempNotifyData.put(key, msgRecv);
                        if (totalNo == currentNo) {
                            // The buffer is cleared before parsing, so the next message with the
                            // same key starts fresh.
                            tempNotifyData.remove(key);
                            DebugLog.INSTANCE.d(TAG, "all payload: " + HexUtils.byte2hex(msgRecv, true));
                            mDeviceInfo = BleDataUtils.parseDeviceInfo(msgRecv);
                            // Success is reported only while the run is still in state 1. The
                            // timer is not stopped here, but its later compareAndSet fails.
                            if (mOnConfigListener != null && mTaskStatus.compareAndSet(1, 3)) {
                                mOnConfigListener.onConfigSuccess(mDeviceInfo.getProductId(), mDeviceInfo.getDeviceId());
                                DebugLog.INSTANCE.d(TAG, "----onConfigSuccess success-----------");
                            } else {
                                DebugLog.INSTANCE.d(TAG, "empty  observer");
                            }
                        } else {
                            DebugLog.INSTANCE.d(TAG, "temp payload: " + HexUtils.byte2hex(msgRecv, true));
                        }
                    }
                } else {//不分包
                    mDeviceInfo = BleDataUtils.parseDeviceInfo(msgRecv);
                    if (mOnConfigListener != null && mTaskStatus.compareAndSet(1, 3)) {
                        mOnConfigListener.onConfigSuccess(mDeviceInfo.getProductId(), mDeviceInfo.getDeviceId());
                        DebugLog.INSTANCE.d(TAG, "----onConfigSuccess success-----------");
                    } else {
                        DebugLog.INSTANCE.d(TAG, "empty  observer");
                    }
                }
            }

        } else if (bytes.length == 5) {//设备，返回配网状态结果
            if (bytes[1] == 1
                    && bytes[2] == 0 && bytes[3] == 1) {
                DebugLog.INSTANCE.d(TAG, "设备返回状态" + bytes[4]);
                byte status = bytes[4];
                if (status == 3 ||
                        status == 5) {
                    // Resources are released even when no listener is set or the run is no longer
                    // active.
                    cleanUp();
                    if (mOnConfigListener != null && mTaskStatus.get() == 1) {
                        // Moving to state 2 makes the pending timer's compareAndSet fail, so no
                        // timeout follows this failure.
                        mTaskStatus.set(2);
                        mOnConfigListener.onConfigFailed(ConfigError.BLEGetDeviceInfoFailed);
                    }
                }
            }
        }
    }

    private void startTimeoutCountDown(int timeout) {
        // Cancels any earlier countdown so that only one timer is live.
        stopTimeoutCountDown();

        mTimeoutTimer = new Timer();
        // Runs on the Timer's own thread, so the timeout failure reaches the listener from that
        // thread, not the main thread. The delay is in milliseconds.
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DebugLog.INSTANCE.d(TAG, "计时时间到！");
                cancel();
                stopTimeoutCountDown();
                DebugLog.INSTANCE.d(TAG, "status: " + mTaskStatus.get());
                // The timeout is reported only if no other outcome has already left state 1.
                if (mTaskStatus.compareAndSet(1, 4)) {
                    notifyError(ConfigError.TimeOut);
                    cleanUp();
                }

            }
        }, timeout);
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

    private void sendDelay(final String data, int delayTime) {
        // The post goes through mHandler, so cleanUp discards it if it has not yet run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothClientManager.startSend(data);
            }
        }, delayTime);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (mBluetoothListener != null) {
            mBluetoothListener.onBluetoothDeviceDiscovery(result);
        }
    }

    /**
     * Reports the error only and leaves mTaskStatus and the timer as they are.
     */
    private void notifyError(ConfigError error) {
        if (mOnConfigListener != null) {
            mOnConfigListener.onConfigFailed(error);
        }
    }

    @Override
    public void onBluetoothPairingSuccess() {
        if (mBluetoothListener != null) {
            mBluetoothListener.onBluetoothPairingSuccess();
        }
    }

    public void stopScanBluetoothDevice() {
        mBluetoothClientManager.stopScan();
    }

    public void connectBluetoothDevice(BluetoothDevice device) {
        DebugLog.INSTANCE.d(TAG, "connectBluetoothDevice() called with: device = [" + device + "]");
        // Needs initParams to have run first, since it uses mBluetoothClientManager.
        mBluetoothClientManager.startConnect(device);
    }

    private BluetoothListener mBluetoothListener;

    public void setBluetoothListener(BluetoothListener bluetoothListener) {
        mBluetoothListener = bluetoothListener;
    }

    /**
     * Receives the scan, pairing and MTU events this activator forwards. Each event is dropped
     * while no listener is set.
     */
    interface BluetoothListener {
        void onBluetoothDeviceDiscovery(ScanResult result);

        void onBluetoothPairingSuccess();

        void onMTUChanged(int mtu);
    }

}
