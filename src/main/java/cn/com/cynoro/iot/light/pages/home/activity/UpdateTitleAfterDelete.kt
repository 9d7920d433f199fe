/*
 * Refreshes the title bar and empty state after a deletion, then posts DeviceChangeEvent on the
 * default EventBus.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import org.greenrobot.eventbus.EventBus

internal class UpdateTitleAfterDelete(
    private val activity: DeviceManagerActivity,
    private val isEmptyDelete: Boolean
) {
    operator fun invoke() {
        // A true isEmptyDelete clears the right text; false shows the str_delete label.
        activity.binding.deviceManagerTitleBar.setRightText(
            if (isEmptyDelete) "" else activity.getString(
                R.string.str_delete
            )
        )
        // A null adapter or null data passes false, so showEmpty still runs rather than being
        // skipped.
        activity.showEmpty(activity.mAdapter?.data?.isEmpty() ?: false)

        EventBus.getDefault().post(DeviceChangeEvent())
    }
}
