/*
 * Sets out what a view host gives its presenter: RxLifecycle transformers, its activity and
 * loading hooks.
 */
package cn.com.cynoro.iot.light.base.mvp

import android.app.Activity
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.android.FragmentEvent

interface IView {
    fun <T> bindToLife() : LifecycleTransformer<T>
    /**
     * Defaults return null, so each host overrides only its own event type.
     */
    fun <T> bindUntilActivityEvent(event: ActivityEvent): LifecycleTransformer<T>? = null
    fun <T> bindUntilFragmentEvent(event: FragmentEvent): LifecycleTransformer<T>? = null
    fun getActivity(): Activity?
    fun showLoading()
    fun dismissLoading()
}
