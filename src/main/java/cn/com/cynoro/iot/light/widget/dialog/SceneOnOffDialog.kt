/*
 * Lets the user pick one value for a device data point, building radio choices from the item's
 * valueType map and returning the choice through a listener. For an enum type, init adds one radio
 * button per element. For a boolean type, it adds a true button followed by a false button. In
 * both cases, an onOffValue stored in the item's dpTaskValue JSON preselects a button. Confirm
 * maps the checked button back to a numeric value and passes it, with its label and the item, to
 * the listener; cancel is debounced.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RadioButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.constants.MeshDpPointValueType
import cn.com.cynoro.iot.light.databinding.DialogSceneOnoffBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.tool.utils.DebounceHelper

import com.google.gson.internal.LinkedTreeMap

import org.json.JSONObject

class SceneOnOffDialog(
    context: Context,
    item: DeviceModelBean
) : BindingCommonBottomDialog<DialogSceneOnoffBinding>(context, R.layout.dialog_scene_onoff) {

    interface OnBtnClickListener {
        fun onConfirm(dialog: Dialog, item: DeviceModelBean, onOffText: String?, onOffValue: Int?)
        fun onCancel(dialog: Dialog)
    }

    companion object {
        /**
         * Keys looked up in the dpTaskValue JSON string.
         */
        const val ON_OFF_TEXT = "onOffText"
        const val ON_OFF_VALUE = "onOffValue"
    }

    private var mListener: OnBtnClickListener? = null
    /**
     * Enum elements kept from init so the confirm handler can map a checked label back to its
     * value.
     */
    private var mElements: ArrayList<LinkedTreeMap<String, Any>>? = null

    init {
        item.apply {
            if (valueType != null) {
                binding.tvTitle.setText(name ?: "")
                val type = valueType["type"]
                if (MeshDpPointValueType.Enum.type == type) {
                    mElements = valueType["elements"] as ArrayList<LinkedTreeMap<String, Any>>
                    var onOffValue: Int? = null
                    dpTaskValue?.apply {
                        val dpTaskValueObj = JSONObject(this)
                        if (dpTaskValueObj.has(ON_OFF_VALUE)) {
                            onOffValue = dpTaskValueObj.getInt(ON_OFF_VALUE)
                        }
                    }
                    mElements?.forEach {
                        val radioButton = context.getRadioButton()

                        val obj = JSONObject(it)
                        val text = obj.getString("text")
                        radioButton.setText(text ?: "")

                        val value = obj.getInt("value")
                        // Adding the button lets the RadioGroup give it a generated id if it has
                        // none, which the check below relies on; a stored value of 2 checks the
                        // element whose value is 2.
                        binding.rgOnOff.addView(radioButton)
                        if (onOffValue != null && value == onOffValue) {
                            binding.rgOnOff.check(radioButton.id)
                        }
                    }
                } else if (MeshDpPointValueType.BOOLEAN.type == type) {
                    // The true button is added first and the false button second; the confirm
                    // handler depends on this order, treating child index 0 as true.
                    val trueRadioButton = context.getRadioButton()
                    binding.rgOnOff.addView(trueRadioButton)

                    val falseRadioButton = context.getRadioButton()
                    binding.rgOnOff.addView(falseRadioButton)

                    if (valueType.containsKey("trueText")) {
                        val trueText = valueType["trueText"]
                        trueRadioButton.setText((trueText ?: "").toString())
                    }

                    if (valueType.containsKey("falseText")) {
                        val falseText = valueType["falseText"]
                        falseRadioButton.setText((falseText ?: "").toString())
                    }

                    dpTaskValue?.apply {
                        val dpTaskValueObj = JSONObject(this)
                        if (dpTaskValueObj.has(ON_OFF_VALUE)) {
                            val onOffValue = dpTaskValueObj.getInt(ON_OFF_VALUE)
                            // Only a stored value of exactly 1 selects the true button; 0 or any
                            // other number selects the false button.
                            val anInt = if (onOffValue == 1) {
                                trueRadioButton.id
                            } else {
                                falseRadioButton.id
                            }
                            binding.rgOnOff.check(anInt)
                        }
                    }
                }
            }
        }

        binding.btConfirm.setOnClickListener {
            item.apply {
                if (valueType != null) {
                    // With nothing checked the id is -1, findViewById returns null and
                    // indexOfChild returns -1, so the guard below skips the listener call.
                    val radioButton = binding.rgOnOff.findViewById<RadioButton>(binding.rgOnOff.checkedRadioButtonId)
                    val indexOfChild = binding.rgOnOff.indexOfChild(radioButton)
                    if (indexOfChild != -1) {
                        val text = radioButton.text.toString()
                        val type = valueType["type"]
                        if (MeshDpPointValueType.Enum.type == type) {
                            var selEle: LinkedTreeMap<String, Any>? = null
                            // The labeled run block lets the forEach stop at the first element
                            // whose text equals the checked label, so duplicate labels resolve to
                            // the earliest element.
                            run breaking@{
                                mElements?.forEach {
                                    if (it["text"] == text) {
                                        selEle = it
                                        return@breaking
                                    }
                                }
                            }
                            // Gson stores JSON numbers in a LinkedTreeMap as Double, so a value of
                            // 1 arrives as 1.0 and passes through its string form to become the
                            // Int 1.
                            mListener?.onConfirm(this@SceneOnOffDialog, this, text, selEle?.get("value").toString().toDouble().toInt())
                        } else if (MeshDpPointValueType.BOOLEAN.type == type) {
                            // Index 0 is the true button, so it sends trueValue; any other index
                            // sends falseValue, each converted from its Double form, e.g. 0.0 to
                            // 0.
                            val selEle = if (indexOfChild == 0) {
                                valueType["trueValue"].toString().toDouble()
                            } else {
                                valueType["falseValue"].toString().toDouble()
                            }.toInt()
                            mListener?.onConfirm(this@SceneOnOffDialog, this, text, selEle)
                        }
                    }
                }
            }
        }
        DebounceHelper.click(binding.btCancel, 1L) {
            mListener?.onCancel(this@SceneOnOffDialog)
        }
    }

    /**
     * Builds one full-width choice row 52 dp tall; the right-to-left layout direction moves the
     * selector drawable to the other side of the text, and the text is black under skin 1 and
     * white otherwise.
     */
    private fun Context.getRadioButton(): RadioButton {
        val radioButton = RadioButton(this)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(52f)
        )
        radioButton.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.selector_radiobutton1))
        radioButton.layoutDirection = View.LAYOUT_DIRECTION_RTL
        radioButton.setTextColor(
            if (QDSkinManager.getCurrentSkin() == 1) ContextCompat.getColor(
                this,
                R.color.black
            ) else ContextCompat.getColor(this, R.color.white)
        )
        radioButton.setLayoutParams(layoutParams)
        return radioButton
    }

    /**
     * Replaces any earlier listener and returns this dialog for chaining; without a listener,
     * confirm and cancel clicks have no effect.
     */
    fun setOnBtnClickListener(listener: OnBtnClickListener): SceneOnOffDialog {
        mListener = listener
        return this
    }

}
