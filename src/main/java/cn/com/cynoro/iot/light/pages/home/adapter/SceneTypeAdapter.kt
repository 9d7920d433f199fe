/*
 * Binds one data point row of a device in the scene device list, showing the point's name and its
 * chosen value. RAW points show the chosen color as a round 20dp swatch with no text, and all
 * other points show dpTaskValueText as gray text. Because holders are reused across rows of both
 * kinds, the non-RAW branch puts back every view property that the RAW branch changes.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.constants.MeshDpPointValueType
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description 场景选择设备 功能点适配器
 */
class SceneTypeAdapter : BaseQuickAdapter<DeviceModelBean, BaseViewHolder>(
    R.layout.item_scene_type, null
) {

    override fun convert(holder: BaseViewHolder, item: DeviceModelBean) {
        val tvSceneTypeValue = holder.getView<TextView>(R.id.tv_scene_type_value)

        when (item.valueType?.get("type")) {
            MeshDpPointValueType.RAW.type -> {
                // This block runs only once a value has been chosen, and dpTaskValueText must then
                // hold a decimal color integer, as SceneListAdapter stores it.
                item.dpTaskValueText?.let { dpTaskValueText ->
                    val color = dpTaskValueText.toInt()
                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.OVAL
                    drawable.setColor(color)
                    tvSceneTypeValue.width = DensityUtils.dp2px(20F)
                    tvSceneTypeValue.height = DensityUtils.dp2px(20F)
                    tvSceneTypeValue.background = drawable
                    tvSceneTypeValue.text = ""
                }
            }
            else -> {
                // This branch resets background, text color, layout params and min/max size on
                // every bind. This undoes the fixed 20dp size a holder may carry from a RAW
                // row.
                tvSceneTypeValue.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
                tvSceneTypeValue.setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                tvSceneTypeValue.text = item.dpTaskValueText ?: ""
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The value text sits to the left of the arrow with an 8dp end margin and is
                // centred vertically in the parent. A value of 0 is the ConstraintLayout id for
                // the parent.
                layoutParams.rightToLeft = holder.getView<ImageView>(R.id.iv_arrow).id
                layoutParams.bottomToBottom = 0
                layoutParams.topToTop = 0
                layoutParams.marginEnd = DensityUtils.dp2px(8F)
                tvSceneTypeValue.layoutParams = layoutParams
                // TextView's width and height setters pin min and max to one value, which is why
                // all four bounds are reset here and not only the layout params.
                tvSceneTypeValue.minWidth = 0
                tvSceneTypeValue.maxWidth = Int.MAX_VALUE
                tvSceneTypeValue.minHeight = 0
                tvSceneTypeValue.maxHeight = Int.MAX_VALUE
            }
        }

        holder.setText(R.id.tv_scene_type, item.name)
    }

}
