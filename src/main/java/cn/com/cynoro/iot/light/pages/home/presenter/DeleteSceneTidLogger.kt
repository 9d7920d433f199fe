/*
 * Builds the tid callback for a scene delete request: a Function1 whose invoke logs the device's
 * MAC address and the received tid under the presenter's TAG.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog

private class DeleteSceneTidLogger(
    private val presenter: CreateScenePresenter,
    private val item: AppBleDevice,
) : kotlin.jvm.functions.Function1<Int, kotlin.Unit> {
    /**
     * The tid is only logged; nothing is stored or returned.
     */
    override fun invoke(tid: Int) {
        ULog.d(presenter.TAG, "deleteScene device macAddress:${item.macAddress},tid: $tid")
    }
}

/** The tid callback DeleteSceneTask passes with each device's delete request. */
internal fun deleteSceneCallback(presenter: CreateScenePresenter, item: AppBleDevice): (Int) -> Unit =
    DeleteSceneTidLogger(presenter, item)::invoke
