/*
 * Answers connectivity and location questions from Android system services. It picks between the
 * legacy NetworkInfo calls and the NetworkCapabilities calls by SDK level: API 29 for
 * isNetworkConnected and API 23 for getConnectionType. isNetworkConnected gets its Context from
 * the application instance, while the other two methods take one from the caller.
 * getConnectionType reduces the current network to an integer code: 2 for Wi-Fi, 1 for cellular, 3
 * for VPN and 0 for unknown or no network.
 */
package cn.com.cynoro.iot.light.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import cn.com.cynoro.iot.light.MyApplication

class NetworkUtils {
    companion object {

        fun isNetworkConnected(): Boolean {
            val context = MyApplication.getInstance()
            // If the service is missing or is not a ConnectivityManager, the method reports not
            // connected instead of throwing.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            val sdkInt = Build.VERSION.SDK_INT
            // API 29 is Android 10. Below it, the active NetworkInfo answers directly, and a null
            // result means no connection.
            if (sdkInt < 29) {
                val networkInfo = cm.activeNetworkInfo
                return networkInfo != null && networkInfo.isConnected
            }
            // From API 29, every known network is scanned, not only the default one. The first
            // network that advertises the internet capability counts as connected, and an empty
            // list ends at false.
            val networks = cm.allNetworks
            if (networks.isNotEmpty()) {
                for (network in networks) {
                    val networkCapabilities = cm.getNetworkCapabilities(network)
                    // NET_CAPABILITY_INTERNET means the network is meant to reach the internet,
                    // not that this has been validated.
                    if (networkCapabilities!= null && networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                        )) return true
                }

            }
            return false
        }

        /**
         * 判断当前网络是哪种：移动，Wi-Fi，VPN
         *
         * @param context
         * @return 2:Wi-Fi，1：移动，3：VPN，0：未知
         */
        /**
         * Whether the location service (GPS or network location) is on.
         */
        fun isOPenGPS(context: Context): Boolean {
            // Returns true if either GPS or network location is enabled. The cast assumes the
            // location service exists.
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        }

         fun getConnectionType(context: Context): Int {
            // Stays 0 when the manager, the active network or its capabilities turn out to be
            // null.
            var result = 0
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cm != null) {
                    // When nothing is connected, activeNetwork can be null. getNetworkCapabilities
                    // then returns null and the result stays 0.
                    val nwInfo = cm.getNetworkCapabilities(cm.activeNetwork)
                    if (nwInfo != null) {
                        // The checks run Wi-Fi, then cellular, then VPN, so a network that reports
                        // both Wi-Fi and VPN transports yields 2.
                        if (nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            result = 2
                        } else if (nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            result = 1
                        } else if (nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            result = 3
                        } else {
                            result = 0
                        }
                    }
                }
            } else {
                // Before API 23, the legacy type of the active NetworkInfo is mapped onto the same
                // codes.
                if (cm == null) {
                    result = 0
                } else {
                    val activeNetwork = cm.activeNetworkInfo
                    if (activeNetwork == null) {
                        result = 0
                    } else {
                        result = if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                            2
                        } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                            1
                        } else if (activeNetwork.type == ConnectivityManager.TYPE_VPN) {
                            3
                        } else {
                            0
                        }
                    }
                }
            }
            return result
        }
    }
}
