/*
 * Bottom wheel picker over four problem-type labels. Save passes the label under the wheel to the
 * callback set by setChooseProblemType and then closes the dialog; cancel only closes it.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.content.Context
import android.graphics.Color
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogChooseProblemTypeBinding
import cn.com.cynoro.iot.light.widget.dialog.BindingCommonBottomDialog
import cn.com.cynoro.log.DebugLog
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter

class ChooseProblemTypeDialog(context: Context, chooseProblemType: String) :
    BindingCommonBottomDialog<DialogChooseProblemTypeBinding>(context, R.layout.dialog_choose_problem_type) {

    private var userChooseProblemType = ""

    private val mList = arrayListOf(
        context.getString(R.string.str_device_problem),
        context.getString(R.string.str_app_problem),
        context.getString(R.string.str_suggestion),
        context.getString(R.string.str_other_questions)
    )

    private var block: ((String) -> Unit)? = null

    init {
        // Preselects the given label by its position. An unknown non-empty label leaves the wheel
        // where it is, and an empty one forces position 0, so "" selects the first label.
        val indexOf = mList.indexOf(chooseProblemType)
        if (indexOf != -1) {
            binding.wvProblemType.currentItem = indexOf
        }
        if (chooseProblemType.isEmpty()) {
            binding.wvProblemType.currentItem = 0
        }
        binding.wvProblemType.adapter = ArrayWheelAdapter(mList)
        binding.wvProblemType.setDividerColor(Color.TRANSPARENT)
        binding.wvProblemType.isCyclic = false
        // Selection changes are only logged; the chosen value is read from currentItem when save
        // is tapped.
        binding.wvProblemType.setOnItemSelectedListener {
            DebugLog.d("", "onItemSelected hour: ${mList[it]}")
        }

        binding.tvSave.setOnClickListener {
            // With no callback set, save only dismisses.
            block?.invoke(mList[binding.wvProblemType.currentItem])
            dismiss()
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    fun setChooseProblemType(block: (String) -> Unit) {
        this.block = block
    }

    /**
     * Only stores the label; this call does not move the wheel.
     */
    fun setProblemType(problemType: String) {
        userChooseProblemType = problemType
    }
}
