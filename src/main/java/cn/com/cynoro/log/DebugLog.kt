package cn.com.cynoro.log

/**
 * Debug logger facade for Kotlin and Java callers (Java calls DebugLog.INSTANCE); every line goes through ULog.
 */
object DebugLog {

    fun d(msg: String) {
        ULog.d(msg)
    }

    fun d(tag: String, msg: String) {
        ULog.d(tag, msg)
    }

    fun d(tag: String, msg: String, throwable: Throwable?) {
        ULog.d("$tag $msg", throwable)
    }

    fun i(tag: String, msg: String) {
        ULog.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        ULog.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        ULog.e(tag, msg)
    }
}
