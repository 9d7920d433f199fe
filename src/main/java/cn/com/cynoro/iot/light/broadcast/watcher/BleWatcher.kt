/*
 * Turns system broadcasts about Bluetooth adapter state, ACL link changes and location provider
 * changes into optional callbacks registered through chained setters. create hands out a lambda
 * that forwards each (Context, Intent) pair to handle, which dispatches on the intent action and
 * invokes whichever callback is set, skipping unset ones. Location provider changes are reported
 * 200 ms later on the application's main handler, together with a GPS-enabled flag.
 */
package cn.com.cynoro.iot.light.broadcast.watcher

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.broadcast.BroadcastWatcher
import cn.com.cynoro.log.DebugLog

class BleWatcher : BroadcastWatcher {
    /**
     * The fully qualified class name, used as the tag for every log line.
     */
    private val TAG = javaClass.name

    private var stateTurningOn: (()->Unit)? = null
    /**
     * Each setter replaces any earlier callback and returns this, so calls chain, e.g.
     * BleWatcher().onStateOn{...}.onStateOff{...}.
     */
    fun onStateTurningOn(event : ()->Unit) : BleWatcher{
        stateTurningOn = event
        return this
    }

    private var stateOn:(()->Unit)? = null
    fun onStateOn(event : ()->Unit) : BleWatcher{
        stateOn = event
        return this
    }

    private var stateTurningOff : (()->Unit)? = null
    fun onStateTurningOff(event : ()->Unit) : BleWatcher{
        stateTurningOff = event
        return this
    }

    private var stateOff:(()->Unit)? = null
    fun onStateOff(event : ()->Unit) : BleWatcher{
        stateOff = event
        return this
    }

    private var actionAclConnected : (()->Unit)? = null
    fun onActionAclConnected(event : ()->Unit) : BleWatcher{
        actionAclConnected = event
        return this
    }

    private var actionAclDisconnected : (()->Unit)? = null
    fun onActionAclDisconnected(event : ()->Unit) : BleWatcher{
        actionAclDisconnected = event
        return this
    }

    private var providersChangedAction : ((gpsEnable : Boolean)->Unit)? = null
    /**
     * The callback receives whether the GPS provider counts as enabled.
     */
    fun onProvidersChangedAction(event : (gpsEnable : Boolean)->Unit) : BleWatcher{
        providersChangedAction = event
        return this
    }

    override fun create(): (Context, Intent) -> Unit {
        // handle reads the callback fields when each broadcast arrives, so callbacks set after
        // create still take effect.
        return { context, intent ->
            handle(context, intent)
        }

    }

    private fun handle(context: Context, intent: Intent) {
        // Intents with any other action are ignored.
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // An intent without EXTRA_STATE yields 0, which matches none of the four states,
                // so no callback runs.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_OFF -> {
                        DebugLog.d(TAG, "蓝牙设备已关闭")
                        stateOff?.invoke()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        DebugLog.d(TAG, "蓝牙设备已打开")
                        stateOn?.invoke()
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        DebugLog.d(TAG, "蓝牙设备正在打开")
                        stateTurningOn?.invoke()
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        DebugLog.d(TAG, "蓝牙设备正在关闭")
                        stateTurningOff?.invoke()
                    }
                }
            }
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                DebugLog.d(TAG, "蓝牙设备已连接")
                actionAclConnected?.invoke()
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                DebugLog.d(TAG, "蓝牙设备已断开")
                actionAclDisconnected?.invoke()
            }
            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                // The check runs 200 ms after the broadcast, on the main handler, using the
                // captured context.
                MyApplication.getInstance().mainHandler.postDelayed({
                    val manager = context
                        .getSystemService(Context.LOCATION_SERVICE) as LocationManager?

                    val gpsProvider = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // !! throws if the location service is unavailable.
                        manager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    }else{
                        // Below Android R the provider is not queried and GPS is always reported
                        // as enabled.
                        true
                    }
                    DebugLog.d(TAG, "设备定位gps enabled ?$gpsProvider")
                    providersChangedAction?.invoke(gpsProvider)
                },200)
            }
        }
    }

    override fun triggerAtOnce(context: Context) {

    }
}
