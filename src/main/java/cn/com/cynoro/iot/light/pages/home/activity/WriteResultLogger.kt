/*
 * A BLE write callback that only logs the result code under the activity's tag and takes no other
 * action.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager

internal class WriteResultLogger(val activity: LightControlPanelActivity) :
    BleManager.WriteBleCallback {
    override fun onWriteResult(code: Int) {
        ULog.d(activity.TAG, "onWriteResult: $code")
    }
}
