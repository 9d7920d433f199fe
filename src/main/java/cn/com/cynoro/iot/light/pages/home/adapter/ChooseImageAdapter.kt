/*
 * Shows a list of image strings as thumbnails, each with a close icon whose visibility follows one
 * adapter-wide flag set through showDelete.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.ImageView

import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 选择图片
 */
class ChooseImageAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_choose_image) {

    private var isShowDelete: Boolean = true

    override fun convert(holder: BaseViewHolder, item: String) {
        // Loaded with rounded corners of radius 6
        holder.getView<ImageView>(R.id.iv_problem).loadImage(item, roundedCorners = true, roundingRadius = 6)
        holder.setGone(R.id.iv_close, !isShowDelete)
    }

    /**
     * This only stores the flag; rows already bound keep their close icon state until convert runs
     * for them again.
     */
    fun showDelete(isShowDelete: Boolean) {
        this.isShowDelete = isShowDelete
    }

}
