/*
 * Bottom multi-select list: tapping a row flips that bean's isChecked flag and redraws only that
 * row. Confirm hands all checked beans to the confirm block and then closes; Cancel runs the
 * optional cancel block and then closes. Titles and button texts are set through chained setters.
 */
package cn.com.cynoro.tool.dialog

import android.content.Context
import android.view.View
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.adapter.CommonListAdapter
import cn.com.cynoro.tool.databinding.ToolDialogBottomCommonListBinding
import cn.com.cynoro.tool.event.BaseCommonListBean

class BottomCommonListDialog(
    context: Context,
    listData: List<BaseCommonListBean>
) : CommonBottomDialog<ToolDialogBottomCommonListBinding>(
    context,
    R.layout.tool_dialog_bottom_common_list
) {

    /**
     * Stays null until setConfirm supplies a block; the safe call then skips the callback, but the
     * dialog still closes.
     */
    private var mConfirmBlock: ((datas: List<BaseCommonListBean>) -> Unit)? = null
    private var mCancelBlock: (() -> Unit)? = null

    init {
        val adapter = CommonListAdapter()
        adapter.setList(listData)
        binding.rvContent.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            var baseCommonListBean = adapter.data[position] as BaseCommonListBean
            // isChecked is nullable, and the !! throws NullPointerException if a bean with a null
            // flag is tapped.
            baseCommonListBean.isChecked = !baseCommonListBean.isChecked!!
            adapter.notifyItemChanged(position)
        }
        binding.btCancel.setOnClickListener {
            mCancelBlock?.invoke()
            dismiss()
        }
        binding.btConfirm.setOnClickListener {
            // Comparing with true counts null as unchecked. The adapter's order is kept, and the
            // list is empty when nothing is checked.
            val selectedChip = adapter.data.filter { it.isChecked == true }
            mConfirmBlock?.invoke(selectedChip)
            dismiss()
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String): BottomCommonListDialog {
        binding.tvTitle.text = title
        return this
    }

    fun setTips(tips: String): BottomCommonListDialog {
        binding.tvTips.text = tips
        return this
    }

    /**
     * 设置取消按钮内容
     */
    fun setCancel(
        content: String,
        block: (() -> Unit)? = null
    ): BottomCommonListDialog {
        // An empty string hides the button; for example, setCancel("") removes Cancel from view
        // but still stores the block.
        binding.btCancel.visibility =
            if (content.isEmpty()) View.GONE else View.VISIBLE
        binding.btCancel.text = content
        mCancelBlock = block
        return this
    }

    /**
     * 设置确认按钮内容
     */
    fun setConfirm(
        content: String,
        block: ((datas: List<BaseCommonListBean>) -> Unit)? = null
    ): BottomCommonListDialog {
        // An empty string hides the button, which leaves no way to reach the confirm block from
        // this dialog.
        binding.btConfirm.visibility =
            if (content.isEmpty()) View.GONE else View.VISIBLE
        binding.btConfirm.text = content
        mConfirmBlock = block
        return this
    }

}
