/*
 * Contract that the MVP activity and fragment bases fulfil for their presenters: loading hooks,
 * the host activity and RxLifecycle transformers.
 */
package cn.com.cynoro.tool.component.base.mvp

import android.app.Activity

import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.android.FragmentEvent

interface IView {
    fun showLoading()
    fun dismissLoading()
    fun getActivity(): Activity?

    /**
     *  {@link com.trello.rxlifecycle4.android.FragmentEvent}
     */
    fun <T> bindUntilFragmentEvent(event: FragmentEvent): LifecycleTransformer<T>? {
        // BaseMVPActivity keeps this null default, so callers must handle null.
        return null
    }

    /**
     *  {@link com.trello.rxlifecycle4.android.ActivityEvent}
     */
    fun <T> bindUntilActivityEvent(event: ActivityEvent): LifecycleTransformer<T>? {
        // The fragment bases keep this null default.
        return null
    }

    /**
     * 会根据fragment或者activity自动生成对应事件
     */
    fun <T> bindToLife(): LifecycleTransformer<T>
}
