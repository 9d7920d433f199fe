package cn.com.cynoro.networkconfig.manager

import android.content.Context
import cn.com.cynoro.networkconfig.utils.SPUtils
import org.json.JSONObject

/**
 * The binding sessions of standard-BLE devices (session key, session id, product id), one JSON per
 * MAC, kept in the app's preferences.
 */
object StandardBleSessionManager {
    private const val PREFS = "standard_ble_session"

    private fun prefs() = SPUtils.getApplicationByReflect().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun put(mac: String, session: JSONObject) {
        prefs().edit().putString(mac, session.toString()).apply()
    }

    fun remove(mac: String) {
        prefs().edit().remove(mac).apply()
    }
}
