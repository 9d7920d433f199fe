package cn.com.cynoro.network.utils

/**
 * Toasts of the network module: a message from the server or of a failure, shown short; an empty
 * message shows nothing.
 */
object ToastUtils {
    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            cn.com.cynoro.iot.light.utils.ToastUtils.showShort(msg)
        }
    }
}
