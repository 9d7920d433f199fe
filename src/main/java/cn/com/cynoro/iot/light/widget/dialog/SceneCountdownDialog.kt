/*
 * Shows a bottom dialog with two wheel pickers, hours 0–23 and minutes 0–59, both starting at the
 * current time of day. The init block sets the countdown title and then builds the wheels. Both
 * wheels are styled the same way, with center and outer text colors chosen from the current skin.
 * Each wheel's selection listener writes the picked number to the debug log.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogSceneCountdownBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.log.DebugLog

import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

import java.util.Calendar

class SceneCountdownDialog(
    context: Context,
    item: DeviceModelBean
) : BindingCommonBottomDialog<DialogSceneCountdownBinding>(context, R.layout.dialog_scene_countdown) {

    /**
     * Tag for debug log lines; it resolves to this class's fully qualified name at runtime.
     */
    private val TAG = this::class.java.name

    init {
        binding.tvTitle.setText(R.string.str_countdown)
        initTimePicker()
    }

    /**
     * Both wheel adapters start at 0, so an item index equals the number shown: at 14:37 the hour
     * wheel is set to index 14 and the minute wheel to index 37.
     */
    private fun initTimePicker() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hh = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)

        binding.hour.adapter = NumericWheelAdapter(0, 23)
        binding.hour.currentItem = hh
        binding.hour.setGravity(Gravity.CENTER)
        binding.hour.setDividerColor(Color.TRANSPARENT)
        // Skin 1 draws the selected row in the primary color; every other skin value uses white.
        val textColorCenter =
            if (QDSkinManager.getCurrentSkin() == 1) ContextCompat.getColor(
                context,
                R.color.colorPrimary
            ) else ContextCompat.getColor(context, R.color.white)
        binding.hour.setTextColorCenter(textColorCenter)

        // Unselected rows use color_a7a7a7 under skin 1 and color_696969 otherwise.
        val textColorOut =
            if (QDSkinManager.getCurrentSkin() == 1) ContextCompat.getColor(
                context,
                R.color.color_a7a7a7
            ) else ContextCompat.getColor(context, R.color.color_696969)
        binding.hour.setTextColorOut(textColorOut)
        binding.hour.setTextSize(21f)
        binding.hour.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // getItem maps the index back through the adapter's 0-based range, so index 9
                // yields 9.
                val hour = binding.hour.adapter.getItem(index)
                DebugLog.d(TAG, "onItemSelected hour: $hour")
            }
        })

        //min
        binding.min.adapter = NumericWheelAdapter(0, 59)
        binding.min.currentItem = min
        binding.min.setGravity(Gravity.CENTER)
        binding.min.setDividerColor(Color.TRANSPARENT)
        val mincentertextColor =
            if (QDSkinManager.getCurrentSkin() == 1) ContextCompat.getColor(
                context,
                R.color.colorPrimary
            ) else ContextCompat.getColor(context, R.color.white)
        binding.min.setTextColorCenter(mincentertextColor)

        val minouttextColor =
            if (QDSkinManager.getCurrentSkin() == 1) ContextCompat.getColor(
                context,
                R.color.color_a7a7a7
            ) else ContextCompat.getColor(context, R.color.color_696969)
        binding.min.setTextColorOut(minouttextColor)
        binding.min.setTextSize(21f)
        binding.min.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val min = binding.min.adapter.getItem(index)
                DebugLog.d(TAG, "onItemSelected min: $min")
            }
        })
    }
}
