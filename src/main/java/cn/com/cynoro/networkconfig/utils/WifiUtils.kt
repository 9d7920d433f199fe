package cn.com.cynoro.networkconfig.utils

import android.content.Context
import android.net.wifi.WifiManager

/**
 * The SSID of the Wi-Fi the phone is on, without the quotes Android puts around it; "" when none.
 */
object WifiUtils {
    @JvmStatic
    fun getCurrentWifi(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ssid = wifiManager.connectionInfo?.ssid ?: return ""
        return if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.removeSurrounding("\"")
    }
}
