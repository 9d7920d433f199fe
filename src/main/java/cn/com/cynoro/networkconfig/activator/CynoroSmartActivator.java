/*
 * Process-wide entry point for Wi-Fi provisioning that picks a broadcast, hotspot or Bluetooth LE
 * activator by mode and creates each one lazily on first use. Every activator callback is posted
 * to the main thread and handed to the one listener set through init; if none is set, the result
 * is dropped. The BLE activator takes its service and characteristic UUIDs only when it is
 * created, so setOtaUUID must run before any call that creates it. A connectivity receiver also
 * reports the current Wi-Fi SSID to the same listener, or an empty string when Wi-Fi is not the
 * active network.
 */
package cn.com.cynoro.networkconfig.activator;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.cynoro.log.DebugLog;
import cn.com.cynoro.networkconfig.entity.DeviceInfo;
import cn.com.cynoro.networkconfig.enums.ConfigError;
import cn.com.cynoro.networkconfig.enums.UASActivatorMode;
import cn.com.cynoro.networkconfig.utils.WifiUtils;

import java.util.UUID;

public class CynoroSmartActivator {
    /**
     * Volatile so that, under the double-checked locking in getInstance, other threads never see a
     * partly constructed instance.
     */
    private static volatile CynoroSmartActivator instance;
    private NewHotspotActivator mHotspotActivator;
    private AirkissActivator mAirkissActivator;
    private BluetoothActivator mBluetoothActivator;
    private Context mContext;
    private static String TAG = "CynoroSmartActivator";
    /**
     * Used only when the caller passes exactly 0; any other value, negative included, goes to the
     * activator unchanged.
     */
    private final int DEFAULT_TIMEOUT = 100000;
    private OnConfigListener mOnConfigListener;
    /**
     * Default BLE service and characteristic IDs on the Bluetooth base UUID, used unless
     * setOtaUUID replaces them; setOtaUUID never changes the descriptor UUID below.
     */
    private UUID SERVICE_UUID = UUID.fromString("0000fea0-0000-1000-8000-00805f9b34fb");
    private UUID WRITE_UUID = UUID.fromString("0000fea4-0000-1000-8000-00805f9b34fb");
    private UUID INDICATE_UUID = UUID.fromString("0000fea3-0000-1000-8000-00805f9b34fb");
    private UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whatever thread the
     * activators report from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private BroadcastReceiver mWifiChangedReceiver;

    /**
     * Expects a four-hex-digit short ID and places it in the Bluetooth base UUID, e.g. "fea0"
     * becomes 0000fea0-0000-1000-8000-00805f9b34fb.
     */
    private UUID formatBleUUId(String uuid) {
        return UUID.fromString("0000" + uuid + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Keeps the application context so the singleton holds no Activity; with a null context,
     * mContext stays null and activators created later receive null.
     */
    private CynoroSmartActivator(Context context) {
        if (null != context) {
            mContext = context.getApplicationContext();
        } else {
            DebugLog.INSTANCE.d(TAG, "CynoroSmartActivator Context is not null");
        }
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static CynoroSmartActivator getInstance(Context context) {
        if (instance == null) {
            synchronized (CynoroSmartActivator.class) {
                if (instance == null) {
                    instance = new CynoroSmartActivator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call puts a new forwarding wrapper on the chosen activator, and it reads
     * mOnConfigListener at delivery time, so the listener should be set through init first.
     */
    public void startConfigWifi(UASActivatorMode mode, String ssid, String wifiPassword, String productId, int timeOut) {
        if (timeOut == 0) {
            timeOut = DEFAULT_TIMEOUT;
        }
        BaseSmartActivator activator = null;
        switch (mode) {
            case UASActivatorModeBroadcast:
                ensureAirkissActivator();
                activator = mAirkissActivator;
                break;
            case UASActivatorModeHotspot:
                ensureHotspotActivator();
                activator = mHotspotActivator;
                break;
            case UASActivatorModeBLE:
                ensureBluetoothActivator();
                activator = mBluetoothActivator;
                break;
        }
        registerConfigListener(activator);
        activator.startConfigWifi(ssid, wifiPassword, productId, timeOut);
    }

    /**
     * Success is reported with a null error and a DeviceInfo built from the activator's IDs;
     * failure is reported with the error and a null DeviceInfo. Both are posted to mHandler, and a
     * listener that is null when the post runs gets nothing.
     */
    private void registerConfigListener(BaseSmartActivator activator) {
        activator.setOnConfigListener(new BaseSmartActivator.ActivatorConfigListener() {
            @Override
            public void onConfigSuccess(String productId, String deviceId) {
                DebugLog.INSTANCE.d(TAG, "before post onConfigSuccess: " + mHandler);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnConfigListener != null) {
                            mOnConfigListener.onConfigCompletion(CynoroSmartActivator.this, true, null, new DeviceInfo(productId, deviceId));
                        }
                    }
                });
            }

            @Override
            public void onConfigFailed(ConfigError error) {
                DebugLog.INSTANCE.d(TAG, "before post onConfigFailed: " + mHandler);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.INSTANCE.d(TAG, "run() mOnConfigListener: " + mOnConfigListener);
                        if (mOnConfigListener != null) {
                            mOnConfigListener.onConfigCompletion(CynoroSmartActivator.this, false, error, null);
                        }

                    }
                });
            }
        });
    }

