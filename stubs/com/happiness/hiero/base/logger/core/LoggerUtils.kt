// Stand-in for the hiero logger (com.happiness.hiero, private, not served by Maven Central), with only the members this app calls.
package com.happiness.hiero.base.logger.core

import android.util.Log

/** Log lines, each under a module name and a tag, written to android.util.Log under "module/tag". */
object LoggerUtils {

    fun v(module: String?, tag: String?, msg: String?) {
        Log.v("$module/$tag", msg ?: "null")
    }

    fun d(module: String?, tag: String?, msg: String?) {
        Log.d("$module/$tag", msg ?: "null")
    }

    fun i(module: String?, tag: String?, msg: String?) {
        Log.i("$module/$tag", msg ?: "null")
    }

    fun w(module: String?, tag: String?, msg: String?) {
        Log.w("$module/$tag", msg ?: "null")
    }

    fun e(module: String?, tag: String?, msg: String?) {
        Log.e("$module/$tag", msg ?: "null")
    }

    fun trace(module: String?, tag: String?, throwable: Throwable?) {
        Log.e("$module/$tag", Log.getStackTraceString(throwable))
    }
}
