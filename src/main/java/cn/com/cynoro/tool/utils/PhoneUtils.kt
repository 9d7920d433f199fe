/*
 * Static helpers that read the running app's own version, the device's locale and build details,
 * and whether another package is installed. The version lookups and the install check each ask
 * PackageManager for package info and turn a NameNotFoundException into a fallback value. Locale
 * lookups take two routes: systemLanguage and systemCountry read the JVM default Locale, while
 * fixedLanguage, webFixedLanguage and getLanguageLocale read the first locale of the system-wide
 * Resources configuration. fixedLanguage and webFixedLanguage reduce that locale's language tag to
 * a short code from a fixed list, and isChineseLang builds on fixedLanguage.
 */
package cn.com.cynoro.tool.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import cn.com.cynoro.log.DebugLog
import java.util.Locale

/**
 * Holds no state; every member lives in the companion object, so callers use PhoneUtils.member
 * without an instance.
 */
class PhoneUtils {
    companion object {
        /**
         * Gets version name.
         *
         * @param context the context
         * @return the version name
         */
        fun getVersionName(context: Context): String {

            //获取packagemanager的实例
            val packageManager = context.packageManager
            //getPackageName()是当前应用的包名，0表示不附加额外标志
            var packInfo: PackageInfo? = null
            try {
                // A failed lookup only prints the trace and leaves packInfo null, which the return
                // below turns into an empty string.
                packInfo = packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // The elvis covers both a failed lookup and a null versionName, so callers always get
            // a non-null String.
            return packInfo?.versionName ?: ""
        }

        /**
         * Gets version code.
         *
         * @param context the context
         * @return the version code
         */
        fun getVersionCode(context: Context): Int {
            val packageManager = context.packageManager
            //getPackageName()是当前应用的包名，0表示不附加额外标志
            var packInfo: PackageInfo? = null
            try {
                packInfo = packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Reads the Int versionCode field; a failed lookup yields 0.
            return packInfo?.versionCode ?: 0
        }

        /**
         * Gets system language.
         * @return 语言字符串信息
         */
        val systemLanguage: String
            get() = Locale.getDefault().language

        /**
         * Gets system country.
         *
         * @return the system country
         */
        val systemCountry: String
            get() = Locale.getDefault().country

        /**
         * Gets system language with country code.
         *
         * @return the system language with country code
         */
        fun getSystemLanguageWithCountryCode(): String {
            // Joins the two default-locale parts with an underscore, e.g. language "en" and
            // country "US" give "en_US"; an empty country gives "en_".
            return systemLanguage + "_" + systemCountry
        }

        /**
         * Matching uses contains rather than a prefix test and needs a hyphen after the language,
         * so a bare tag such as "fr" (no region) falls through to "en", while "fr-CA" gives "fr".
         * Only the "zh-" test is case-sensitive; "zh-Hans-CN" and "zh-TW" both give "zh_CN", and
         * "en-GB" gives "en_US".
         */
        val fixedLanguage: String
            get() {
                val sysLocale: Locale
                // locales.get(0) exists from API 24 (N); older releases only expose the single
                // locale field. Resources.getSystem() gives the device configuration, not any
                // locale applied to the app's own resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sysLocale = Resources.getSystem().configuration.locales.get(0)
                } else {
                    sysLocale = Resources.getSystem().configuration.locale
                }
                val languageTag = sysLocale.toLanguageTag()
                DebugLog.d("tag", "languageTag: $languageTag")
                // This branch has an empty body, so an empty tag reaches the final "en" default.
                if (languageTag.isNullOrEmpty()) {
                } else if (languageTag.contains("zh-")) {
                    return "zh_CN"
                } else if (languageTag.contains("en-", true)) {
                    return "en_US"
                } else if (languageTag.contains("fr-", true)) {
                    return "fr"
                } else if (languageTag.contains("de-", true)) {
                    return "de"
                } else if (languageTag.contains("ja-", true)) {
                    return "ja"
                } else if (languageTag.contains("it-", true)) {
                    return "it"
                } else if (languageTag.contains("es-", true)) {
                    return "es"
                } else if (languageTag.contains("ko-", true)) {
                    return "ko"
                } else if (languageTag.contains("ru-", true)) {
                    return "ru"
                }
                // Any language outside the list, e.g. "pt-BR", also ends here.
                return "en"
            }

        /**
         * Same matching as fixedLanguage, but returns bare two-letter codes, so Chinese gives "zh"
         * and English "en" instead of "zh_CN" and "en_US"; unmatched tags also give "en".
         */
        val webFixedLanguage: String
            get() {
                val sysLocale: Locale
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sysLocale = Resources.getSystem().configuration.locales.get(0)
                } else {
                    sysLocale = Resources.getSystem().configuration.locale
                }
                val languageTag = sysLocale.toLanguageTag()
                DebugLog.d("tag", "languageTag: $languageTag")
                if (languageTag.isNullOrEmpty()) {
                } else if (languageTag.contains("zh-")) {
                    return "zh"
                } else if (languageTag.contains("en-", true)) {
                    return "en"
                } else if (languageTag.contains("fr-", true)) {
                    return "fr"
                } else if (languageTag.contains("de-", true)) {
                    return "de"
                } else if (languageTag.contains("ja-", true)) {
                    return "ja"
                } else if (languageTag.contains("it-", true)) {
                    return "it"
                } else if (languageTag.contains("es-", true)) {
                    return "es"
                } else if (languageTag.contains("ko-", true)) {
                    return "ko"
                } else if (languageTag.contains("ru-", true)) {
                    return "ru"
                }
                return "en"
            }

        fun isChineseLang(context: Context): Boolean {
            val fixedLanguage = fixedLanguage
            // Of fixedLanguage's results only "zh_CN" contains "zh_", so this is true exactly when
            // the system tag contains "zh-".
            return fixedLanguage.contains("zh_")
        }

        /**
         * Gets phone brand.
         *
         * @return the phone brand
         */
        val phoneBrand: String
            get() = Build.MANUFACTURER

        /**
         * Gets phone model.
         *
         * @return the phone model
         */
        val phoneModel: String
            get() = Build.MODEL

        /**
         * Gets system version.
         *
         * @return the system version
         */
        val systemVersion: String
            get() = Build.VERSION.RELEASE

        /**
         * Returns the raw system locale using the same API-level switch as fixedLanguage, with no
         * mapping to a code.
         */
        fun getLanguageLocale(): Locale {
            val sysLocale: Locale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sysLocale = Resources.getSystem().configuration.locales.get(0)
            } else {
                sysLocale = Resources.getSystem().configuration.locale
            }
            return sysLocale
        }

        /**
         * Query package installation
         *
         * @param context
         * @param packageName 包名
         *
         */
        fun queryAppInstallation(context: Context, packageName: String): Boolean {
            return try {
                // Only success matters: the returned PackageInfo is discarded, and GET_ACTIVITIES
                // merely adds activity details to it.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                // A package that PackageManager cannot find is reported as not installed; other
                // exception types are not caught here.
                false
            }
        }
    }
}