    /**
     * Stops only the activators created so far, so calling it before any start has no effect.
     */
    public void stopConfigWifi() {
        if (mAirkissActivator != null) {
            mAirkissActivator.stopConfigWifi();
        }
        if (mHotspotActivator != null) {
            mHotspotActivator.stopConfigWifi();
        }
        if (mBluetoothActivator != null) {
            mBluetoothActivator.stopConfigWifi();
        }
    }

    /**
     * The permission step runs its callback at once, so the current SSID is reported first and
     * then the connectivity receiver is registered.
     */
    public void getWifiInfoWithPermission(Activity activity) {
        requestLocationPermission(activity, () -> {
            getWifiInfoAndNotify();
            registerWifiChangedReceiver();
        });
    }

    // No permission request is made here; the callback runs right away.
    private void requestLocationPermission(Activity activity, Runnable granted) {
        granted.run();
    }


    /**
     * The null check keeps repeated calls from registering a second receiver; the first one stays
     * in place.
     */
    private void registerWifiChangedReceiver() {
        if (mWifiChangedReceiver != null) {
            return;
        }
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DebugLog.INSTANCE.e(TAG, "onReceive registerWifiChangedReceiver");
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Only an active Wi-Fi network leads to an SSID lookup; mobile data or no active
                // network reports an empty string.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    getWifiInfoAndNotify();
                } else {
                    notifyWifiChanged("");
                }

            }
        };
        mContext.registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Skips delivery when the listener is an Activity that is finishing, so a closing screen gets
     * no SSID updates.
     */
    private void notifyWifiChanged(String ssid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnConfigListener != null) {
                    if (mOnConfigListener instanceof Activity && ((Activity) mOnConfigListener).isFinishing()) {
                        return;
                    }
                    mOnConfigListener.onWifiChanged(ssid);
                }
            }
        });
    }

    /**
     * Replaces any previous listener; this single field serves every activator, the Wi-Fi updates
     * and the Bluetooth callbacks.
     */
    public void init(OnConfigListener listener) {
        mOnConfigListener = listener;
    }


    private void getWifiInfoAndNotify() {
        notifyWifiChanged(WifiUtils.getCurrentWifi(mContext));
    }

    /**
     * The UUIDs are read once, at creation; the two OTA characteristic UUIDs are null here unless
     * setOtaUUID ran before this point.
     */
    public void ensureBluetoothActivator() {
        if (mBluetoothActivator == null) {
            mBluetoothActivator = new BluetoothActivator(mContext);
            mBluetoothActivator.setOtaUUID(SERVICE_UUID, WRITE_UUID, INDICATE_UUID, CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID, mOtaWriteCharacteristicUUID, mOtaReadCharacteristicUUID);
            mBluetoothActivator.initParams();
        }
    }

    private UUID mOtaWriteCharacteristicUUID;
    private UUID mOtaReadCharacteristicUUID;

    /**
     * Each argument is a short ID passed through formatBleUUId. Returns this so it can be chained
     * after getInstance.
     */
    public CynoroSmartActivator setOtaUUID(String OTA_SERVICE_UUID, String OTA_WRITE_UUID, String OTA_INDICATE_UUID, String OTA_WRITE_CHARACTERISTIC_UUID,
                                            String OTA_READ_CHARACTERISTIC_UUID) {
        SERVICE_UUID = formatBleUUId(OTA_SERVICE_UUID);
        WRITE_UUID = formatBleUUId(OTA_WRITE_UUID);
        INDICATE_UUID = formatBleUUId(OTA_INDICATE_UUID);
        mOtaWriteCharacteristicUUID = formatBleUUId(OTA_WRITE_CHARACTERISTIC_UUID);
        mOtaReadCharacteristicUUID = formatBleUUId(OTA_READ_CHARACTERISTIC_UUID);
        return this;
    }

    /**
     * Only onConfigCompletion must be implemented; the Wi-Fi and permission callbacks default to
     * doing nothing.
     */
    public interface OnConfigListener {
        void onConfigCompletion(CynoroSmartActivator smartActivator, boolean isSuccess, ConfigError error, DeviceInfo deviceInfo);

        default void onWifiChanged(String wifiSSID) {
        }

        default void onPermissionDenied() {
        }
    }

    /**
     * Discovery, pairing and MTU events reach the listener only when it implements this interface;
     * a plain OnConfigListener never sees them.
     */
    public interface OnBluetoothConfigListener extends OnConfigListener {

        void onBluetoothDeviceDiscovery(ScanResult device);

        void onBluetoothPairingSuccess(CynoroSmartActivator smartActivator);

        default void onMTUChanged(CynoroSmartActivator smartActivator, int mtu) {
        }
    }

    public void ensureAirkissActivator() {
        if (mAirkissActivator == null) {
            mAirkissActivator = new AirkissActivator(mContext);
        }
    }

    public void ensureHotspotActivator() {
        if (mHotspotActivator == null) {
            mHotspotActivator = new NewHotspotActivator(mContext);
        }
    }


    /**
     * Creates the BLE activator as a side effect, with whatever UUIDs are set at that moment.
     */
    public boolean isBluetoothEnabled() {
        ensureBluetoothActivator();
        return mBluetoothActivator.isBluetoothEnabled();
    }

    /**
     * Starts the scan right away; scan results arrive through onBluetoothDeviceDiscovery on the
     * main thread.
     */
    public void scanBluetoothDevice(Activity mActivity) {
        startScanBluetooth();
    }

    private void startScanBluetooth() {
        ensureBluetoothActivator();
        ensureBluetoothListener();
        mBluetoothActivator.scanBluetoothDevice();

    }

    /**
     * Installs a new Bluetooth listener on each call and also attaches the completion wrapper, so
     * a scan-and-connect flow reports its result without going through startConfigWifi.
     */
    private void ensureBluetoothListener() {
        mBluetoothActivator.setBluetoothListener(new BluetoothActivator.BluetoothListener() {
            @Override
            public void onBluetoothDeviceDiscovery(ScanResult device) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // instanceof is false for a null listener, so events are dropped until a
                        // Bluetooth-aware listener is set.
                        if (mOnConfigListener instanceof OnBluetoothConfigListener) {
                            ((OnBluetoothConfigListener) mOnConfigListener).onBluetoothDeviceDiscovery(device);
                        }
                    }
                });

            }

            @Override
            public void onBluetoothPairingSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnConfigListener instanceof OnBluetoothConfigListener) {
                            ((OnBluetoothConfigListener) mOnConfigListener).onBluetoothPairingSuccess(CynoroSmartActivator.this);
                        }
                    }
                });

            }

            @Override
            public void onMTUChanged(int mtu) {
                DebugLog.INSTANCE.d(TAG, "onMTUChanged() called with: mtu = [" + mtu + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnConfigListener instanceof OnBluetoothConfigListener) {
                            ((OnBluetoothConfigListener) mOnConfigListener).onMTUChanged(CynoroSmartActivator.this, mtu);
                        }
                    }
                });

            }
        });
        // Without this, completion from a flow started by scan or connect would never reach
        // onConfigCompletion.
        registerConfigListener(mBluetoothActivator);
    }

    /**
     * Creates the BLE activator if needed, so this can be called even when no scan was started.
     */
    public void stopScanBluetoothDevice() {
        ensureBluetoothActivator();
        mBluetoothActivator.stopScanBluetoothDevice();
    }

    /**
     * Wires the same listeners as scanning, so a connect without a scan earlier in this session
     * still reports pairing, MTU and completion events.
     */
    public void connectBluetoothDevice(BluetoothDevice device) {
        DebugLog.INSTANCE.d(TAG, "connectBluetoothDevice() called with: device = [" + device + "]");
        ensureBluetoothActivator();
        ensureBluetoothListener();
        mBluetoothActivator.connectBluetoothDevice(device);
    }
}
