package cn.com.cynoro.iot.light.utils

import cn.com.cynoro.iot.light.manager.QDSkinManager

/**
 * Whether the app shows its night skin now. Unlike isNightNow (the system's night mode) this
 * follows the theme chosen in the Mine tab, so it changes with BaseActivity.changeThem.
 */
fun isNightSkinNow(): Boolean = QDSkinManager.getCurrentSkin() == QDSkinManager.SKIN_NIGHT
