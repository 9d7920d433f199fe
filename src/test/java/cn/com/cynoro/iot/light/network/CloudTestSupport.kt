package cn.com.cynoro.iot.light.network

import cloud.CloudStandIn
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.manager.TokenObtainHolder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.shadows.ShadowLooper

/** A fresh cloud stand-in on a free port of 127.0.0.1, with the app pointed at it. */
fun startCloud(): CloudStandIn = CloudStandIn().start().also { System.setProperty("cynoro.cloud.url", it.url) }

/** Runs the main looper (where the app's requests deliver) until done() holds. */
fun awaitMain(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** The start-up token fetch (TokenObtainHolder), as the splash screen runs it. */
@OptIn(DelicateCoroutinesApi::class)
fun fetchToken(): TokenBean? {
    var done = false
    var token: TokenBean? = null
    GlobalScope.launch(Dispatchers.Unconfined) {
        token = TokenObtainHolder.fetchToken()
        done = true
    }
    awaitMain { done }
    return token
}
