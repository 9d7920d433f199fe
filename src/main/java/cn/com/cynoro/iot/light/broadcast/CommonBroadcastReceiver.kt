package cn.com.cynoro.iot.light.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Hands every broadcast it receives to the watcher's handler. bind registers it for the actions
 * added in withFilter and unregisters it when the lifecycle is destroyed.
 */
class CommonBroadcastReceiver : BroadcastReceiver() {

    private val filter = IntentFilter()

    private var handler: ((Context, Intent) -> Unit)? = null

    fun withFilter(block: IntentFilter.() -> Unit): CommonBroadcastReceiver {
        filter.block()
        return this
    }

    fun setBroadcastWatcher(watcher: BroadcastWatcher): CommonBroadcastReceiver {
        handler = watcher.create()
        return this
    }

    fun bind(context: Context, lifecycle: Lifecycle) {
        context.registerReceiver(this, filter)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                context.unregisterReceiver(this)
            }
        })
    }

    override fun onReceive(context: Context, intent: Intent) {
        handler?.invoke(context, intent)
    }
}
