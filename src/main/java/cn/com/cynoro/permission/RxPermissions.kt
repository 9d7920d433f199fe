/*
 * Turns Android runtime permission requests into an RxJava Observable that emits one Boolean and
 * completes. Permissions already granted need no dialog. The rest are asked through a headless
 * RequestFragment, which is found by tag or added to the host's fragment manager, and its result
 * callback drives the emission.
 */
package cn.com.cynoro.permission

import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.Observable

/**
 * Runtime permission requests as an Observable: true once every asked permission is granted, false when one is
 * refused. Permissions not yet granted are asked through a headless fragment of the activity or fragment.
 */
class RxPermissions private constructor(
    private val activity: () -> FragmentActivity,
    private val fragmentManager: () -> FragmentManager
) {

    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })

    /**
     * Both suppliers are lambdas, so requireActivity runs at request time and throws if the
     * fragment is detached then.
     */
    constructor(fragment: Fragment) : this({ fragment.requireActivity() }, { fragment.childFragmentManager })

    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    fun request(vararg permissions: String): Observable<Boolean> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (logging) Log.d(TAG, "request ${permissions.joinToString()}, not granted: ${missing.joinToString()}")
        // When nothing is missing, including an empty argument list, the result is true and no
        // fragment is touched.
        if (missing.isEmpty()) return Observable.just(true)
        // This body runs on each subscription, so an unsubscribed result asks nothing and every
        // subscription asks again.
        return Observable.create { emitter ->
            val manager = fragmentManager()
            val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
                ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
            fragment.ask(missing.toTypedArray()) { granted ->
                emitter.onNext(granted)
                emitter.onComplete()
            }
        }
    }

    class RequestFragment : Fragment() {
        private val pending = HashMap<Int, (Boolean) -> Unit>()
        private var nextCode = 0

        fun ask(permissions: Array<String>, result: (Boolean) -> Unit) {
            // A fresh code for each ask keeps overlapping requests on one fragment apart.
            val code = ++nextCode
            pending[code] = result
            requestPermissions(permissions, code)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Removing the entry fires each callback once, and an empty result, as on an
            // interrupted request, counts as refused.
            pending.remove(requestCode)?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
