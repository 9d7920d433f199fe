/*
 * Binds each BleItemBean to a row of the add-linkage sub-device list: photo, MAC address, name
 * with a bound badge, and whether the add label or the in-progress icon shows. Each value comes
 * from whichever of the bean's searchResult, appbleDvice or bleDeviceBean parts is present.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.ImageView
import android.widget.TextView
import android.text.TextUtils

import androidx.core.content.ContextCompat

import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddLinkageSubDeviceAdapter :
    BaseQuickAdapter<BleItemBean, BaseViewHolder>(R.layout.item_add_linkage_sub_device) {
    override fun convert(holder: BaseViewHolder, item: BleItemBean) {
        holder.getView<ImageView>(R.id.iv_device).loadImage(item.photoUrl)
        holder.setGone(R.id.tv_device_state, item.isLinkageSubDevice == false)
        // The scan result's address is used first, otherwise appbleDvice's MAC; the !! throws if
        // the chosen source yields null.
        val address =
            if (item.searchResult != null) {
                item.searchResult?.device?.address!!
            } else {
                item.appbleDvice?.macAddress!!
            }
        holder.setText(R.id.tv_item_device_mac, address)
        val tvName = holder.getView<TextView>(R.id.tv_device_name)
        // The name falls back in order: a non-empty bleDeviceBean name, then a non-empty
        // appbleDvice name, then the scan record's name, which may be null.
        val deviceName = if (item.bleDeviceBean != null && !TextUtils.isEmpty(item.bleDeviceBean?.name))
            item.bleDeviceBean?.name
        else if (item.appbleDvice != null && !TextUtils.isEmpty(item.appbleDvice?.deviceName))
            item.appbleDvice?.deviceName
        else item.searchResult?.scanRecord?.deviceName
        tvName.text = deviceName
        if (item.isLinkageSubDeviceBind == true) {
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_bound);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own minimum size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            tvName.setCompoundDrawables(
                null,
                null,
                drawable,
                null
            );
        } else {
            // Rows are recycled, so the badge is cleared here or an earlier bound row's icon would
            // stay on an unbound one.
            tvName.setCompoundDrawables(null, null, null, null);
        }
        holder.setGone(R.id.tv_device_state, item.isLinkageSubDeviceBind == false)
        holder.setGone(R.id.tv_add_device, item.isSendAdvertiser == true)
        holder.setGone(R.id.iv_add_ing, item.isSendAdvertiser == false)
    }
}
