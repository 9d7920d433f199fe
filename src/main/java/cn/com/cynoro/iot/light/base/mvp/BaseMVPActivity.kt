/*
 * Binds a presenter to an activity: initData creates it, registers the activity as its lifecycle
 * and context source, then attaches the activity as its view, and onDestroy detaches it. The
 * RxLifecycle binding calls are passed to the activity's own lifecycle provider.
 */
package cn.com.cynoro.iot.light.base.mvp

import android.app.Activity
import androidx.databinding.ViewDataBinding
import cn.com.cynoro.iot.light.base.BaseActivity
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

abstract class BaseMVPActivity<V : IView, P : IPresenter<in V>, VDB : ViewDataBinding> :
    BaseActivity<VDB>(), IView {

    lateinit var mPresenter: P
        protected set

    override fun initData() {
        super.initData()
        mPresenter = createPresenter()
        // The activity must be an RxAppCompatActivity, or this cast throws.
        mPresenter.setLifecycleActivity(this as RxAppCompatActivity)
        mPresenter.attachView(this as V)
    }

    abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        // If initData never ran, the uninitialized lateinit throws here, and the catch only prints
        // it.
        try {
            mPresenter.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun <T> bindToLife(): LifecycleTransformer<T> {
        return bindToLifecycle()
    }

    override fun <T> bindUntilActivityEvent(event: ActivityEvent): LifecycleTransformer<T> {
        return bindUntilEvent(event)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }
}
