/*
 * Shows custom-layout toasts, either plain text through showCenterTvMsg or text with an icon
 * through showIconMsg. Every text-only entry point, including those taking a string resource, ends
 * in showCenterTvMsg, which allows one such toast at a time: it keeps the toast in mShortToast and
 * clears that field through a main-thread Handler after the toast's duration. Icon toasts are
 * built fresh on each call and are not gated. Both paths center the toast only on Android 11 (R)
 * and below.
 */
package cn.com.cynoro.tool.utils

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import cn.com.cynoro.tool.R
import kotlin.annotation.AnnotationRetention

class ToastUtils {
    companion object {
        /**
         * Allowed values for the iconType parameter of showIconMsg, checked at compile time
         * through IconType.
         */
        const val ICON_TYPE_NONE = 0      //无
        const val ICON_TYPE_SUCCESS = 1     //成功
        const val ICON_TYPE_FAIL = 2    //失败
        const val ICON_TYPE_INFO = 3  //提示



        /**
         * Gate for showCenterTvMsg: non-null while a text toast counts as on screen.
         */
        private var mShortToast: Toast? = null

        /**
         * Bound to the main looper, so the delayed reset of mShortToast runs on the main thread
         * whichever thread posted it.
         */
        private val mHandler by lazy { Handler(Looper.getMainLooper()) }


        /**
         * SOURCE retention: the annotation exists only for lint checks on callers, not at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [ICON_TYPE_NONE, ICON_TYPE_SUCCESS, ICON_TYPE_FAIL, ICON_TYPE_INFO])
        annotation class IconType

        /**
         * All four CharSequence variants show the same centered layout and differ only in
         * duration.
         */
        fun showShort(context: Context, text: CharSequence) {
            showCenterTvMsg(context, text.toString(), Toast.LENGTH_SHORT)
        }

        fun showLong(context: Context, text: CharSequence) {
            showCenterTvMsg(context, text.toString(), Toast.LENGTH_LONG)
        }

        fun showCenterLong(context: Context, text: CharSequence) {
            showCenterTvMsg(context, text.toString(), Toast.LENGTH_LONG)
        }

        fun showCenterShort(context: Context, text: CharSequence) {
            showCenterTvMsg(context, text.toString(), Toast.LENGTH_SHORT)
        }

        fun showShort(context: Context, @StringRes textId: Int) {
            val text = context.getString(textId)
            showShort(context, text)
        }

        /**
         * Routes through showCenterLong, which has the same effect as showLong with text.
         */
        fun showLong(context: Context, @StringRes textId: Int) {
            val text = context.getString(textId)
            showCenterLong(context, text)
        }

        /**
         * 居中多行显示
         */
        fun showCenterShort(context: Context, @StringRes textId: Int) {
            showCenterTvMsg(context, context.getString(textId), Toast.LENGTH_SHORT)
        }

        /**
         * @param msg         提示消息
         * @param duration    时长
         */
        @JvmStatic
        fun showCenterTvMsg(
            context: Context,
            msg: String?,
            duration: Int
        ) {
            // A second call while a toast is pending is dropped silently, neither queued nor
            // replacing the current one.
            if (mShortToast != null) {
                return
            }
            val inflater = LayoutInflater.from(context)
            var inflate = inflater.inflate(R.layout.tool_layout_tv_toast, null)
            val tvToast = inflate.findViewById<TextView>(R.id.tv_icon_toast)
            tvToast.text = msg
            mShortToast = Toast(context)
            //仅在 Android 11 及以下设置居中
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                mShortToast?.setGravity(Gravity.CENTER, 0, 0)
            }
            mShortToast?.duration = duration
            mShortToast?.view = inflate
            mShortToast?.show()
            // The reset delay is 3500 ms for LENGTH_LONG and 2000 ms for any other value, e.g.
            // LENGTH_SHORT; until it fires, new text toasts are ignored.
            mHandler.postDelayed(Runnable { mShortToast = null }, (if (duration == Toast.LENGTH_LONG) 3500 else 2000).toLong())
        }


        fun showIconMsg(
            context: Context,
            @IconType iconType: Int,
            @StringRes strRes: Int
        ) {
            showIconMsg(context, iconType, context.getString(strRes), Toast.LENGTH_SHORT)
        }

        fun showIconMsg(
            context: Context?,
            @IconType iconType: Int,
            msg: String?
        ) {
            showIconMsg(context, iconType, msg, Toast.LENGTH_SHORT)
        }

        /**
         * @param context     上下文
         * @param msg         提示消息
         * @param iconType    icon图标类型
         * @param duration    时长
         */
        fun showIconMsg(
            context: Context?,
            @IconType iconType: Int,
            msg: String?,
            duration: Int
        ) {
            val inflater = LayoutInflater.from(context)
            val inflate = inflater.inflate(R.layout.tool_layout_icon_toast, null)
            val tvToast = inflate.findViewById<TextView>(R.id.tv_icon_toast)

            tvToast.text = msg

            // Icons go in the top slot (second argument of the relative setter), above the text;
            // an iconType outside the four constants leaves whatever drawables the layout defines.
            when (iconType) {
                ICON_TYPE_NONE ->
                    tvToast.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

                ICON_TYPE_SUCCESS -> {
                    tvToast.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.mipmap.tool_ic_netconfig_feedback_success,
                        0,
                        0
                    )
                }

                ICON_TYPE_FAIL -> {
                    tvToast.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.mipmap.tool_ic_netconfig_feedback_fail,
                        0,
                        0
                    )
                }

                ICON_TYPE_INFO -> {
                    tvToast.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.mipmap.tool_ic_netconfig_feedback_success,
                        0,
                        0
                    )
                }

            }


            // A new Toast is made on each call; nothing here limits how many are shown.
            val toast = Toast(context)
            //仅在 Android 11 及以下设置居中
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER, 0, 0)
            }
            toast.duration = duration
            toast.view = inflate
            toast.show()
        }
    }


}
