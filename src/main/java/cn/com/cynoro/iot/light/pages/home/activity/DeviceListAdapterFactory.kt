/*
 * Returns a new OneClickProvisioningAdapter on each call, for anywhere a no-argument
 * adapter-producing function is expected.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.adapter.OneClickProvisioningAdapter

internal object DeviceListAdapterFactory : () -> OneClickProvisioningAdapter {
    override fun invoke(): OneClickProvisioningAdapter = OneClickProvisioningAdapter()
}
