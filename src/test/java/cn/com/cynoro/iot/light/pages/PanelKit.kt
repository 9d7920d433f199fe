package cn.com.cynoro.iot.light.pages

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.fragment.DeviceFragment
import cn.com.cynoro.iot.light.pages.home.fragment.PanelFragment
import cn.com.cynoro.iot.light.pages.home.nextTap
import cn.com.cynoro.iot.light.pages.home.runUntil
import cn.com.cynoro.networkconfig.BleTestKit
import java.io.File
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import standin.lights.MeshLight

/** The steps the control-panel and device screens' tests share. */
object PanelKit {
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

    /** Builds the screen that from's last startActivity asked for, from its intent. */
    fun <T : Activity> opened(cls: Class<T>, from: Activity): T = Launcher.open(cls, from)

    /**
     * The light's tile tapped on the main screen's home grid: its panel downloads, then opens (for a light just added,
     * the main screen has already started it after the editor's save: that start is the one built).
     */
    fun openPanel(main: MainActivity, light: MeshLight) = openPanel(main, light.mac)

    /** The tile of this light or group (by its MAC) tapped on the home grid: its panel. */
    fun openPanel(main: MainActivity, mac: String): LightControlPanelActivity {
        val home = main.supportFragmentManager.findFragmentByTag("home") as PanelFragment
        val grid = home.childFragmentManager.fragments.filterIsInstance<DeviceFragment>().first { it.mRoom.id == 0 }
        nextTap()
        grid.gridAdapter.getViewByPosition(grid.gridAdapter.data.indexOfFirst { it.macAddress == mac }, R.id.ll_main)!!.performClick()
        // (the newest start: below it may be the main screen the editor's save came back to)
        runUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == LightControlPanelActivity::class.java.name }
        return opened(LightControlPanelActivity::class.java, main)
    }

    /** The page loads (its config lets the light be shared and shows the settings button); the button is tapped. */
    fun tapSettingsButton(panel: LightControlPanelActivity) {
        Page(panel)
        tap(panel.findViewById(R.id.iv_title_bar_right))
    }

    /** The settings button of a light's panel: the light's settings. */
    fun openSettings(panel: LightControlPanelActivity): DeviceSettingActivity {
        tapSettingsButton(panel)
        return opened(DeviceSettingActivity::class.java, panel)
    }

    /**
     * The page the panel downloaded and shows, its own script run in Rhino (the WebView here runs no JS): its bridge
     * calls reach the panel's handlers (their answers are left out), the document is an empty stand-in.
     */
    class Page(panel: LightControlPanelActivity) {
        private val html = File(panel.intent.getStringExtra("extra_web_url")!!.removePrefix("file://")).readText()
        private val scope = Context.enter().use { cx ->
            cx.isInterpretedMode = true
            cx.initStandardObjects().also { scope ->
                scope.put("native", scope, object : BaseFunction() {
                    override fun call(cx: Context, scope: Scriptable, self: Scriptable?, args: Array<Any?>): Any? =
                        panel.getBridgeWebView()!!.handleMessageFromPage(args[0].toString(), args[1].toString()) {}.let { null }
                })
                cx.evaluateString(scope, "var window = this; function setTimeout() {}\n" +
                    "var WebViewJavascriptBridge = {callHandler: function (n, d) { native(n, d); }, registerHandler: function () {}};\n" +
                    "var document = {getElementById: function () { return {}; }, addEventListener: function () {}};", "stand-in", 1, null)
                cx.evaluateString(scope, Regex("<script>(.*?)</script>", RegexOption.DOT_MATCHES_ALL).find(html)!!.groupValues[1], "page", 1, null)
            }
        }

        /** The user works the control with this id (its onclick or onchange code runs, this.value the value set). */
        fun use(id: String, value: String = "") = Context.enter().use { cx ->
            val code = Regex("""<[^>]* id="$id"[^>]* on\w+="([^"]*)"""").find(html)!!.groupValues[1]
            val self = cx.newObject(scope).also { it.put("value", it, value) }
            cx.compileFunction(scope, "function () { $code }", id, 1, null).call(cx, scope, self, emptyArray())
            BleTestKit.idle(1_000)
        }
    }
}
