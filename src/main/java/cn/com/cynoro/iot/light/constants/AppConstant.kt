/*
 * Collects shared string keys: request parameter names, a grid style key, first-use flags for four
 * modes, and the virtual device suffix.
 */
package cn.com.cynoro.iot.light.constants

class AppConstant {
    companion object {
        const val PRODUCTID = "productId"
        const val REQUEST_TYPE = "requestType"
        const val AGREEMENT = "userAgreement"
        const val PRIVACY = "privacyPolicy"

        const val DEVICE_GRID_STYLE = "device_grid_style"

        /**
         * These are four separate flags, so each mode keeps its own first-use state under its own
         * key.
         */
        const val IS_FIRST_USE_MODE_HOME = "is_first_use_mode_home"
        const val IS_FIRST_USE_MODE_LEAVE_HOME = "is_first_use_mode_leave_home"
        const val IS_FIRST_MODE_READING = "is_first_mode_reading"
        const val IS_FIRST_MODE_GOODNIGHT = "is_first_mode_goodnight"

        const val VIRTUAL_DEVICE_FLAG = "_vde"
    }
}
