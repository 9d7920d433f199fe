/*
 * Tracks the app's activities through lifecycle callbacks, and exposes the application context and
 * environment values through the companion object. init stores the application context and
 * registers the instance for activity lifecycle callbacks. After that, created activities join
 * mActivityList until they are destroyed, and currentActivity follows the latest created, started
 * or resumed activity. Pause, save-state and stop callbacks are passed to a proxy-built delegate.
 * getAppContext and the upper-case environment getters throw until their backing fields are set.
 */
package cn.com.cynoro.tool.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cn.com.cynoro.tool.utils.PhoneUtils
import cn.com.cynoro.tool.utils.ToolExt
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.util.ArrayList

class AppHolder : Application.ActivityLifecycleCallbacks {

    companion object {
        private val Tag = "AppHolder"

        val mHandler = Handler(Looper.getMainLooper())
        var currentLanguage = PhoneUtils.fixedLanguage

        @JvmField
        var appContext: Application? = null

        /**
         * Throws IllegalStateException with "init first!" if init has not yet run with a non-null
         * context.
         */
        fun getAppContext(): Application = checkNotNull(appContext) { "init first!" }

        private var instance: AppHolder? = null

        fun getInstance(): AppHolder? {
            if (instance == null) {//第一重判空检查
                synchronized(AppHolder::class.java) {
                    if (instance == null) {//第二重判空检查
                        instance = AppHolder()
                    }
                }
            }
            return instance
        }

        /**
         * Holds activities directly rather than through weak references; an entry stays only from
         * onActivityCreated until onActivityDestroyed.
         */
        var mActivityList: MutableList<Activity?> = ArrayList()
        var currentActivity: WeakReference<Activity>? = null

        var serviceEnv: String? = null
        /**
         * Each of these getters uses !!, so reading it before its nullable field is assigned
         * throws NullPointerException.
         */
        val SERVICE_ENV get() = serviceEnv!!
        var buildType: String? = null
        val BUILD_TYPE get() = buildType!!
        var flavorEnv: String? = null
        val FLAVOR_env get() = flavorEnv!!

    }


    //空实现的ActivityLifecycleCallbacks，未覆写处理的生命周期回调转发给它
    private val delegate: Application.ActivityLifecycleCallbacks = Proxy.newProxyInstance(
        Application.ActivityLifecycleCallbacks::class.java.classLoader,
        arrayOf(Application.ActivityLifecycleCallbacks::class.java),
        ToolExt.NO_OP_HANDLER
    ) as Application.ActivityLifecycleCallbacks


    fun init(context: Context?) {
        // A null context returns silently and registers nothing, so appContext stays unset.
        if (context == null)
            return
        appContext = context.applicationContext as Application
        appContext!!.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        currentActivity = WeakReference(activity)//使用弱引用，防止内存泄露
        mActivityList.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    /**
     * Only the list entry is removed; currentActivity is left pointing at whatever was set last.
     */
    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Forwarded so that every callback of the interface has an implementation.
        delegate.onActivityPaused(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        delegate.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStopped(activity: Activity) {
        delegate.onActivityStopped(activity)
    }
}
