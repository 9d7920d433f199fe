/*
 * Binds a presenter to a fragment: initData creates the presenter, registers the fragment as its
 * lifecycle and context source and attaches the fragment as its view. onDestroy detaches it before
 * the base teardown.
 */
package cn.com.cynoro.iot.light.base.mvp

import androidx.databinding.ViewDataBinding
import cn.com.cynoro.iot.light.base.BaseFragment
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment

abstract class BaseMVPFragment<V : IView, P : IPresenter<in V>, VDB : ViewDataBinding> :
    BaseFragment<VDB>(), IView {

    lateinit var mPresenter: P
        protected set

    override fun initData() {
        mPresenter = createPresenter()
        mPresenter.setLifecycleFragment(this as RxFragment)
        mPresenter.attachView(this as V)
    }

    abstract fun createPresenter(): P

    override fun onDestroy() {
        // Skips detaching when initData never ran, so no uninitialized lateinit exception is
        // thrown.
        if (::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
        super.onDestroy()
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    override fun <T> bindUntilFragmentEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return bindUntilEvent(event)
    }
}
