/*
 * Shows the finish label, with the size of mAddSuccessDevice appended in parentheses.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.view.View
import cn.com.cynoro.iot.light.R

internal fun FindBleDeviceActivity.showFinishedAddCount() {
    // With three entries, the text is the str_finish_add string followed by "(3)".
    binding.tvFinishedAdd.text =
        getString(R.string.str_finish_add) + "(${mAddSuccessDevice.size})"
    binding.tvFinishedAdd.visibility = View.VISIBLE
}
