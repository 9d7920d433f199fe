/*
 * Copies plain text to the system clipboard as the primary clip, replacing what it held.
 */
package cn.com.cynoro.iot.light.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts text on the clipboard.
 */
object ClipboardManagerUtil {
    fun copy(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, only the text.
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
