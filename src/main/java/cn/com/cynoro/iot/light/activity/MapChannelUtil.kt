package cn.com.cynoro.iot.light.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens the map for picking a location; the chosen address comes back to the launcher's callback.
 */
object MapChannelUtil {
    fun toMap(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, MapSelectActivity::class.java))
    }
}
