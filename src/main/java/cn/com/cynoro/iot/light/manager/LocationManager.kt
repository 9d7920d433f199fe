/*
 * Wraps a location permission request and a prompt asking the user to turn location on, and
 * reports each outcome through a callback interface. Both checks share the Context given to init,
 * so init must run first, and that Context must be a FragmentActivity for the permission request.
 * release dismisses any open prompt and drops the Context, after which checkLocation fails on the
 * null context.
 */
package cn.com.cynoro.iot.light.manager

import android.Manifest
import android.app.Dialog
import android.content.Context

import androidx.fragment.app.FragmentActivity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.utils.DialogUtils

/**
 * <p>描述：判断是否开启定位</p>
 */
class LocationManager {
    private var locationSwitch: Dialog? = null
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context
    }

    private var requestCallback: RequestCallback? = null
    fun checkLocationPermission(callback: RequestCallback) {
        requestCallback = callback

        val mRxPermission = RxPermissions(context as FragmentActivity)
        mRxPermission.setLogging(true)
        mRxPermission.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe { aBoolean: Boolean ->
            if (aBoolean) {
                callback.onGranted()
            } else {
                callback.onDenied()
            }
        }
    }

    private var switchCallback: SwitchCallback? = null
    fun checkLocation(
        title: Int,
        mes: Int,
        left: Int = R.string.str_cancel,
        right: Int = R.string.str_setting,
        callback: SwitchCallback
    ) {
        switchCallback = callback
        // Keeps a second prompt from stacking on one already shown; the new callback is still
        // stored.
        if (locationSwitch != null && locationSwitch!!.isShowing) {
            return
        }
        locationSwitch = DialogUtils.showDialog(context!!,
            title, mes, left, right,
            callBack = object : DialogUtils.Companion.CallBack {
                override fun leftClick() {
                    super.leftClick()
                    // Each button dismisses the dialog before handing control to the caller's
                    // callback.
                    locationSwitch?.dismiss()
                    callback.cancel()
                }

                override fun rightClick() {
                    super.rightClick()
                    locationSwitch?.dismiss()
                    callback.toSetting()
                }
            })
        locationSwitch?.show()
    }

    fun release() {
        if ((locationSwitch != null) || (locationSwitch != null && locationSwitch!!.isShowing)) {
            locationSwitch?.dismiss()
            locationSwitch = null
        }
        context = null
    }


    /**
     * Both methods default to no-ops, so a caller may override just one.
     */
    interface SwitchCallback {
        fun toSetting() {}
        fun cancel() {}
    }

    interface RequestCallback {
        fun onGranted()
        fun onDenied()
    }
}
