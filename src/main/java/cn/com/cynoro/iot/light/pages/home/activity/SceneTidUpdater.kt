/*
 * A callback that writes each received tid into the shared IntRef, so its holder sees the latest
 * value.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import kotlin.jvm.internal.Ref

internal class SceneTidUpdater(private val sendTid:Ref.IntRef) :
    Function1<Int, Unit> {
    override fun invoke(tid: Int) {
        sendTid.element = tid
    }
}
