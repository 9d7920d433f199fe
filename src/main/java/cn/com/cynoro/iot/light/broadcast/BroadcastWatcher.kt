/*
 * Declares the contract for a broadcast handler: a callback factory and an immediate trigger.
 */
package cn.com.cynoro.iot.light.broadcast

import android.content.Context
import android.content.Intent

interface BroadcastWatcher {
    /**
     * 创建广播接收者
     */
    fun create():(Context,Intent) -> Unit

    /**
     * 触发广播状态
     */
    fun triggerAtOnce(context: Context)
}
