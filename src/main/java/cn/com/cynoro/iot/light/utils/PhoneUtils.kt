/*
 * Collects device and app facts for the rest of the app: package version, locale-derived language
 * codes, build fields, a cached Android ID and an ID derived from it, plus phone-number and email
 * format checks. The language mappers read the system resources' configuration, not the app's.
 * They reduce the primary locale's BCP 47 tag to a short code through ordered substring checks.
 * getUniquePsuedoID calls getAndroidID, which caches its value in the mutable ANDROID_ID field.
 */
package cn.com.cynoro.iot.light.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import cn.com.cynoro.log.DebugLog

import java.util.Locale
import java.util.regex.Pattern

class PhoneUtils {
    companion object {
        /**
         * validateEmail matches this against the whole string. It expects a local part of 1 to 256
         * letters, digits or + . _ % -, then an @, then a domain label that starts with a letter
         * or digit and is at most 65 characters. One or more dot-prefixed labels of up to 26
         * characters must follow, so a domain without a dot fails.
         */
        val EMAIL_ADDRESS: Pattern = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
        )

        /**
         * Process-wide cache for getAndroidID. Empty means not yet read, so an empty result is
         * queried again on every later call.
         */
        var ANDROID_ID = ""

        @JvmStatic
        fun getVersionName(context: Context): String {
            val pm = context.packageManager
            var pi: PackageInfo? = null

            try {
                // Flag 0 requests no extra package data. A NameNotFoundException leaves pi null,
                // and the method then returns an empty string.
                pi = pm.getPackageInfo(context.packageName, 0)

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return pi?.versionName ?: ""
        }

        @JvmStatic
        fun getVersionCode(context: Context): Int {
            val pm = context.packageManager
            var pi: PackageInfo? = null

            try {
                // If the lookup fails, pi stays null and the method returns 0.
                pi = pm.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return pi?.versionCode ?: 0
        }

        fun getSystemLanguage(): String {
            return Locale.getDefault().language
        }

        fun getSystemCountry(): String {
            return Locale.getDefault().country
        }

        fun getSystemLanguageWithCountryCode(): String {
            // Joins language and country with an underscore, so zh and CN give zh_CN. A locale
            // without a country leaves a trailing underscore.
            return getSystemLanguage() + "_" + getSystemCountry()
        }


        /**
         * Maps the system's primary locale to a fixed set of codes. The first matching check wins,
         * so the order of the checks decides the result.
         */
        fun getFixedLanguage(): String {
            var locale: Locale? = null
            // From API 24, the configuration holds a locale list whose index 0 is the primary
            // locale. Older releases expose a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().configuration.locales[0]
            } else {
                //noinspection deprecation
                locale = Resources.getSystem().configuration.locale
            }
            // toLanguageTag joins subtags with hyphens, as in zh-Hans-CN, which is why each check
            // looks for a language followed by a hyphen.
            val languageTag = locale!!.toLanguageTag()
            DebugLog.d("tag", "languageTag: $languageTag")
            if (!TextUtils.isEmpty(languageTag)) {
                // Every Chinese tag, whatever its script or region, maps to zh_CN. This check is
                // case-sensitive, while the later checks ignore case.
                if (languageTag.contains("zh-")) {
                    return "zh_CN"
                }

                // A tag without a region, such as plain fr, contains no fr- and so falls through
                // to the en default.
                if (languageTag.contains("en-", true)) {
                    return "en_US"
                }
                if (languageTag.contains("fr-", true)) {
                    return "fr"
                }
                if (languageTag.contains("de-", true)) {
                    return "de"
                }
                if (languageTag.contains("ja-", true)) {
                    return "ja"
                }
                if (languageTag.contains("it-", true)) {
                    return "it"
                }
                if (languageTag.contains("es-", true)) {
                    return "es"
                }
                // Portuguese is matched only as the full pt-BR or pt-PT, so any other Portuguese
                // tag ends at the default.
                if (languageTag.contains("pt-BR", true)) {
                    return "pt-BR"
                }
                if (languageTag.contains("pt-PT", true)) {
                    return "pt-PT"
                }
            }
            // Reached for an empty tag and for every language not listed above.
            return "en"
        }


        /**
         * Runs the same ordered checks as getFixedLanguage, but Chinese gives zh and English gives
         * en instead of the region-qualified codes.
         */
        fun getWebFixedLanguage(): String {
            var locale: Locale? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().configuration.locales[0]
            } else {
                //noinspection deprecation
                locale = Resources.getSystem().configuration.locale
            }
            val languageTag = locale!!.toLanguageTag()
            DebugLog.d("tag", "languageTag: $languageTag")
            if (!TextUtils.isEmpty(languageTag)) {
                if (languageTag.contains("zh-")) {
                    return "zh"
                }

                if (languageTag.contains("en-", true)) {
                    return "en"
                }
                if (languageTag.contains("fr-", true)) {
                    return "fr"
                }
                if (languageTag.contains("de-", true)) {
                    return "de"
                }
                if (languageTag.contains("ja-", true)) {
                    return "ja"
                }
                if (languageTag.contains("it-", true)) {
                    return "it"
                }
                if (languageTag.contains("es-", true)) {
                    return "es"
                }
                if (languageTag.contains("pt-BR", true)) {
                    return "pt-BR"
                }
                if (languageTag.contains("pt-PT", true)) {
                    return "pt-PT"
                }
            }
            return "en"
        }

        fun isChineseLang(): Boolean {
            // True only when getFixedLanguage returns zh_CN, the one result that contains zh_.
            return getFixedLanguage().contains("zh_")
        }

        fun getPhoneBrand(): String {
            return Build.MANUFACTURER
        }

        fun getPhoneModel(): String {
            return Build.MODEL
        }

        fun getSystemVersion(): String {
            return Build.VERSION.RELEASE
        }

        //获取唯一标识
        /**
         * An id made from the device's build fields and its Android ID, stable while both are.
         */
        @JvmStatic
        fun getUniquePsuedoID(context: Context): String {
            // The String.hashCode of six concatenated build fields becomes the UUID's high 64
            // bits, and the Android ID's hashCode becomes the low 64 bits. Both are sign-extended
            // from Int, so devices sharing the same fields and ID produce the same result.
            val build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
            return java.util.UUID(build.hashCode().toLong(), getAndroidID(context).hashCode().toLong()).toString()
        }

        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getAndroidID(context: Context): String {
            if (ANDROID_ID.isEmpty().not()) {
                return ANDROID_ID
            }
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // One specific returned value is stored as empty, the same as a null result, so
            // callers receive an empty string for it.
            ANDROID_ID = if ("9774d56d682e549c" == androidId) {
                ""
            } else {
                androidId ?: ""
            }
            return ANDROID_ID
        }

        fun isMobileNO(phoneNumber: String): Boolean {
            val regex = "^1[0-9]{10}$"
            // Matches the whole string: exactly 11 digits with a leading 1. Spaces, dashes or a
            // country prefix make it fail.
            return phoneNumber.matches(Regex(regex))
        }

        fun String.validateEmail(): Boolean {
            // matches() requires the entire receiver to fit EMAIL_ADDRESS, so surrounding spaces
            // cause a failure.
            return EMAIL_ADDRESS.matcher(this).matches()
        }
    }
}
