/*
 * Picks how to leave the screen: a non-null addDevice brings up an exit dialog where both buttons
 * finish the activity, while null goes straight to onBackPressedSuper.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.widget.dialog.AddDeviceExitDialog
import kotlinx.coroutines.launch

internal fun OneClickProvisioningActivity.showExitDialog(addDevice: BleItemBean?) {
    if (addDevice != null) {
        AddDeviceExitDialog(this).setConfirmListener {
            // cancelAddDevice suspends, so it runs in lifecycleScope, and finish waits until it
            // returns.
            lifecycleScope.launch {
                cancelAddDevice()
                finish()
            }
        }.setCancelListener { finish() }.show()
    } else {
        onBackPressedSuper(this)
    }
}
