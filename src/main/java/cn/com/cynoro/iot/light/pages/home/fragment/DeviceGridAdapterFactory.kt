/*
 * A function object that returns a new DeviceGridAdapter each time it is invoked.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.adapter.DeviceGridAdapter

internal object DeviceGridAdapterFactory : () -> DeviceGridAdapter {
    override fun invoke(): DeviceGridAdapter = DeviceGridAdapter()
}
