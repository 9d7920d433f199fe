package cn.com.cynoro.iot.light;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import androidx.collection.LruCache;

import cn.com.cynoro.iot.light.manager.QDSkinManager;
import cn.com.cynoro.log.ULog;
import cn.com.cynoro.networkconfig.manager.BleManager;
import cn.com.cynoro.tool.component.AppHolder;
import cn.com.cynoro.tool.component.base.CynoRoApplication;
import cn.com.cynoro.tracker.AutoTracker;

/**
 * Base of the app class: the singleton, the main-thread handler, the current activity, the token
 * state, and initSdk, which the main screen calls once the user has agreed to the privacy terms.
 */
public class BaseApplication extends CynoRoApplication {

    public static BaseApplication instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean getTokenFlag;
    private String token = "";
    /** The build flavour; flavour 2 uses no downloaded control panels. */
    private final int flavorType = 1;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Starts the parts that may run only after consent: logging, the tracker, the skins and the BLE
     * layer (its connection cache, the Wi-Fi activator and the mesh network).
     */
    public void initSdk() {
        new ULog.Builder().initCynoRoLog(this, BuildConfig.DEBUG, BuildConfig.DEBUG);
        String logPath = getFilesDir().getAbsolutePath() + "/logan";
        AutoTracker.init(logPath, getCacheDir().getAbsolutePath());
        QDSkinManager.INSTANCE.install(this);
        BleManager.Companion.setMLruDevices(new LruCache<>(BleManager.DEFAULT_MAX_BLE_CONNECT_COUNT));
        BleManager.Companion.init(this);
        BleManager.Companion.getGetInstance().setUAMeshSmartActivatorManager();
    }

    @Override
    public com.facebook.react.ReactNativeHost getExtReactNativeHost() {
        return null;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> current = AppHolder.Companion.getCurrentActivity();
        return current == null ? null : current.get();
    }

    public boolean isGetTokenFlag() {
        return getTokenFlag;
    }

    public void setGetTokenFlag(boolean getTokenFlag) {
        this.getTokenFlag = getTokenFlag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFlavorType() {
        return flavorType;
    }
}
