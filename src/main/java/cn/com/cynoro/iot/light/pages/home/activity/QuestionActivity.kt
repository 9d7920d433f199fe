/*
 * Shows one of two fixed help pages, chosen by an int type passed through the intent. TYPE_0 shows
 * the causes for a device not being found, and any other value shows the causes for adding a
 * device failing. initView also switches the title bar's back icon and colors depending on whether
 * isNightNow reports night mode.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.databinding.ActivityQuestionBinding
import cn.com.cynoro.iot.light.utils.isNightNow

class QuestionActivity : BaseActivity<ActivityQuestionBinding>() {

    /**
     * Defaults to TYPE_0 when no type extra was passed.
     */
    private var mType = TYPE_0

    companion object {

        const val TYPE_0 = 0
        const val TYPE_1 = 1

        fun start(context: Context, type: Int) {
            val intent = Intent(context, QuestionActivity::class.java)
            intent.putExtra("extra_type", type)
            context.startActivity(intent)
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        mType = intent.getIntExtra("extra_type", TYPE_0)
    }

    override fun initView() {
        // Night mode uses the white back arrow on a black bar, and day mode uses the black arrow
        // on the day background.
        if (isNightNow()){
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
        }else{
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
        // Only TYPE_0 is checked; TYPE_1 and any other value fall into the failure-text branch.
        if (mType == TYPE_0) {
            binding.titleTips.setText(R.string.str_common_causes_title_tips)
            binding.tv1.setText(R.string.str_no_find_device_one)
            binding.tv2.setText(R.string.str_no_find_device_two)
            binding.tv3.setText(R.string.str_no_find_device_three)
            // The title text follows the chosen type, while the title colors follow the theme.
            binding.titleBar.setTitle(R.string.str_device_not_found)
        } else {
            binding.titleTips.setText(R.string.str_common_causes_failure_title_tips)
            binding.tv1.setText(R.string.str_add_device_failure_one)
            binding.tv2.setText(R.string.str_add_device_failure_two)
            binding.tv3.setText(R.string.str_add_device_failure_three)
            binding.titleBar.setTitle(R.string.str_add_failure)
        }
    }

    override fun getLayoutResId() = R.layout.activity_question
}
