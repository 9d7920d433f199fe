/*
 * Supplies the application Context on demand, resolving the Application through SPUtils on every
 * invocation.
 */
package cn.com.cynoro.networkconfig.manager

import android.content.Context
import cn.com.cynoro.networkconfig.utils.SPUtils

internal object BleManagerApplicationContextLambda : () -> Context {
    override fun invoke(): Context {
        return SPUtils.getApplicationByReflect().applicationContext
    }

}
