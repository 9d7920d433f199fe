/*
 * Sets out what a presenter offers: attach and detach, view access, and context and coroutine
 * scopes from a registered host.
 */
package cn.com.cynoro.iot.light.base.mvp

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.trello.rxlifecycle4.components.support.RxFragment

interface IPresenter<V : IView> {
    fun attachView(view: V)
    fun detachView()
    fun isViewAttached(): Boolean
    fun getView(): V
    fun getContext(): Context
    fun getFragmentLifecycleScope(): LifecycleCoroutineScope
    fun getActivityLifecycleScope(): LifecycleCoroutineScope

    /**
     * Default no-ops, so implementations may skip them.
     */
    fun setLifecycleActivity(baseActivity: RxAppCompatActivity) {}
    fun setLifecycleFragment(baseFragment: RxFragment) {}
}
