/*
 * Base fragment that acts as the MVP view. initData creates the presenter, binds it to this
 * RxFragment for its lifecycle scope and attaches the fragment as its view. The presenter is
 * detached in onDestroyView rather than onDestroy, so it drops the view together with the
 * fragment's view.
 */
package cn.com.cynoro.tool.component.base.mvp

import androidx.databinding.ViewDataBinding

import cn.com.cynoro.tool.component.base.BaseFragment

import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment

abstract class BaseMVPFragment<V : IView, P : IPresenter<V>, VDB : ViewDataBinding> :
    BaseFragment<VDB>(), IView {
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
        // Catches the throw from an uninitialized presenter when initData has not run.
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
