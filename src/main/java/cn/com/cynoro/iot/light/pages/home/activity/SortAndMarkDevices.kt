/*
 * Orders the list by network type, sets addState to 1 on every item, then on the main thread shows
 * the list in the adapter and passes it to the presenter; a null list skips the sort, marking and
 * presenter call.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OneClickProvisioningActivity.sortAndMarkDevices(list: ArrayList<BleItemBean>?) {
    // 按两个元素的网络类型分别与 "mesh" 比较的结果排序
    list?.sortWith(Comparator { o1, o2 ->
        val o1Type = o1.bleDeviceBean?.networkType ?: ""
        val o2Type = o2.bleDeviceBean?.networkType ?: ""
        // Each side is clamped to -1, 0 or 1, giving the order above "mesh", then "mesh", then
        // below or missing; e.g. o1 "mesh" (0) and o2 "" (-1) give -1, so o1 comes first.
        return@Comparator o2Type.compareTo("mesh").coerceIn(-1, 1) - o1Type.compareTo("mesh").coerceIn(-1, 1)
    })
    list?.forEach {
        it.addState = 1
    }
    // The adapter update and presenter call run on Main, while sorting runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        mDeviceListAdapter.setList(list)
        list?.let {
            mPresenter.oneClickProvisioning(it)
        }
    }
}
