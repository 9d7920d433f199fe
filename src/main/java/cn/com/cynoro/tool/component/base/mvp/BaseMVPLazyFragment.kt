/*
 * Lazy-loading counterpart of the MVP fragment base. The same initData sequence creates the
 * presenter, sets this RxFragment as its lifecycle owner and attaches the fragment as its view,
 * and onDestroyView detaches it. When initData runs depends on BaseLazyFragment, so mPresenter can
 * be used only after that point.
 */
package cn.com.cynoro.tool.component.base.mvp

import androidx.databinding.ViewDataBinding

import cn.com.cynoro.tool.component.base.BaseLazyFragment

import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * mvp 懒加载Fragment基类
 */
abstract class BaseMVPLazyFragment<V : IView, P : IPresenter<V>, VDB : ViewDataBinding> :
    BaseLazyFragment<VDB>(), IView {
    protected lateinit var mPresenter: P
    override fun initData() {
        mPresenter = createPresenter()
        //设置RxFragment的生命周期
        mPresenter.setLifecycleFragment(this as RxFragment)
        //绑定IView
        mPresenter.attachView(this as V)
    }

    abstract fun createPresenter(): P

    override fun onDestroyView() {
        super.onDestroyView()
        // If the lazy load never ran initData, mPresenter is uninitialized and the catch absorbs
        // that throw.
        try {
            mPresenter.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    override fun <T> bindUntilFragmentEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return bindUntilEvent(event)
    }
}
