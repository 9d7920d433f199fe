package cn.com.cynoro.iot.light.pages

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.manager.LuaManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import cn.com.cynoro.iot.light.MyApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.fragment.DeviceFragment
import cn.com.cynoro.iot.light.pages.home.fragment.PanelFragment
import cn.com.cynoro.iot.light.pages.home.nextTap
import cn.com.cynoro.iot.light.pages.home.runUntil
import standin.lights.MeshLight

/** The steps the control-panel and device screens' tests share. */
object PanelKit {
    val app: MyApplication get() = MyApplication.getInstance()

    /** A user's tap: the click, then the main looper (the screens' debounced clicks deliver there). */
    fun tap(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A tap on a list's row (after the 500 ms the lists' no-bounce clicks ignore). */
    fun tapRow(list: RecyclerView, position: Int, inRow: (View) -> View = { it }) {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        Thread.sleep(550)
        tap(inRow(list.findViewHolderForAdapterPosition(position)!!.itemView))
    }

    /** A tap on a view inside a list's row. */
    fun tapInRow(list: RecyclerView, position: Int, id: Int) {
        tapRow(list, position) { it.findViewById(id) }
    }

    /** The title bar's right-hand text (save, delete...). */
    fun tapTitleRight(screen: Activity) = tap(screen.findViewById(R.id.tv_title_bar_right))

    /** The dialog on top: types text into its input (if given), then taps its confirm button. */
    fun confirmDialog(text: String? = null): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        text?.let { dialog.findViewById<EditText>(R.id.et_edit_device_name).setText(it) }
        tap(dialog.findViewById(R.id.tv_common_center_dialog_right))
        return dialog
    }

    /** The product's device script in place, as the panel download leaves it (PanelUpdateHelper's local copy). */
    fun scriptInstalled(productId: String) {
        val file = java.io.File(PanelConfig.getLuaPath(productId))
        file.parentFile!!.mkdirs()
        app.assets.open(LuaManager.fileName).use { input -> file.outputStream().use { input.copyTo(it) } }
        LuaManager.instance.updateLuaByProductId(productId)
    }

    /** A plain screen standing for the one a job is started from (the main screen, the panel...). */
    fun caller(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Builds the screen that from's last startActivity asked for, from its intent. */
    fun <T : Activity> opened(cls: Class<T>, from: Activity): T = Launcher.open(cls, from)

    /**
     * The light's tile tapped on the main screen's home grid: its panel downloads, then opens (for a light just added,
     * the main screen has already started it after the editor's save: that start is the one built).
     */
    fun openPanel(main: MainActivity, light: MeshLight): LightControlPanelActivity {
        val home = main.supportFragmentManager.findFragmentByTag("home") as PanelFragment
        val grid = home.childFragmentManager.fragments.filterIsInstance<DeviceFragment>().first { it.mRoom.id == 0 }
        nextTap()
        grid.gridAdapter.getViewByPosition(grid.gridAdapter.data.indexOfFirst { it.macAddress == light.mac }, R.id.ll_main)!!.performClick()
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        return opened(LightControlPanelActivity::class.java, main)
    }

    /** The panel's page lets the light be shared (its config) and opens the light's settings. */
    fun openSettings(panel: LightControlPanelActivity): DeviceSettingActivity {
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_setConfig", """{"canShare":1}""") {}
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_openReactDeviceSettings", "") {}
        return opened(DeviceSettingActivity::class.java, panel)
    }
}
