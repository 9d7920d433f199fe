package cn.com.cynoro.iot.light.task

import android.os.Handler
import android.os.Looper
import cn.com.cynoro.bluetooth.ble.beacon.Advertiser
import cn.com.cynoro.tool.component.AppHolder

/**
 * Advertises one beacon command (hex) for a while, then stops and tells its listener.
 */
class AdvertiserAsyncTask(private val cmdData: String) {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    /** Advertises for durationMs on the main thread, then calls the listener and onDone. */
    fun execute(durationMs: Long, onDone: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val advertiser = Advertiser(AppHolder.getAppContext(), 100)
            advertiser.setAdvertiseData(cmdData, false)
            advertiser.startAdvertising()
            handler.postDelayed({
                advertiser.destoryAdvertising()
                listener?.invoke()
                onDone()
            }, durationMs)
        }
    }
}
