/*
 * Handles the result of a storage permission request. A grant continues adding the device at the
 * given list position, and a denial saves the time it was refused.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.datahelper.TPUtils
import io.reactivex.rxjava3.functions.Consumer

class AddDeviceStoragePermissionConsumer<T>(private val activity: FindBleDeviceActivity, private val position: Int) : Consumer<Boolean> {

    override fun accept(aBoolean: Boolean) {
                if (aBoolean) {
                    activity.checkPermissionToAddDevice(position)
                } else {
                    // The denial time is saved in milliseconds under this key.
                    TPUtils.put(activity, "last_show_write_read_sdcard", System.currentTimeMillis())
                }
            }

}
