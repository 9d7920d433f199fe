/*
 * Contract the MVP bases use to drive a presenter: attach and detach a view, query it, and
 * register an Rx fragment or activity whose coroutine scope the presenter can then fetch.
 */
package cn.com.cynoro.tool.component.base.mvp

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * The default setLifecycle bodies do nothing, so an implementation that keeps them has no owner
 * for the scope getters.
 */
interface IPresenter<V : IView> {

    /**
     * 关联一个View层
     *
     * @param view View层
     */
    fun attachView(view: V)

    /**
     * 与View层解除关联
     */
    fun detachView()

    /**
     * 判断View是否关联
     *
     * @return true代表关联成功，否则失败
     */
    fun isViewAttached(): Boolean

    /**
     * 通过getView弱引用拿到view,方便presenter层对相应操作
     *
     * @return View层
     */
    fun getView(): V

    /**
     * In BasePresenter this is null when no view or activity is available.
     */
    fun getContext(): Context?

    /**
     * 设置fragment的生命周期bind上
     */
    fun setLifecycleFragment(baseFragment: RxFragment) {}

    /**
     * 获取当前fragment的生命周期
     */
    fun getFragmentLifecycleScope(): LifecycleCoroutineScope

    /**
     * 设置activity的生命周期bind上
     */
    fun setLifecycleActivity(baseActivity: RxAppCompatActivity) {}

    /**
     * 获取当前activity的生命周期
     */
    fun getActivityLifecycleScope(): LifecycleCoroutineScope
}
