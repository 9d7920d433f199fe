/*
 * Shows a centered dialog for renaming a device, with one text field and a counter of typed
 * characters against a limit. The constructor fills the field with the given name, puts the cursor
 * at its end and fills the counter. It then installs a text watcher and input filters. Chainable
 * setters restyle the field or change the limit and text. While the user types, the watcher
 * refreshes the counter or shows a toast, and the filters reject disallowed characters and cap the
 * length.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.utils.KeyboardUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.tool.utils.ToastUtils

import java.util.regex.Pattern

class EditDeviceNameDialog(context: Context, name: String?) :
    CommonCenterDialog(context, R.layout.dialog_edit_device_name) {
    private val TAG = "EditDeviceNameDialog"
    /**
     * Maximum name length, 20 by default. The watcher reads this field on every change, so
     * setInputMaxLimit also changes what the counter and toast report.
     */
    var limit = 20

    init {
        // The name is set before any filter exists, so it is neither character-checked nor cut to
        // limit. The counter is filled by hand because no watcher is installed yet.
        setDialogTitle(R.string.str_edit_device_name_dialog_title)
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).setText(name)
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name)
            .setSelection((name ?: "").length)
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_tips_limit).text =
            context.getString(
                R.string.str_input_limit_format,
                (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).text.toString().length,
                limit
            )
        setLimitChineseAlphabetAndNumber(
            context,
            (binding as DialogCommonCenterBinding).root.findViewById(R.id.et_edit_device_name), limit
        )
    }

    /**
     * Takes dp and converts to pixels before applying.
     */
    fun setEtMinHeight(minHeight: Int): EditDeviceNameDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).minHeight =
            DensityUtils.dp2px(minHeight)
        return this
    }

    fun setEtHint(hintStr: String): EditDeviceNameDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).hint = hintStr
        return this
    }

    fun setEtBg(resid: Int): EditDeviceNameDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name)
            .setBackgroundResource(resid)
        return this
    }

    /**
     * An empty string hides the tip line instead of leaving a blank view.
     */
    fun setInputTips(limitTips: String): EditDeviceNameDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_tips).visibility =
            if (limitTips.isEmpty()) View.GONE else View.VISIBLE
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_tips).text = limitTips
        return this
    }

    /**
     * Reinstalls the watcher and filters so the LengthFilter uses the new maximum. The filters
     * array is replaced, while each call registers one more text watcher.
     */
    fun setInputMaxLimit(limit: Int): EditDeviceNameDialog {
        this.limit = limit
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_tips_limit).text =
            context.getString(
                R.string.str_input_limit_format,
                (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).text.toString().length,
                limit
            )
        setLimitChineseAlphabetAndNumber(
            context,
            (binding as DialogCommonCenterBinding).root.findViewById(R.id.et_edit_device_name), limit
        )
        return this
    }

    /**
     * After construction this text goes through the installed filters, so a string with one
     * disallowed character ends up empty and a long one is cut to the limit.
     */
    fun setEtText(content: String): EditDeviceNameDialog {
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).setText(content)
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_tips_limit).text =
            context.getString(R.string.str_input_limit_format, (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).text.toString().length, limit)
        return this
    }

    fun getNewName(): String {
        return (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).text.toString()
    }

    override fun show() {
        super.show()
        (binding as DialogCommonCenterBinding).root.findViewById<AppCompatEditText>(R.id.et_edit_device_name).requestFocus()
        KeyboardUtils.showKeyboard(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * maxLimit only sizes the LengthFilter; the watcher compares against the limit field instead.
     */
    private fun setLimitChineseAlphabetAndNumber(context: Context, editText: EditText, maxLimit: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                val s = p0.toString()
                // Above the current limit only a toast is shown and the counter keeps its last value.
                if (s.length > limit) {
                    // The LengthFilter stops typing past maxLimit, so this branch runs when the
                    // field already holds more than limit characters. For example, with a
                    // 25-character initial name and limit 20, every edit, deletions included,
                    // repeats the toast until the text is 20 or shorter.
                    ToastUtils.showCenterShort(
                        context,
                        context.getString(R.string.str_limit_input_device_name_tips, limit)
                    )
                } else {
                    (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_tips_limit).text =
                        context.getString(R.string.str_input_limit_format, s.length, limit)
                }
            }
        })
        // Rejects input containing anything other than letters, digits, -()_ , whitespace or Chinese characters
        editText.filters = arrayOf(
            InputFilter { p0, p1, p2, p3, p4, p5 ->
                val s = p0.toString()
                // p0 is only the inserted text, not the whole field.
                if (!TextUtils.isEmpty(s)) {
                    // One failing character makes the filter return an empty string, so a paste
                    // with a single disallowed character inserts nothing, not its allowed part.
                    for ((i, c) in s.withIndex()) {
                        val charcode = Character.codePointAt(s, i)
                        val sourceChar = s.toCharArray()[i]
                        DebugLog.d(TAG, "charcode: $charcode, sourceChar: $sourceChar")
                        // This check runs before the allow-list, so such characters are rejected
                        // whatever the later test says.
                        if (AppUtils.isChinesePunctuation(sourceChar)) {
                            return@InputFilter ""
                        }
                        if (!(Pattern.matches("[A-Za-z0-9-()_\\s]", "$c") ||
                                    AppUtils.isChinese(sourceChar))) {
                            return@InputFilter ""
                        }
                    }
                }
                // null keeps the insertion; the LengthFilter after this one then trims it, e.g.
                // typing 3 characters into 18 with limit 20 keeps the first 2.
                null
            },
            InputFilter.LengthFilter(maxLimit)
        )
    }
}
