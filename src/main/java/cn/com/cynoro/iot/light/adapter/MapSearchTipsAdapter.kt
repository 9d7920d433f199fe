/*
 * Fills item_text's tv_title for each map search Tip, as BaseQuickAdapter binds each row.
 */
package cn.com.cynoro.iot.light.adapter

import cn.com.cynoro.iot.light.R
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The map's search suggestions: each tip's name and district.
 */
class MapSearchTipsAdapter : BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.item_text) {
    override fun convert(holder: BaseViewHolder, item: Tip) {
        // Name and district are joined by one space.
        holder.setText(R.id.tv_title, item.name + " " + item.district)
    }
}
