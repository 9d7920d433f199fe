/*
 * Binds one-click provisioning rows: device image, a name taken from the first non-empty of bean
 * name, app device name or scan record name, the MAC address, and a status area driven by
 * addState. State 0 is not started, 1 shows an indeterminate ProgressBar, 2 shows retry text with
 * a failure label, and 3 shows a check mark drawn as the add text view's background. That text
 * view's size is reset to wrap content on every bind, and states 0 and 2 clear its background,
 * because state 3 shrinks it and gives it the check drawable.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Describe: 一键配网开始执行 adapter
 */
class OneClickProvisioningAdapter : BaseQuickAdapter<BleItemBean, BaseViewHolder>(R.layout.item_one_click_provisioning)  {
    private val TAG = javaClass.name

    override fun convert(holder: BaseViewHolder, item: BleItemBean) {
        //加载设备图片
        val ivBle = holder.getView<ImageView>(R.id.iv_ble)
        val bleDevice = item.bleDeviceBean
        ivBle.loadImage(bleDevice?.photoUrl)
        val appBleDevice = item.appbleDvice
        val name = when {
            bleDevice != null && !TextUtils.isEmpty(bleDevice.name) -> {
                bleDevice.name
            }
            appBleDevice != null && !TextUtils.isEmpty(appBleDevice.deviceName) -> {
                appBleDevice.deviceName
            }
            else -> {
                item.searchResult?.scanRecord?.deviceName
            }
        }
        holder.setText(R.id.tv_item_device_name, name)

        // The MAC address is cleared when the scan result carries none.
        holder.setText(R.id.tv_item_device_mac, item.searchResult?.device?.address ?: "")
        // Hidden by default; only state 2 shows it.
        holder.setGone(R.id.tv_add_fail, true)
        // State 3 sizes this view to 16 × 11 dp for the check mark, so resetting to wrap content
        // here keeps a recycled holder from carrying that size into other states. State 3 edits
        // and reassigns this same params object.
        val lp = holder.getView<TextView>(R.id.tv_add_device).layoutParams
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.getView<TextView>(R.id.tv_add_device).layoutParams = lp
        when (item.addState) {
            0 -> { //未开始配网
                holder.setBackgroundResource(
                    R.id.rl_add,
                    R.drawable.shape_bg_2dcab3_corner_17
                )
                holder.setGone(R.id.iv_add_ing, true)
                holder.setVisible(R.id.tv_add_device, true)
                holder.setText(R.id.tv_add_device, R.string.str_add)
                // Resource 0 clears the check drawable that an earlier state-3 bind may have left.
                holder.setBackgroundResource(R.id.tv_add_device, 0)
                holder.setTextColor(
                    R.id.tv_add_device,
                    ContextCompat.getColor(context, R.color.white)
                )
            }
            1 -> {//开始配网
                holder.setBackgroundResource(
                    R.id.rl_add,
                    R.drawable.shape_bg_2dcab3_corner_17
                )
                // Besides being indeterminate, the bar runs the loaded view animation, which is
                // assigned anew each time state 1 is bound.
                holder.getView<ProgressBar>(R.id.iv_add_ing).apply {
                    isIndeterminate = true
                    animation = AnimationUtils.loadAnimation(
                        this@OneClickProvisioningAdapter.context,
                        R.anim.progressbar_drawable
                    )
                }
                holder.setVisible(R.id.iv_add_ing, true)
                holder.setGone(R.id.tv_add_device, true)
            }
            2 -> { //配网失败
                holder.setGone(R.id.iv_add_ing, true)
                holder.setBackgroundResource(
                    R.id.rl_add,
                    R.drawable.shape_bg_1a2dcab3_corner_17
                )
                holder.setVisible(R.id.tv_add_device, true)
                holder.setText(R.id.tv_add_device, R.string.str_retry)
                holder.setBackgroundResource(R.id.tv_add_device, 0)
                holder.setTextColor(
                    R.id.tv_add_device,
                    ContextCompat.getColor(context, R.color.color_2dcab3)
                )
                holder.setGone(R.id.tv_add_fail, false)
            }
            3 -> {//配网成功
                holder.setBackgroundColor(
                    R.id.rl_add,
                    ContextCompat.getColor(context, R.color.transparent)
                )
                holder.setGone(R.id.tv_add_device, false)
                // The check mark is the background of the text view, while the progress view is
                // hidden below.
                holder.setBackgroundResource(R.id.tv_add_device, R.drawable.ic_gou_2dcab3)
                lp.width = DensityUtils.dp2px(16f)
                lp.height = DensityUtils.dp2px(11f)
                holder.getView<TextView>(R.id.tv_add_device).layoutParams = lp
                // The text is cleared so that only the check drawable shows at the fixed dp size.
                holder.setText(R.id.tv_add_device, "")
                holder.setGone(R.id.iv_add_ing, true)
            }
        }
    }
}
