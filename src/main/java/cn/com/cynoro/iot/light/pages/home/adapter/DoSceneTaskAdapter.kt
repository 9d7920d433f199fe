/*
 * Shows each scene device with an icon for its execution state. The states are read from a map
 * passed in through setDoSceneTaskState. Until that map is set, every row resolves to state 1.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.ImageView
import cn.com.cynoro.imageloader.load
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DoSceneTaskAdapter :
    BaseQuickAdapter<ExtDeviceScene, BaseViewHolder>(R.layout.item_do_scene_task) {

    /**
     * Outer key is the MAC, inner key the unicast address, and the value is the state code.
     */
    private var doTaskSateMap: HashMap<String, HashMap<Int, Int>>? = null

    override fun convert(holder: BaseViewHolder, item: ExtDeviceScene) {
        // A null device throws here.
        val device = item.device!!
        holder.getView<ImageView>(R.id.iv_device).load(device.photoUrl)
        holder.setText(R.id.tv_device_name, device.deviceName)
        //执行状态:0：待执行；1：执行中；2：执行成功；3：执行超时
        val state = if ((device.endPoint ?: 0) > 1) {
            //分路设备 根据所有通道的执行状态汇总
            val doStates = this.doTaskSateMap?.get(item.macAddress)
                ?.toList()
            when {
                // Example: channels {1:1, 2:3} give 3, {1:2, 2:3} give 2, and an absent entry
                // gives 1; a channel at 0 also counts toward 2.
                doStates?.find { it.second != 1 && it.second != 3 } != null -> {
                    //有通道既不是执行中也不是超时 则认为是成功
                    2
                }
                doStates?.find { it.second == 3 } != null -> {
                    3
                }
                else -> {
                    //执行中
                    1
                }
            }
        } else {
            // A missing MAC or address falls back to 1.
            doTaskSateMap?.get(item.macAddress)?.get(device.unicastAddress) ?: 1
        }
        holder.setVisible(R.id.tv_do_scene_timeout, state == 3)
        when (state) {
            0 -> {

            }
            1 -> {
                holder.setImageResource(R.id.iv_tips, R.drawable.ic_doing_scene_task)
            }
            2 -> {
                holder.setImageResource(R.id.iv_tips, R.drawable.ic_bg_2dcab3_gou)
            }
            else -> {
                holder.setImageResource(R.id.iv_tips, R.drawable.ic_warn)
            }
        }
    }

    /**
     * Only the reference is stored; rows change only after the caller notifies the adapter.
     */
    fun setDoSceneTaskState(doTaskSateMap: HashMap<String, HashMap<Int, Int>>) {
        this.doTaskSateMap = doTaskSateMap
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
