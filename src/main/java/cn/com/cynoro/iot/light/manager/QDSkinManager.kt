/*
 * Registers a day skin and a night skin with the QMUI skin manager and switches between them.
 * install must run first, with a Context; it picks the starting skin from isNightNow. Later,
 * changeSkin and getCurrentSkin use the application instance, and each real switch posts a
 * ChangeThemEvent on the default EventBus.
 */
package cn.com.cynoro.iot.light.manager

import android.content.Context

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.event.ChangeThemEvent
import cn.com.cynoro.iot.light.utils.isNightNow

import com.qmuiteam.qmui.skin.QMUISkinManager

import org.greenrobot.eventbus.EventBus

/**
 *
 * Desc:  主题切换
 *
 */
object QDSkinManager {

    /**
     * The values 1 and 2 are the keys under which install registers the two styles.
     */
    const val SKIN_DAY = 1
    const val SKIN_NIGHT = 2

    fun install(context: Context) {
        val skinManager = QMUISkinManager.defaultInstance(context)
        skinManager.addSkin(SKIN_DAY, R.style.app_skin_day)
        skinManager.addSkin(SKIN_NIGHT, R.style.app_skin_night)
        if (isNightNow()) {
            skinManager.changeSkin(SKIN_NIGHT)
        } else {
            skinManager.changeSkin(SKIN_DAY)
        }
    }

    fun changeSkin(index: Int) {
        // Asking for the skin already in use returns early, so no event is posted and listeners
        // see no theme change that did nothing.
        if (getCurrentSkin() == index) {
            return
        }
        val skinManager = QMUISkinManager.defaultInstance(MyApplication.getInstance())
        skinManager.changeSkin(index)
        EventBus.getDefault().post(ChangeThemEvent())
    }

    fun getCurrentSkin(): Int {
        val skinManager = QMUISkinManager.defaultInstance(MyApplication.getInstance())
        return skinManager.currentSkin
    }
}
