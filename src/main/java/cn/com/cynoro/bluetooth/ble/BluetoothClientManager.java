/*
 * Drives one Android BLE central connection: scanning, connecting over GATT to a chosen device,
 * enabling indications on the configured read characteristic, requesting a larger MTU, and writing
 * hex-encoded payloads to the write characteristic. The constructor takes the service, write, read
 * and descriptor UUIDs plus optional scan, connect and send listeners from the settings object,
 * and the scan and GATT callbacks are relayed to those listeners. The expected order is
 * scanLeDevice, then startConnect with a device from the scan results, then startSend once the
 * connection is up. Scan results reach the listener through a Handler tied to the constructing
 * thread's looper, while GATT events are forwarded on the thread the Bluetooth stack calls back
 * on.
 */
package cn.com.cynoro.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import cn.com.cynoro.bluetooth.ble.callbacks.BleConnectCallback;
import cn.com.cynoro.bluetooth.ble.callbacks.BleScanCallback;
import cn.com.cynoro.bluetooth.ble.callbacks.BleSendCallback;
import cn.com.cynoro.bluetooth.ble.exceptions.BleException;
import cn.com.cynoro.bluetooth.ble.utils.HexUtils;
import cn.com.cynoro.log.DebugLog;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BluetoothClientManager {
    private static String TAG = BluetoothClientManager.class.getSimpleName();
    /**
     * 我要使用的Service的UUID
     */
    private static UUID SERVICE_UUID;
    /**
     * 用来发送消息的Characteristic的UUID
     */
    private static UUID WRITE_UUID;
    /**
     * 用来接收Notification的Characteristic的UUID
     */
    private static UUID INDICATE_UUID;
    /**
     * 更改通知类型的Descriptor的UUID
     */
    protected static UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID;

    private Context mContext;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current GATT client; set by initBleGatt, and null after disconnect or before the first
     * connect.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Device passed to startConnect; it stays set after a failure so the delayed retry in
     * onConnectionStateChange can reconnect to it.
     */
    private BluetoothDevice mDevice;

    /**
     * Built on the constructing thread, so relayed scan results and the one-second reconnect retry
     * run on that thread's looper, and stopScan can cancel both.
     */
    private Handler mHandler = new Handler();

    /**
     * Read and written under this instance's monitor in the scan thread and stopScan, so a stop
     * issued before the worker thread starts scanning cancels that start.
     */
    private boolean mScanning;
    /**
     * Set on STATE_CONNECTED; startSend does nothing until it is true.
     */
    private boolean isServiceConnected;

    /**
     * Each listener may be null, and every use checks for that before calling it.
     */
    BleScanCallback mBleScanCallback;
    BleConnectCallback mBleConnectCallback;
    BleSendCallback mBleSendCallback;

    /**
     * The UUID fields are static, so this constructor overwrites them for every instance. Settings
     * must return non-null service and write UUIDs, because toString is called on them for the log
     * line.
     */
    public BluetoothClientManager(Context context, BleParameterSettings settings) {
        this.mContext = context;
        SERVICE_UUID = settings.getServiceUUID();
        WRITE_UUID = settings.getWriteCharacteristicUUID();
        INDICATE_UUID = settings.getReadCharacteristicUUID();
        CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID = settings.getDescriptorUUID();
        DebugLog.INSTANCE.i(TAG, "BluetoothClientManager SERVICE_UUID:" + SERVICE_UUID.toString() + ",WRITE_UUID:" + WRITE_UUID.toString()
                + ",INDICATE_UUID:" + INDICATE_UUID + ",CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID:" + CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID);
        mBleConnectCallback = settings.getBleConnectCallback();
        mBleScanCallback = settings.getBleScanCallback();
        mBleSendCallback = settings.getBleSendCallback();
        mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Each string must be in the form UUID.fromString accepts, or an IllegalArgumentException is
     * thrown. The descriptor UUID is left unchanged, and all instances see the new values.
     */
    public void setCommonUUID(String server, String write, String indicate) {
        SERVICE_UUID = UUID.fromString(server);
        WRITE_UUID = UUID.fromString(write);
        INDICATE_UUID = UUID.fromString(indicate);
    }

    /**
     * Check if bluetooth is enabled
     */
    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * 扫描附近设备
     */
    public void scanLeDevice() {
        // When Bluetooth is off this returns silently, without any listener call.
        if (!isBluetoothEnabled()) {
            return;
        }

        // A running scan is stopped first, which also fires onStopScan and clears pending handler
        // posts.
        if (mScanning) {
            stopScan();
        }

        // The flag is raised before the thread starts so that a stopScan racing the thread is
        // still honored by the check below.
        mScanning = true;;

        // Setup and startScan run on a new thread, and the listener's startScan is called on that
        // thread, not through the handler.
        new Thread(() -> {
            BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            ScanSettings.Builder settingBuilder = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            // The callback-type and match-mode setters exist only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                settingBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            }
            //OffloadedScanBatching相关
            if (mBluetoothAdapter.isOffloadedScanBatchingSupported()) {
                // A report delay of 0 delivers each result at once rather than in batches.
                settingBuilder.setReportDelay(0);
            }
            // The flag is checked again under the lock stopScan takes, so a stop that lands
            // between scanLeDevice and this point prevents the scan from starting.
            synchronized (BluetoothClientManager.this) {
                if (!mScanning) {
                    return;
                }
                // A null filter list reports every advertising device.
                bluetoothLeScanner.startScan(null, settingBuilder.build(), scanCallback);
            }

            if (mBleScanCallback != null) {
                mBleScanCallback.startScan();
            }
        }).start();
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        synchronized (this) {
            mScanning = false;
            // getBluetoothLeScanner returns null while Bluetooth is off, hence the check before
            // stopping.
            if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        }
        // Removes every pending post, including queued scan results and a reconnect retry
        // scheduled after a connection error; startConnect relies on this before opening a new
        // connection.
        mHandler.removeCallbacksAndMessages(null);
        if (mBleScanCallback != null) {
            // Fired even if no scan was running.
            mBleScanCallback.onStopScan();
        }
    }

    /**
     * Each result is moved onto mHandler's thread before it reaches the listener. This same
     * instance must be passed to stopScan for the scan to stop.
     */
    final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            mHandler.post(() -> {
                if (mBleScanCallback != null) {
                    mBleScanCallback.onScanResult(callbackType, result);
                }
            });
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            mHandler.post(() -> {
                if (mBleScanCallback != null) {
                    mBleScanCallback.onBatchScanResults(results);
                }
            });
        }

        @Override
        public void onScanFailed(final int errorCode) {
            mHandler.post(() -> {
                if (mBleScanCallback != null) {
                    mBleScanCallback.onScanFailed(errorCode);
                }
            });
        }
    };

    /**
     * Exceptions from the GATT calls are printed and swallowed, so the reference is nulled in
     * every case where one was held.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.close();
                mBluetoothGatt.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBluetoothGatt = null;
        }
    }

    /**
     * mDevice must be non-null. The returned client only starts the connection; its outcome
     * arrives later in mGattCallback. From API 23 the LE transport is requested explicitly.
     */
    private BluetoothGatt initBleGatt() {
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = mDevice.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = mDevice.connectGatt(mContext, false, mGattCallback);
        }
        return mBluetoothGatt;
    }

    /**
     * Stopping the scan and dropping any previous client first means only one GATT client is held
     * at a time.
     */
    public void startConnect(final BluetoothDevice device) {
        this.mDevice = device;
        stopScan();
        disconnect();
        mBluetoothGatt = initBleGatt();
    }

    /**
     * Sends the hex string, converted to bytes by HexUtils.hex2Bytes, to the write characteristic.
     * If there is no client, no connection yet, or the service or characteristic is missing,
     * nothing is sent and no listener is called.
     */
    public void startSend(String hexData) {
        if (mBluetoothGatt != null && isServiceConnected) {
            BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UUID);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service
                        .getCharacteristic(WRITE_UUID);
                if (characteristic != null) {
                    characteristic.setValue(HexUtils.hex2Bytes(hexData));
                    // Android runs one GATT operation at a time, so this returns false while
                    // another one is pending; that case is reported at once as failure code -1.
                    // True only means the write was queued, and its result comes in
                    // onCharacteristicWrite.
                    boolean isSuccess = mBluetoothGatt.writeCharacteristic(characteristic);
                    if (mBleSendCallback != null) {
                        if (isSuccess) {
                            mBleSendCallback.onSending();
                        } else {
                            mBleSendCallback.onWriteFailure(new BleException(-1, "蓝牙发送数据失败"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the GATT stack's events, forwards each one to the connect or send listener, and
     * steps through setup: connect, discover services, enable indications, then request the MTU.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (mBleConnectCallback != null) {
                mBleConnectCallback.onConnectionStateChange(gatt, status, newState);
            }
            // Any non-success status tears the connection down and, when a device is remembered,
            // schedules a new connectGatt one second later on mHandler. Each later failure
            // schedules another attempt; stopScan, which startConnect also calls, removes a
            // pending one.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                final String errorMessage = "Cannot connect device with error status: " + status;
                gatt.close();
                disconnect();
                DebugLog.INSTANCE.d(TAG, errorMessage);
                if (mDevice != null) {
                    DebugLog.INSTANCE.d(TAG, "准备重连");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBluetoothGatt = initBleGatt();
                        }
                    }, 1000L);
                }
                return;
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // This lets startSend write as soon as the link is up, before discovery finishes;
                // startSend still returns quietly if the service is not found yet.
                isServiceConnected = true;
                // 发现服务
                boolean isSuccess = mBluetoothGatt.discoverServices();
                Log.i(TAG, "Attempting to start service discovery:" + isSuccess);
                DebugLog.INSTANCE.d(TAG, "onConnectionStateChange: 连接成功");
                if (mBleConnectCallback != null) {
                    mBleConnectCallback.onConnect();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mBleConnectCallback != null) {
                    mBleConnectCallback.onConnectFail();
                }
                disconnect();
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            DebugLog.INSTANCE.d(TAG, "onServicesDiscovered发现服务 : " + status + ",SERVICE_UUID:" + SERVICE_UUID.toString());
            if (mBleConnectCallback != null) {
                mBleConnectCallback.onServicesDiscovered(gatt, status);
            }
            // On a failed discovery only onServicesDiscovered above tells the listener; nothing
            // else happens.
            if (status == BluetoothGatt.GATT_SUCCESS && gatt != null) {
                BluetoothGattService service = gatt.getService(SERVICE_UUID);
                if (service != null) {
                    BluetoothGattCharacteristic writeCharacter = service.getCharacteristic(WRITE_UUID);
                    BluetoothGattCharacteristic nofityCharacter = service.getCharacteristic(INDICATE_UUID);

                    // enable the indication on the notify characteristic
                    boolean isDescriptorWriting = setCharacteristicNotification(gatt, nofityCharacter, true);
                    // The result tells whether a descriptor write is pending. Only one GATT
                    // operation may run at a time, so in that case the MTU request waits for
                    // onDescriptorWrite.
                    if (mBleConnectCallback != null) {
                        // Both characteristics must exist; otherwise the link is dropped and a
                        // discovery error is reported. This whole branch, including requestMtu, is
                        // skipped when there is no connect listener.
                        if (writeCharacter != null && nofityCharacter != null) {
                            mBleConnectCallback.onBluetoothPairingSuccess();
                            // request a larger MTU, after the descriptor write completes when one is pending
                            if (!isDescriptorWriting) {
                                // 131 is the requested ATT MTU, which allows 131 - 3 = 128 payload
                                // bytes per write. The peer may grant less, and the granted value
                                // arrives in onMtuChanged.
                                gatt.requestMtu(131);
                            }
                        } else {
                            disconnect();
                            mBleConnectCallback.onBluetoothServiceDiscoveryError();
                        }
                    }
                } else {
                    if (mBleConnectCallback != null) {
                        disconnect();
                        mBleConnectCallback.onBluetoothServiceDiscoveryError();
                    }
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            DebugLog.INSTANCE.d(TAG, "onMtuChanged() called with: gatt = [" + gatt + "], mtu = [" + mtu + "], status = [" + status + "]");
            if (mBleConnectCallback != null) {
                mBleConnectCallback.onMtuChanged(gatt, mtu, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (mBleConnectCallback != null) {
                mBleConnectCallback.onCharacteristicRead(gatt, characteristic, status);
            }
            final byte[] data = characteristic.getValue();
            DebugLog.INSTANCE.d(TAG, "read value: " + Arrays.toString(data));
            DebugLog.INSTANCE.d(TAG, "callback characteristic read status " + status
                    + " in thread " + Thread.currentThread());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                DebugLog.INSTANCE.d(TAG, "read value: " + characteristic.getValue());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (mBleConnectCallback != null) {
                // Runs after the indication descriptor write queued in onServicesDiscovered has
                // completed, so the MTU request does not overlap it. As there, it is skipped when
                // no connect listener is set.
                mBleConnectCallback.onDescriptorWrite(gatt, descriptor, status);
                // request a larger MTU
                gatt.requestMtu(131);
            }
            DebugLog.INSTANCE.d(TAG, "onDescriptorWrite: 设置成功");
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (mBleConnectCallback != null) {
                mBleConnectCallback.onDescriptorRead(gatt, descriptor, status);
            }
            DebugLog.INSTANCE.d(TAG, "onDescriptorRead() called with: gatt = [" + gatt + "], descriptor = [" + descriptor + "], status = [" + status + "]");
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Called for every completed write; the status selects success or failure.
            if (mBleSendCallback != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mBleSendCallback.onWriteSuccess();
                } else {
                    // The GATT status becomes the exception code here, while -1 is used when
                    // startSend could not queue the write.
                    mBleSendCallback.onWriteFailure(new BleException(status, "蓝牙发送数据失败"));
                }
            }
            DebugLog.INSTANCE.d(TAG, "onCharacteristicWrite: 发送成功");
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Indications enabled in onServicesDiscovered arrive here, and the raw bytes of each
            // update are passed to the listener unchanged.
            final byte[] data = characteristic.getValue();
            DebugLog.INSTANCE.d(TAG, "read value: " + Arrays.toString(data));
            if (mBleConnectCallback != null) {
                mBleConnectCallback.onNotifyData(data);
            }
        }
    };

    /**
     * Enables or disables the indication on a given characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable indication.  False otherwise.
     */
    private boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Returns true only when a descriptor write was queued. When the characteristic exists but
        // the descriptor does not, local notification is still switched on and false is returned.
        if (characteristic == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID);
        if (descriptor == null) {
            return false;
        }
        // Enabling writes the indication value to the client configuration descriptor; disabling
        // writes two zero bytes, which turns off both notifications and indications.
        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : new byte[]{0, 0});
        return gatt.writeDescriptor(descriptor);
    }
}
