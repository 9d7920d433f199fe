/*
 * Both methods reach the InputMethodManager through the given context: hiding needs a window
 * token, while showing toggles the input without one.
 */
package cn.com.cynoro.tool.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    fun hideKeyboard(activity: Activity) {
        // With no focused view the decor view's token is used, so hiding still targets this
        // activity's window.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(context: Context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
