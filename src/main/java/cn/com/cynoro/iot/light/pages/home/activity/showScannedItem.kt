/*
 * Shows the device list in place of rpv and the empty layout, appends the item, requests product
 * info when it has a product ID, then updates the scan count.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean

internal fun FindBleDeviceActivity.showScannedItem(itemBean: BleItemBean) {
    binding.rvFindBleDevice.visibility = View.VISIBLE
    binding.rpv.visibility = View.GONE
    binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
    mDeviceListAdapter?.addData(itemBean)
    itemBean.productId?.let {
        mPresenter.bleQueryBatchProductInfo(it, itemBean.searchResult?.device?.address!!)
    }
    binding.tvScanDeviceCount.text =
        getString(R.string.str_scan_devices_count_format, mDeviceListAdapter?.data?.size ?: 0)
    binding.tvAddAll.visibility = View.VISIBLE
}
