/*
 * Throttles clicks on a view and flags rapid repeated taps. Both click overloads replace the
 * view's click listener with one feeding an RxJava stream that keeps only the first click per
 * debounceTime window and runs the callback on the main thread; doubleClick compares the current
 * time with a shared timestamp.
 */
package cn.com.cynoro.iot.light.utils

import android.view.View
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class TKDoubleTapHelper {
    companion object {
        private var lastTime: Long = 0

        @JvmStatic
        fun click(view: View, debounceTime: Long, runnable: () -> Unit) {
            // debounceTime is in seconds: with 2, clicks at 0 s, 1 s and 2.5 s run the callback
            // only for 0 s and 2.5 s.
            Observable.create<View> { e ->
                view.setOnClickListener { obj: View ->
                    e.onNext(obj)
                }
            }.throttleFirst(debounceTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    runnable()
                }
        }

        @JvmStatic
        fun click(view: View, debounceTime: Long, listener: View.OnClickListener) {
            Observable.create<View> { e ->
                view.setOnClickListener { obj: View ->
                    e.onNext(obj)
                }
            }.throttleFirst(debounceTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    listener.onClick(it)
                }
        }

        @JvmStatic
        fun doubleClick(): Boolean {
            val diff = System.currentTimeMillis() - lastTime
            // A true result leaves lastTime unchanged, so calls at 0, 300 and 600 ms return false,
            // true, false.
            return if (diff < 500) {
                true
            } else {
                lastTime = System.currentTimeMillis()
                false
            }
        }
    }
}
