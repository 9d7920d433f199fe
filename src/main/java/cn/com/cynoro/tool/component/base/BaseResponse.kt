/*
 * Wraps a server reply; success means a non-null code of exactly 0, so null or 1 fails.
 */
package cn.com.cynoro.tool.component.base

data class BaseResponse<T>(var message: String?, var data: T, var code: Int?, var lid: String?) {
    companion object {
        /**
         * 是否成功的标记状态
         */
        fun isSuccess(code: Int?): Boolean {
            return code?.compareTo(0) == 0
        }
    }
}
