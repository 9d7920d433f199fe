/*
 * Runs changeCreateGroupBtn, sets the title bar's right text, then redraws every adapter row
 * through notifyDataSetChanged.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R

internal class UpdateTitleAfterCheck(private val activity: DeviceManagerActivity, private val isEmptyDelete: Boolean) {
    operator fun invoke() {
        activity.changeCreateGroupBtn()
        // A true isEmptyDelete blanks the right text; otherwise the text is the str_delete string.
        activity.binding.deviceManagerTitleBar.setRightText(
            if (isEmptyDelete) "" else activity.getString(
                R.string.str_delete
            )
        )
        activity.mAdapter?.notifyDataSetChanged()
    }
}
