/*
 * Bottom list of strings in which tapping a row passes its position to the caller's block and
 * closes the dialog, while Cancel only closes it.
 */
package cn.com.cynoro.tool.dialog

import android.content.Context
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.adapter.CommonTvListAdapter
import cn.com.cynoro.tool.databinding.ToolDialogChooseListItemBinding

/**
 * 文件描述:  Dialog选择列表
 */
class BottomChooseListItemDialog(
    context: Context, contents: List<String>
) : CommonBottomDialog<ToolDialogChooseListItemBinding>(
    context,
    R.layout.tool_dialog_choose_list_item
) {
    /**
     * setOnItemClickListener must run before any row is tapped, or reading this lateinit block
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var block: (Int) -> Unit

    init {
        val adapter = CommonTvListAdapter()
        binding.rvContent.adapter = adapter
        adapter.setList(contents)
        adapter.setOnItemClickListener { adapter, view, position ->
            block.invoke(position)
            dismiss()
        }
        binding.btCancel.setOnClickListener { dismiss() }
    }

    fun setOnItemClickListener(block: (Int) -> Unit): BottomChooseListItemDialog {
        this.block = block
        return this
    }

}
