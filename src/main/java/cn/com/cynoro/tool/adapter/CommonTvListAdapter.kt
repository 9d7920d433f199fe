package cn.com.cynoro.tool.adapter

import cn.com.cynoro.tool.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Text-only list: the rows of tool_item_common_list without their check box.
 */
class CommonTvListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tool_item_common_list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
        holder.setGone(R.id.cb, true)
    }
}
