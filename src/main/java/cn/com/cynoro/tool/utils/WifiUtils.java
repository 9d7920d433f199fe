/*
 * Wraps WifiManager calls. connectWifi builds a configuration with createWifiInfo, adds it, turns
 * Wi-Fi on if needed and switches to the new network, reporting the outcome through
 * WifiConnectCallback.onConnectResult. isWifiEnabled reads the radio state, and goWifiSettings
 * opens the system Wi-Fi settings screen. The class keeps no state; each call fetches WifiManager
 * from the application context.
 */
package cn.com.cynoro.tool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

/**
 * Description :  Wifi工具类
 * <p>
 * <p>
 */
public class WifiUtils {

    private static final String TAG = "WifiUtils";


    /**
     * Description : 连接wifi
     * <p>
     * <p>
     */
    public static interface WifiConnectCallback {
        //连接结果
        void onConnectResult(boolean isConnected);

        //wifi name
        void onResultSSID(String ssid);
    }

    public static void connectWifi(Context context, String wifiSSID, String wifiPassWord, WifiConnectCallback onResultCallBack) {
        // Without a context or a callback, nothing is done and no result is reported.
        if (context == null || onResultCallBack == null) {
            Log.i(TAG, "context == null || callBack == null");
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // addNetwork returns the new network id, or -1 when the system rejects the configuration.
        // In that case the log asks the user to remove the device's saved entry from the phone's
        // Wi-Fi list.
        int netID = wifiManager.addNetwork(createWifiInfo(wifiSSID, wifiPassWord));
        if (netID == -1) {
            Log.i(TAG, "操作失败,需要您到手机wifi列表中取消对设备连接的保存");
            onResultCallBack.onConnectResult(false);
            return;
        }
        Log.i(TAG, "newNetworkId is:" + netID);
        // Wi-Fi is switched on before enableNetwork is called, and the result of setWifiEnabled is
        // not checked. enableNetwork with true as its second argument disables the other
        // configured networks, so the device moves to this one.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        //attempt to switch wifi easily
        if (!wifiManager.enableNetwork(netID, true)) {
            Log.i(TAG, "切换到指定wifi失败");
            onResultCallBack.onConnectResult(false);
            return;
        }
        Log.i(TAG, "切换到指定wifi成功");
        // True means the system accepted the switch request; the callback fires right away,
        // without waiting for the connection to finish.
        onResultCallBack.onConnectResult(true);
    }


    public static WifiConfiguration createWifiInfo(String wifiSSID, String wifiPassWord) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // All bit sets are cleared first, so only the flags set below apply.
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        // Plain-text SSIDs and keys must be wrapped in double quotes, so MyNet is stored as
        // "MyNet" with the quotes included.
        wifiConfiguration.SSID = "\"" + wifiSSID + "\"";
        // A null or empty password gives an open network with key management NONE.
        if (TextUtils.isEmpty(wifiPassWord)) {
            //不需要密码的场景
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            Log.i(TAG, "password is ''");
        } else {
            //WPA加密
            wifiConfiguration.preSharedKey = "\"" + wifiPassWord + "\"";
            // Allows both WPA and RSN protocols with TKIP and CCMP ciphers, so one configuration
            // can match WPA and WPA2 personal access points.
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        }
        return wifiConfiguration;
    }

    /**
     * Description : 判断手机wifi是否打开
     *
     * @param context
     * @return
     */
    public static boolean isWifiEnabled(Context context) {
        // The context must be non-null; only its application context is used to get WifiManager.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Description : 跳转到wifi设置页
     *
     * @param context
     */
    public static void goWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK lets startActivity work from a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
