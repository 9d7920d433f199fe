/*
 * Starts a connection only once checkGpsBlePermission calls back: the callback clears mCallBack,
 * stops the circle animation at position and posts a connect event carrying the current room and
 * device.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceStartConnectEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus

fun DeviceFragment.checkGpsThenConnect(position: Int, bean: AppBleDevice) {
    checkGpsBlePermission(object : DeviceFragment.ClickCallBack {
        override fun clickBack() {
            mCallBack = null
            gridAdapter.startCircleAnim(position, false)
            EventBus.getDefault().post(DeviceStartConnectEvent(mRoom, bean))
        }
    })
}
