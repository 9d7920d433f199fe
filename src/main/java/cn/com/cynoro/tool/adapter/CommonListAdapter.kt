/*
 * Binds each BaseCommonListBean into a tool_item_common_list row, showing its name and setting the
 * checkbox from isChecked, where null counts as unchecked.
 */
package cn.com.cynoro.tool.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.event.BaseCommonListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommonListAdapter : BaseQuickAdapter<BaseCommonListBean, BaseViewHolder>(R.layout.tool_item_common_list) {

    override fun convert(holder: BaseViewHolder, item: BaseCommonListBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.getView<AppCompatCheckBox>(R.id.cb).isChecked = item.isChecked ?: false
    }
}
