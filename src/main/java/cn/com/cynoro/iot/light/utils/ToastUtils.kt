/*
 * Shows toasts built from custom layouts, centred where the platform allows it. The text helpers
 * funnel into showCenterTvMsg, which keeps one shared toast and ignores new messages until a
 * main-thread handler clears it after the toast's expected display time. showIconMsg builds a
 * fresh toast on each call, with an image above the text chosen from the IconType constants. The
 * helpers that take no Context inflate views and read strings through the application instance.
 */
package cn.com.cynoro.iot.light.utils

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IntDef
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import kotlin.annotation.AnnotationRetention

class ToastUtils {
    companion object {
        fun showShort(text: CharSequence) {
            showCenterTvMsg(text.toString(), Toast.LENGTH_SHORT)
        }

        fun showLong(text: CharSequence) {
            showCenterTvMsg(text.toString(), Toast.LENGTH_LONG)
        }

        fun showCenterLong(text: CharSequence) {
            showCenterTvMsg(text.toString(), Toast.LENGTH_LONG)
        }

        fun showCenterShort(text: CharSequence) {
            showCenterTvMsg(text.toString(), Toast.LENGTH_SHORT)
        }

        /**
         * Non-null from show() until the delayed reset runs; meanwhile every showCenterTvMsg call
         * returns at once, so messages are dropped rather than queued.
         */
        private var mShortToast: Toast? = null
        @JvmStatic
        fun showCenterTvMsg(msg: String?, duration: Int) {
            if (mShortToast != null) {
                return
            }
            val inflater =
                LayoutInflater.from(context)
            val toastView = inflater.inflate(R.layout.layout_tv_toast, null)
            val tvMsg =
                toastView.findViewById<TextView>(R.id.tv_icon_toast)
            tvMsg.text = msg
            mShortToast = Toast(context)
            //Android11以后系统限制，无法自定义setGravity，只能用默认的中间位置
            if (Build.VERSION.SDK_INT <= 30) {
                mShortToast!!.setGravity(Gravity.CENTER, 0, 0)
            }
            mShortToast!!.duration = duration
            mShortToast!!.view = toastView
            mShortToast!!.show()
            // Approximates each duration's display time: LENGTH_LONG unlocks after 3.5 s, any
            // other value after 2 s.
            val delayTime =
                if (duration == Toast.LENGTH_LONG) 3500L else 2000L
            // If mainHandler is null the reset is never posted, and mShortToast stays set, so
            // later calls keep returning early.
            MyApplication.getInstance().mainHandler?.postDelayed(Runnable {
                mShortToast = null
            }, delayTime)
        }

        fun showShort(textId: Int) {
            val text =
                context.getString(textId)
            showShort(text)
        }

        /**
         * Goes through showCenterLong, which takes the same LENGTH_LONG path as showLong.
         */
        fun showLong(textId: Int) {
            val text =
                context.getString(textId)
            showCenterLong(text)
        }

        /**
         * Lint checks annotated Int parameters against the four ICON_TYPE constants; SOURCE
         * retention means the annotation is dropped at compile time.
         */
        @IntDef(
            ICON_TYPE_NONE,
            ICON_TYPE_SUCCESS,
            ICON_TYPE_FAIL,
            ICON_TYPE_INFO
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class IconType

        /**
         * 显示带图标的Toast
         */
        fun showIconMsg(context: Context, @IconType iconType: Int, strRes: Int) {
            showIconMsg(context, iconType, context.getString(strRes), Toast.LENGTH_SHORT)
        }

        /**
         * 显示带图标的Toast
         */
        fun showIconMsg(context: Context?, @IconType iconType: Int, msg: String?) {
            showIconMsg(context, iconType, msg, Toast.LENGTH_SHORT)
        }

        /**
         * 显示带图标的Toast
         */
        fun showIconMsg(
            context: Context?,
            @IconType iconType: Int,
            msg: String?,
            duration: Int
        ) {
            val inflater = LayoutInflater.from(context)
            val toastView = inflater.inflate(R.layout.layout_icon_toast, null)
            val tvMsg = toastView.findViewById<TextView>(R.id.tv_icon_toast)
            tvMsg.text = msg
            // FAIL gets the error image; SUCCESS and INFO both get the success image; NONE clears
            // all drawables; any other value leaves the inflated TextView's drawables unchanged.
            when (iconType) {
                ICON_TYPE_FAIL -> tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, R.mipmap.ic_toast_error, 0, 0
                )
                ICON_TYPE_SUCCESS -> tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, R.mipmap.ic_toast_success, 0, 0
                )
                ICON_TYPE_INFO -> tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, R.mipmap.ic_toast_success,
                    0, 0
                )
                ICON_TYPE_NONE -> tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0,
                    0, 0
                )
                else -> {
                }
            }
            // A new toast on every call, so icon toasts skip the mShortToast throttle.
            val toast = Toast(context)
            //Android11以后系统限制，无法自定义setGravity，只能用默认的中间位置
            if (Build.VERSION.SDK_INT <= 30) {
                toast.setGravity(Gravity.CENTER, 0, 0)
            }
            toast.duration = duration
            toast.view = toastView
            toast.show()
        }

        const val ICON_TYPE_NONE = 0

        const val ICON_TYPE_SUCCESS = 1

        const val ICON_TYPE_FAIL = 2

        const val ICON_TYPE_INFO = 3

        /**
         * Read from the application singleton on each access, for helpers that take no Context
         * parameter.
         */
        private val context: Context
            get() =
                MyApplication
                    .getInstance()
    }
}
