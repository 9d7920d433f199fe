/*
 * Runs cancelAddDevice, opens DeviceListEditorActivity with mAddSuccessDevice, then finishes.
 */
package cn.com.cynoro.iot.light.pages.home.activity

internal suspend fun OneClickProvisioningActivity.cancelAddAndExit() {
    cancelAddDevice()
    DeviceListEditorActivity.start(this, mAddSuccessDevice, false)
    finish()
}
