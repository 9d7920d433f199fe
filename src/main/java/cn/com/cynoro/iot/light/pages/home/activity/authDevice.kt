/*
 * Passes all five authentication arguments unchanged to mPresenter.deviceAuth and adds no logic of
 * its own.
 */
package cn.com.cynoro.iot.light.pages.home.activity

internal fun FindBleDeviceActivity.authDevice(
    deviceId: String,
    productId: String,
    password: String,
    mac: String,
    sessionKey: Int
) {
    mPresenter.deviceAuth(deviceId, productId, password, mac, sessionKey)
}
