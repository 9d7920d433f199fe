/*
 * Keeps a weak reference to its view plus the activity or fragment registered as lifecycle owner,
 * and serves context and coroutine scopes from them. attachView must run before any view access,
 * since viewReference is lateinit. After detachView, getView throws while the nullable view
 * property returns null.
 */
package cn.com.cynoro.iot.light.base.mvp

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.trello.rxlifecycle4.components.support.RxFragment
import java.lang.ref.WeakReference

abstract class BasePresenter<V : IView> : IPresenter<V> {
    /**
     * Weak, so the presenter does not stop a destroyed view from being collected.
     */
    private lateinit var viewReference: WeakReference<V>
    private var mBaseActivity: RxAppCompatActivity? = null
    private var mBaseFragment: RxFragment? = null

    override fun attachView(view: V) {
        viewReference = WeakReference(view)
    }

    override fun detachView() {
        viewReference.clear()
    }

    override fun isViewAttached(): Boolean {
        return viewReference.get() != null
    }

    override fun getView(): V = viewReference.get()!!

    /**
     * The attached view, or null once it is detached or collected.
     */
    val view: V?
        @JvmName("viewOrNull") get() = viewReference.get()

    val context: Context
        @JvmName("contextProperty") get() = getContext()

    val activityLifecycleScope: LifecycleCoroutineScope
        @JvmName("activityLifecycleScopeProperty") get() = getActivityLifecycleScope()

    val fragmentLifecycleScope: LifecycleCoroutineScope
        @JvmName("fragmentLifecycleScopeProperty") get() = getFragmentLifecycleScope()

    override fun getContext(): Context {
        // The activity wins when both are set; with neither set, this throws.
        return if (mBaseActivity != null) {
            mBaseActivity!!.baseContext
        } else {
            mBaseFragment!!.requireContext()
        }
    }

    override fun setLifecycleFragment(baseFragment: RxFragment) {
        mBaseFragment = baseFragment
    }

    override fun getFragmentLifecycleScope(): LifecycleCoroutineScope =
        mBaseFragment!!.lifecycleScope

    override fun setLifecycleActivity(baseActivity: RxAppCompatActivity) {
        mBaseActivity = baseActivity
    }

    /**
     * Throws if no activity was registered.
     */
    override fun getActivityLifecycleScope(): LifecycleCoroutineScope = mBaseActivity?.lifecycleScope!!
}
