/*
 * Sets and shows the finish label with the count of mAddSuccessDevice appended, so three devices
 * add "(3)".
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.view.View
import cn.com.cynoro.iot.light.R

internal fun OneClickProvisioningActivity.updateFinishedAddText() {
    val text = getString(R.string.str_finish_add) + "(" + mAddSuccessDevice.size + ")"
    binding.tvFinishedAdd.text = text
    binding.tvFinishedAdd.visibility = View.VISIBLE
}
