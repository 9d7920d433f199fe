package cn.com.cynoro.networkconfig.activator;

import android.content.Context;

import cn.com.cynoro.networkconfig.enums.ConfigError;

/**
 * Base of the Wi-Fi configuration activators (AirKiss broadcast, hotspot, BLE): each hands the
 * credentials to a device its own way and reports the outcome to its listener.
 */
abstract class BaseSmartActivator {
    protected Context mContext;
    protected ActivatorConfigListener mOnConfigListener;

    BaseSmartActivator(Context context) {
        mContext = context;
    }

    BaseSmartActivator(ActivatorConfigListener listener) {
        mOnConfigListener = listener;
    }

    public void setOnConfigListener(ActivatorConfigListener listener) {
        mOnConfigListener = listener;
    }

    /**
     * @param token   the device's bind token (for the BLE activator: the product id)
     * @param timeout milliseconds until the run fails with {@link ConfigError#TimeOut}
     */
    public abstract void startConfigWifi(String ssid, String password, String token, int timeout);

    public abstract void stopConfigWifi();

    interface ActivatorConfigListener {
        void onConfigSuccess(String productId, String deviceId);

        void onConfigFailed(ConfigError error);
    }
}
