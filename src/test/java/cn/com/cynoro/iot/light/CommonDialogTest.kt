/*
 * Builds the dialog on a Robolectric activity, shows it and reads its title and message views by
 * id. The empty-title check reuses the same title view after show, so it tests that setDialogTitle
 * updates a dialog already on screen.
 */
package cn.com.cynoro.iot.light

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.com.cynoro.iot.light.widget.dialog.TestCommonCenterDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The centre dialog that the consent and confirm prompts are built on shows its texts from the resources.
 */
@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {

    @Test
    fun centerDialogShowsResourceTextsAndHidesAnEmptyTitle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = TestCommonCenterDialog(activity)
            .setDialogTitle(R.string.privacy_title)
            .setMessage(R.string.str_ble_close_tips)
        dialog.show()
        val title = dialog.findViewById<TextView>(R.id.tv_common_center_dialog_title)!!
        assertEquals(activity.getString(R.string.privacy_title), title.text.toString())
        assertEquals(activity.getString(R.string.str_ble_close_tips),
            dialog.findViewById<TextView>(R.id.tv_common_center_dialog_msg)!!.text.toString())

        // An empty title string must hide the title view entirely, which is why GONE is expected
        // rather than INVISIBLE.
        dialog.setDialogTitle("")
        assertEquals(View.GONE, title.visibility)
    }
}
