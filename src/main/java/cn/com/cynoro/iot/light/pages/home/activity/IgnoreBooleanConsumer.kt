/*
 * Discards every Boolean it receives and does nothing with it.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import io.reactivex.rxjava3.functions.Consumer

internal object IgnoreBooleanConsumer : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        //ignore
    }
}
