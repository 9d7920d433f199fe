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
}
