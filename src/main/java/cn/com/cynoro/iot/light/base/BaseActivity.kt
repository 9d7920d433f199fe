package cn.com.cynoro.iot.light.base

import androidx.databinding.ViewDataBinding
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.constants.SPConstants
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.utils.isNightNow

/**
 * Base of the app's screens: the tool module's data-binding activity plus the app's theme switch.
 */
abstract class BaseActivity<VDB : ViewDataBinding> : cn.com.cynoro.tool.component.base.BaseActivity<VDB>() {

    /**
     * Called after changeThem switched the skin, so a screen can restyle what the skin does not reach.
     */
    open fun onChangAppThem() {
    }

    /**
     * Applies the theme setting of the Mine tab: the system's night mode while "follow system" is on
     * (the default), else the stored manual choice (0 light, 1 dark).
     */
    fun changeThem() {
        val night = if (TPUtils.get(this, SPConstants.CURRENT_CHECKED_THEM, true)) isNightNow()
        else TPUtils.get(this, SPConstants.CURRENT_CHECKED_THEM_TYPE, 0) == 1
        val skin = if (night) QDSkinManager.SKIN_NIGHT else QDSkinManager.SKIN_DAY
        if (QDSkinManager.getCurrentSkin() != skin) {
            QDSkinManager.changeSkin(skin)
            onChangAppThem()
        }
    }
}
