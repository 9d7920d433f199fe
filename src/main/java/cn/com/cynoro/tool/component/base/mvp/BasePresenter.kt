/*
 * Base presenter that holds its view through a WeakReference, so it does not keep the activity or
 * fragment alive, and also keeps the lifecycle owner it was given for coroutine scopes. attachView
 * must run before any view call, and the matching setLifecycle method before its scope getter,
 * because these fields are lateinit and throw when read unset.
 */
package cn.com.cynoro.tool.component.base.mvp

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.trello.rxlifecycle4.components.support.RxFragment

import java.lang.ref.WeakReference

abstract class BasePresenter<V : IView> : IPresenter<V> {
    private lateinit var viewReference: WeakReference<V>

    /**
     * 关联View
     */
    override fun attachView(view: V) {
        viewReference = WeakReference(view)
    }

    /**
     * 分离View
     */
    override fun detachView() {
        // Clears the referent, so isViewAttached then returns false and getView throws.
        viewReference.clear()
    }

    /**
     * View是否关联
     */
    override fun isViewAttached(): Boolean {
        return viewReference.get() != null
    }

    /**
     * 通过getView可以弱引用获取View对象，用于在Presenter中调用View的方法。
     *
     * @return View对象
     */
    override fun getView(): V {
        // Throws a NullPointerException once the view is detached or collected; check
        // isViewAttached first.
        return viewReference.get()!!
    }

    override fun getContext(): Context? {
        return if (viewReference.get() != null && viewReference.get()!!.getActivity() != null) viewReference.get()!!
            .getActivity() else null
    }

    private lateinit var mBaseFragment: RxFragment
    private lateinit var mBaseActivity: RxAppCompatActivity

    override fun setLifecycleFragment(baseFragment: RxFragment) {
        mBaseFragment = baseFragment
    }

    /**
     * Only the fragment bases set this, so a presenter used from an activity throws here.
     */
    override fun getFragmentLifecycleScope(): LifecycleCoroutineScope {
        return mBaseFragment.lifecycleScope
    }

    override fun setLifecycleActivity(baseActivity: RxAppCompatActivity) {
        mBaseActivity = baseActivity
    }

    override fun getActivityLifecycleScope(): LifecycleCoroutineScope {
        return mBaseActivity.lifecycleScope
    }
}
