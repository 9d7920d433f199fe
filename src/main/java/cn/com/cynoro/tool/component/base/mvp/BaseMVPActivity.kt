/*
 * Base activity that acts as the MVP view. initData creates the presenter, gives it this activity
 * as its lifecycle owner and then attaches this activity as its view, and onDestroy detaches it.
 * RxLifecycle bindings are routed to the inherited RxAppCompatActivity methods.
 */
package cn.com.cynoro.tool.component.base.mvp

import android.app.Activity

import androidx.databinding.ViewDataBinding

import cn.com.cynoro.tool.component.base.BaseActivity

import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

abstract class BaseMVPActivity<V : IView, P : IPresenter<V>, VDB : ViewDataBinding> : BaseActivity<VDB>(), IView {
    protected lateinit var mPresenter: P
    override fun initData() {
        super.initData()
        mPresenter = createPresenter()
        mPresenter.setLifecycleActivity(this as RxAppCompatActivity)
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If initData never ran, mPresenter is uninitialized and reading it throws; the catch lets
        // destruction carry on.
        try {
            mPresenter.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * Gives the presenter's getContext a non-null activity.
     */
    override fun getActivity(): Activity {
        return this
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    override fun <T> bindUntilActivityEvent(event: ActivityEvent): LifecycleTransformer<T>? {
        return bindUntilEvent(event)
    }

    abstract fun createPresenter(): P
}
