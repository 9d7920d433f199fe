/*
 * Companion-object helpers shared across the app: they read the installed version and manifest
 * metadata, format byte counts, send the user to system settings or a store page, restrict what an
 * EditText accepts, and build the header maps sent with network requests. Most of them reach the
 * application through MyApplication.getInstance(), so they assume the application object exists
 * before they are called. The permission dialog uses getActiveActivity to find a live Activity and
 * calls gotoAppDetail from its confirm button. The input filter calls isChinesePunctuation before
 * isChinese for each inserted character.
 */
package cn.com.cynoro.iot.light.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.constants.ChannelType
import cn.com.cynoro.iot.light.network.ApiConfig
import cn.com.cynoro.iot.light.network.sign.NewSignatureHelper
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.tool.utils.ToastUtils
import java.math.BigDecimal
import java.util.HashMap
import java.util.regex.Pattern

class AppUtils {
    companion object {
        private const val TAG = "AppUtils"

        /**
         * Returns the installed versionName, or "0" when the package lookup throws.
         */
        fun getAppVersion(): String {
            var version = "0"
            try {
                val pm = MyApplication.getInstance().packageManager
                val packageInfo = pm.getPackageInfo(MyApplication.getInstance().packageName, PackageManager.GET_CONFIGURATIONS)
                version = packageInfo.versionName
            } catch (e: Exception) {
            }

            return version
        }

        /**
         * Divides by 1024 one unit at a time and stops at the first unit whose value reaches 1,
         * rounding half up to one decimal. For example, 1536 gives 1.5 so "1.5KB", 1572864 gives
         * "1.5MB", and anything under 1024 bytes gives "0K".
         */
        fun getReadableFileSize(size: Long): String {
            val KB = 1024L

            var kb = size.toDouble() / KB
            if (kb < 1) {
                return "0K"
            }
            var mb = kb / KB
            if (mb < 1) {
                // Building the BigDecimal from the double's string form rounds the printed decimal
                // value rather than the exact binary double.
                return BigDecimal(kb.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
            }
            var gb = mb / KB
            if (gb < 1) {
                return BigDecimal(mb.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
            }
            var tb = gb / KB
            if (tb < 1) {
                return BigDecimal(gb.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
            }

            // Values of 1024 TB or more stay in TB, so 2048 TB prints as "2048.0TB".
            return BigDecimal(tb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
        }

        /**
         * Shows a dialog that cannot be cancelled, so it closes only through its two buttons. It
         * returns null and shows nothing when getActiveActivity finds no live Activity. Both
         * buttons finish that Activity only when finishActivityWhenDismiss is exactly true, so
         * null behaves like false.
         */
        fun showPermissionDeniedDialog(context: Context, title: String, msg: String, finishActivityWhenDismiss: Boolean? = false): Dialog? {
            val activeActivity = getActiveActivity(context)
            activeActivity?.let {
                val dialog = CommonCenterDialog(activeActivity)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setDialogTitle(title).setMessage(msg)
                        .setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View?) {
                                dialog.dismiss()
                                if (true == finishActivityWhenDismiss) {
                                    activeActivity.finish()
                                }
                            }
                        })
                        .setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View?) {
                                dialog.dismiss()
                                // Confirm sends the user to this app's system details screen,
                                // where permissions can be granted.
                                gotoAppDetail(activeActivity)
                                if (true == finishActivityWhenDismiss) {
                                    activeActivity.finish()
                                }
                            }
                        })
                dialog.show()
                return dialog
            }
            return null
        }

        /**
         * The package URI names this app's own package, so the details page opened is always this
         * app's, whichever context starts it.
         */
        fun gotoAppDetail(context: Context) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", MyApplication.getInstance().packageName, null)
            intent.data = uri
            context.startActivity(intent)
        }

        fun gotoGpsSetting(context: Context) {
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        /**
         * Prefers the Activity behind the given context and falls back to the application's
         * current Activity when that one is missing or finishing. It returns null only when both
         * are unusable.
         */
        fun getActiveActivity(context: Context): Activity? {
            var activity = ContextUtils.getActivity(context)
            if(activity == null || activity.isFinishing){
                activity = MyApplication.getInstance().currentActivity
            }
            if (activity == null || activity.isFinishing) {
                return null
            }
            return activity
        }

        /**
         * Replaces any existing filters with two. The first checks characters, shows a length
         * toast and rejects whole insertions. The second is a LengthFilter that truncates to
         * maxLimit.
         */
        fun setLimitChineseAlphabetAndNumber(context: Context, editText: EditText, maxLimit: Int) {
            editText.filters = arrayOf(
                    InputFilter { source, start, end, dest, dstart, dend ->
                        var isValid = false
                        val sourceStr = source.toString()
                        // The toast only warns; the text is still cut to maxLimit by the
                        // LengthFilter that runs after this filter.
                        if (dest.length + sourceStr.length > maxLimit) {
                            ToastUtils.showCenterShort(context, context.getString(R.string.str_limit_input_device_name_tips, maxLimit))
                        }
                        if (!TextUtils.isEmpty(sourceStr)) {
                            val cs = sourceStr.toCharArray()

                            // Returning "" drops the whole inserted chunk if any one character
                            // fails, so pasting "ab!" inserts nothing. Returning null at the end
                            // keeps the input unchanged.
                            for (i in cs.indices) {
                                // The code point is used only in the debug log.
                                val charcode = Character.codePointAt(sourceStr, i)
                                val sourceChar = sourceStr.toCharArray()[i]
                                DebugLog.d(TAG, "charcode: $charcode, sourceChar: $sourceChar")
                                // Punctuation is checked first, so the punctuation and full-width
                                // blocks that isChinese also accepts never get through this
                                // filter.
                                if (AppUtils.isChinesePunctuation(sourceChar)) {
                                    return@InputFilter ""
                                }

                                // Allows ASCII letters, digits and the few symbols in the
                                // character class, matched one character at a time.
                                val pattern = "[A-Za-z0-9-()_ ]"
                                isValid = Pattern.matches(pattern, sourceChar.toString()) || AppUtils.isChinese(sourceChar)

                                if (!isValid) {
                                    return@InputFilter ""
                                }
                            }
                        }

                        null
                    },
                    InputFilter.LengthFilter(maxLimit)
            )
        }

        /**
         * 判断是否是中文字符
         */
        fun isChinese(c: Char): Boolean {
            // Accepts the CJK ideograph blocks and also the general punctuation, CJK symbol and
            // full-width blocks, so a full-width Latin letter counts as Chinese here.
            val ub = Character.UnicodeBlock.of(c)
            return if (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                    || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                true
            } else {
                false
            }
        }

        /**
         * 判断是否是中文标点符号
         */
        fun isChinesePunctuation(c: Char): Boolean {
            // Covers the punctuation, symbol, full-width, compatibility-form and vertical-form
            // blocks; the input filter rejects any character in them.
            val ub = Character.UnicodeBlock.of(c)
            return if (ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                    || ub === Character.UnicodeBlock.VERTICAL_FORMS
            ) {
                true
            } else false
        }

        /**
         * Builds the common headers for general API calls. Nullable values are replaced by empty
         * strings, so the listed keys are present even when a value is null.
         */
        fun getBaseHeaders(): HashMap<String, String> {
            val headMap = HashMap<String, String>()
            headMap["language"] = PhoneUtils.getFixedLanguage() ?: ""
            headMap["platform"] = "android"
            headMap["channel"] = "1"
            headMap["appVersionName"] = PhoneUtils.getVersionName(MyApplication.getInstance())
            headMap["appVersionCode"] = PhoneUtils.getVersionCode(MyApplication.getInstance()).toString()
            headMap["phoneModel"] = PhoneUtils.getPhoneModel() ?: ""
            headMap["phoneBrand"] = PhoneUtils.getPhoneBrand() ?: ""
            headMap["systemVersion"] = PhoneUtils.getSystemVersion() ?: ""
            headMap["apiVersion"] = ApiConfig.API_VERSION
            headMap["customer"] = "ilamp_app"

            // The Android ID is attached only when a non-empty token exists.
            val token = MyApplication.getInstance().getToken()
            if (!token.isNullOrEmpty()) {
                headMap["uL_deviceId"] = PhoneUtils.getAndroidID(MyApplication.getInstance()) ?: ""
            }
            return headMap
        }

        /**
         * Carries the same device fields as getBaseHeaders, plus token, client id, username and
         * user-type, but leaves out apiVersion and customer.
         */
        fun getIotHeaders(): HashMap<String, String> {
            val headMap = HashMap<String, String>()
            headMap["language"] = PhoneUtils.getFixedLanguage() ?: ""
            headMap["token"] = MyApplication.getInstance().getToken()
            headMap["client-id"] = ConfigUtil.getClientID()
            headMap["username"] = NewSignatureHelper.userName
            headMap["user-type"] = "inner_api"
            headMap["platform"] = "android"
            headMap["channel"] = "1"
            headMap["appVersionName"] = PhoneUtils.getVersionName(MyApplication.getInstance())
            headMap["appVersionCode"] = PhoneUtils.getVersionCode(MyApplication.getInstance()).toString()
            headMap["phoneModel"] = PhoneUtils.getPhoneModel() ?: ""
            headMap["phoneBrand"] = PhoneUtils.getPhoneBrand() ?: ""
            headMap["systemVersion"] = PhoneUtils.getSystemVersion() ?: ""

            val token = MyApplication.getInstance().getToken()
            if (!token.isNullOrEmpty()) {
                headMap["uL_deviceId"] = PhoneUtils.getAndroidID(MyApplication.getInstance()) ?: ""
            }
            return headMap

        }

        /**
         * Depends only on the type value declared on ChannelType.GooglePlay, not on the
         * APP_CHANNEL value that getFlavor reads.
         */
        fun isGooglePlayChannel(): Boolean {
            return ChannelType.GooglePlay.type == 1
        }

        /**
         * Opens the URL with ACTION_VIEW. A null URL does nothing, and any exception while
         * launching is printed rather than thrown.
         */
        public fun goGooglePlay(context: Context, url: String?) {
            if (url == null) {
                return
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                //实现Intent跳转方法
                intent.data = Uri.parse(url)
                //如果是marketURL则指定包名
                if (url.startsWith("market://")) {
                    intent.setPackage("com.android.vending")
                    if (intent.resolveActivity(context.packageManager) != null) {
                        //有关联应用市场则进行跳转
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } else {
                        //没有关联应用市场则提示
                        ToastUtils.showShort(context, R.string.install_google_play_store_first)
                    }
                } else {
                    //非MarketURL。既然是Intent需判断是否有关联应用打开，没有则提示
                    if (intent.resolveActivity(context.packageManager) != null) {
                        // NEW_TASK lets this start from a non-Activity context such as the
                        // application.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } else {
                        ULog.d("没有浏览器!")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the integer APP_CHANNEL manifest meta-data. An absent key reads as 0 through
         * Bundle.getInt, and a failed package lookup returns -1.
         */
        fun getFlavor(mContext: Context): Int {
            val packageManager = mContext.packageManager
            var flavor = -1
            try {
                val applicationInfo = packageManager.getApplicationInfo(mContext.packageName, PackageManager.GET_META_DATA)
                flavor = applicationInfo.metaData.getInt("APP_CHANNEL")
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return -1
            }

            // Values 0, 1 and 2 pass through and every other value collapses to 3, so 7 returns 3.
            when (flavor) {
                0 -> flavor = 0
                1 -> flavor = 1
                2 -> flavor = 2
                else -> flavor = 3
            }
            return flavor
        }

    }
}
