/*
 * Binds manual scenes to cards. Each card's tag icon and background depend on the row position,
 * and it shows the scene name, a device-count line that may carry an offline note, and an execute
 * icon hidden when the scene has no devices.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Describe: 手动执行场景 adapter
 *
 */
class ManualSceneAdapter : BaseQuickAdapter<ExtScene, BaseViewHolder>(R.layout.item_manual_scene) {
    override fun convert(holder: BaseViewHolder, item: ExtScene) {
        val position: Int = holder.adapterPosition
        // Positions 0 to 3 have their own pair, position 4 uses the cinema pair, and every
        // position from 5 on repeats the fifth pair.
        val scenes = when (position) {
            0 -> {
                Pair(R.drawable.bg_scene_list_0_tag, R.drawable.bg_scene_list_0)
            }
            1 -> {
                Pair(R.drawable.bg_scene_list_1_tag, R.drawable.bg_scene_list_1)
            }
            2 -> {
                Pair(R.drawable.bg_scene_list_2_tag, R.drawable.bg_scene_list_2)
            }
            3 -> {
                Pair(R.drawable.bg_scene_list_3_tag, R.drawable.bg_scene_list_3)
            }
            else -> {
                if (position == 4) Pair(R.drawable.ic_model_cinema_tag, R.drawable.ic_mode_cinema)
                else Pair(R.drawable.bg_scene_list_5_tag, R.drawable.bg_scene_list_5)
            }
        }
        holder.setImageResource(R.id.iv_scene_type, scenes.first)
        holder.setImageResource(R.id.iv_scene_bg, scenes.second)
        holder.setText(R.id.tv_scene_name,item.sceneName)

        // Example: 3 devices with isAllOffline false formats the count 3 with the
        // some-devices-offline note in parentheses. isAllOffline null adds no note, and an empty
        // or null device list formats 0 with no note.
        var tipsDesc = if (!item.sceneDevice.isNullOrEmpty()){
            val tips = if (item.isAllOffline != null) {
                if (item.isAllOffline==true){
                    "(${context.getString(R.string.str_related_devices_are_offline)})"
                }else{
                    "(${context.getString(R.string.str_some_devices_are_offline)})"
                }
            } else ""
            context.getString(R.string.str_scene_task_desc_tips_format, item.sceneDevice.size,tips)
        }else{
            context.getString(R.string.str_scene_task_desc_tips_format, item.sceneDevice?.size ?: 0,"")
        }
        holder.setText(R.id.tv_scene_des,tipsDesc)

        holder.setGone(R.id.iv_do_task,item.sceneDevice.isNullOrEmpty())
    }
}
