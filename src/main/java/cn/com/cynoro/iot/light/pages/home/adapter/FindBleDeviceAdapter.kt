/*
 * Binds BLE scan results to rows that show a device name, image, MAC address and an add button
 * whose look follows the item's addState: 0 is ready to add, 1 is adding with a spinning icon, 2
 * is failed with retry, and 3 is added with a check mark. Spinning uses ObjectAnimators kept in
 * taskAnimators under the row position as a string. startAnimal creates and starts one, sets state
 * 1 and rebinds the row, and convert then retargets that animator to the bound icon. stopAnimal
 * and cancelDisposableByPosition cancel it, and the latter also disposes any subscription stored
 * in mDisposables under the same key.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.log.DebugLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch

/**
 * @Describe: BLE搜索结果 adapter
 */
class FindBleDeviceAdapter : BaseQuickAdapter<BleItemBean, BaseViewHolder>(R.layout.item_find_ble_device) {
    private val TAG = javaClass.name

    //动画集合
    private val taskAnimators: MutableMap<String, ObjectAnimator> = mutableMapOf()

    /**
     * Uses the same position keys as taskAnimators; entries are only read and disposed here.
     */
    private val mDisposables: MutableMap<String, Disposable> = mutableMapOf()

    override fun convert(holder: BaseViewHolder, item: BleItemBean) {

        val mDevice = item.bleDeviceBean
        val appBleDevice = item.appbleDvice
        // The name falls back in order: the device bean's name, then the app device's name, then
        // the name from the scan record. Each is skipped when null or empty, and the last may
        // itself be null.
        val name = when {
            mDevice != null && !TextUtils.isEmpty(mDevice.name) -> {
                mDevice.name
            }
            appBleDevice != null && !TextUtils.isEmpty(appBleDevice.deviceName) -> {
                appBleDevice.deviceName
            }
            else -> {
                item.searchResult?.scanRecord?.deviceName
            }
        }
        val iv_add_ing = holder.getView<ImageView>(R.id.iv_add_ing)
        holder.setText(R.id.tv_item_device_name, name)
        //加载设备图片
        val ivBle = holder.getView<ImageView>(R.id.iv_ble)
        ivBle.loadImage(mDevice?.photoUrl)
        //设备mac地址
        holder.setText(R.id.tv_item_device_mac, item.searchResult!!.device.address)
        //加载背景或文字
        holder.setVisible(R.id.tv_add_fail, false)
        when (item.addState) {
            0 -> {
                holder.setBackgroundResource(
                    R.id.rl_add,
                    R.drawable.shape_bg_2dcab3_corner_17
                )
                holder.setGone(R.id.iv_add_ing, true)
                holder.setVisible(R.id.tv_add_device, true)
                holder.setText(R.id.tv_add_device, R.string.str_add)
                holder.setTextColor(
                    R.id.tv_add_device,
                    ContextCompat.getColor(context, R.color.white)
                )
            }
            1 -> {
                holder.setBackgroundResource(
                    R.id.rl_add,
                    R.drawable.shape_bg_2dcab3_corner_17
                )
                // Expects startAnimal to have stored an animator for this position before the row
                // is rebound in state 1. Retargeting points it at the icon of the holder now
                // bound, and cancel followed by start restarts the rotation from 0.
                val animator: ObjectAnimator? = taskAnimators[holder.adapterPosition.toString()]
                animator?.setTarget(iv_add_ing)
                animator?.cancel()
                holder.setVisible(R.id.iv_add_ing, true)
                holder.setGone(R.id.tv_add_device, true)
                val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_add_progress)
                val color = ContextCompat.getColor(context, R.color.white)
                drawable?.setTint(color)
                holder.setImageDrawable(R.id.iv_add_ing, drawable)
                taskAnimators[holder.adapterPosition.toString()] = animator!!
                animator.start()
            }
            2 -> {
                holder.setVisible(R.id.iv_add_ing, false)
                holder.setBackgroundResource(
                    R.id.rl_add,
                    R.drawable.shape_bg_1a2dcab3_corner_17
                )
                holder.setVisible(R.id.tv_add_device, true)
                holder.setText(R.id.tv_add_device, R.string.str_retry)
                holder.setTextColor(
                    R.id.tv_add_device,
                    ContextCompat.getColor(context, R.color.color_2dcab3)
                )
                holder.setVisible(R.id.tv_add_fail, true)
            }
            3 -> {
                // Cancels the running spin and sets the rotation back to 0 so the check mark is
                // drawn upright.
                stopAnimal(holder.adapterPosition,iv_add_ing)
                holder.setBackgroundColor(
                    R.id.rl_add,
                    ContextCompat.getColor(context, R.color.transparent)
                )
                holder.setGone(R.id.tv_add_device, true)
                holder.setVisible(R.id.iv_add_ing, true)
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_gou_2dcab3)
                val color = ContextCompat.getColor(context, R.color.color_2dcab3)
                drawable?.setTint(color)
                holder.setImageDrawable(R.id.iv_add_ing, drawable)
            }
        }
    }

    /**
     * Works only while the row is attached, since getViewByPosition returns a view only for
     * laid-out rows.
     */
    fun startAnimal(position: Int) {
        getItem(position).addState = 1
        val actionImg = getViewByPosition(position, R.id.iv_add_ing) as ImageView
        //已经开始进行动画，则忽略后面。 避免连续动画
        actionImg.setImageResource(R.mipmap.ic_add_progress)
        // The state is set to 1 and the image reset before this check, so an ignored call still
        // updates both.
        val animator1 = taskAnimators[position.toString()]
        if (animator1 != null && animator1.isRunning ) {
            DebugLog.d("startAnimal", "item: $position, processing, 正在显示动画，忽略 ")
            return
        }
        // 1,000,000 ms for 1000 × 360° gives 360° per 1000 ms, one full turn a second at a
        // constant rate. Each infinite repeat restarts at 0°, which equals 360000° modulo 360, so
        // the jump does not show.
        val duration = 1000 * 1000L
        val animator =
            ObjectAnimator.ofFloat(actionImg, "rotation", 0f, 1000L * 360f)
        //设置旋转动效执行对象
        animator.setTarget(actionImg)
        //匀速加载
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        //始终循环
        animator.repeatCount = ValueAnimator.INFINITE
        taskAnimators[position.toString()] = animator
        animator.start()
        // Rebinding runs convert with state 1, which takes this animator over for the bound
        // holder.
        notifyItemChanged(position)
    }


    /**
     * When the row is attached, the animator is cancelled and its icon rotation reset; otherwise
     * only the animator is cancelled. Either way the disposable under the same key is disposed,
     * and both map entries stay in place.
     */
    fun cancelDisposableByPosition(position: Int) {
        val viewByPosition = getViewByPosition(position, R.id.iv_add_ing)
        if (viewByPosition != null) {
            stopAnimal(position, viewByPosition as ImageView)
        } else {
            val animator = taskAnimators[position.toString()]
            animator?.cancel()
        }
        val disposable = mDisposables[position.toString()]
        disposable?.dispose()
    }

    /**
     * Requires the adapter's context to be a FragmentActivity. The loop runs in a coroutine on its
     * lifecycle scope, skips entries already disposed and leaves the map unchanged.
     */
    fun cancelAllDisposableByPosition() {
        val activity = context as FragmentActivity
        activity.lifecycleScope.launch {
            for (entry in mDisposables.entries) {
                if (!entry.value.isDisposed) {
                    entry.value.dispose()
                }
            }
        }
    }

    fun stopAnimal(position: Int, actionImg: ImageView) {
        val animator = taskAnimators[position.toString()]
        animator?.cancel()
        actionImg.rotation = 0f
    }
    /**
     * Each position gets its own view type, so a pooled holder is reused only for the same
     * position and never carries one row's views into another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
