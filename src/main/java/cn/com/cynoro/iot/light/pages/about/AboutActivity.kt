/*
 * Fills the about screen's version line by formatting the version string resource with the app's
 * version name.
 */
package cn.com.cynoro.iot.light.pages.about

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.databinding.ActivityAboutBinding
import cn.com.cynoro.iot.light.utils.PhoneUtils

class AboutActivity : BaseActivity<ActivityAboutBinding>() {
    override fun getLayoutResId() = R.layout.activity_about

    override fun initView() {
        binding.tvVersion.text =
            String.format(getString(R.string.version), PhoneUtils.getVersionName(this))
    }
}
