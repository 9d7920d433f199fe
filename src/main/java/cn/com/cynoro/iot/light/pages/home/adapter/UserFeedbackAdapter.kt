/*
 * Binds each FeedbackBean into an item_userfeed_back row. Problem type, description and creation
 * time are copied straight into text views, while the numeric state chooses both a status label
 * and that label's colour.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.FeedbackBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserFeedbackAdapter : BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.item_userfeed_back) {
    override fun convert(holder: BaseViewHolder, item: FeedbackBean) {
        holder.setText(R.id.tv_problem_type, item.problemClassify)
        val state = item.state
        val text: String?
        val color: Int
        // A state of 0 shows the wait-for-reply string in color_ffa026, and 1 shows the replied
        // string in color_16bc09. Any other value, for example 2, falls back to the literal
        // UNKNOWN in the same colour as 0.
        when (state) {
            0 -> {
                text = context.getString(R.string.str_wait_for_reply)
                color = R.color.color_ffa026
            }
            1 -> {
                text = context.getString(R.string.str_replied)
                color = R.color.color_16bc09
            }
            else -> {
                color = R.color.color_ffa026
                text = "UNKNOWN"
            }
        }

        holder.setText(R.id.tv_problem_state, text)
        // color holds a resource id, so ContextCompat resolves it to a colour value before it is
        // applied.
        holder.setTextColor(R.id.tv_problem_state, ContextCompat.getColor(context, color))
        holder.setText(R.id.tv_problem_desc, item.description)
        holder.setText(R.id.tv_create_time, item.createTime)
    }
}
