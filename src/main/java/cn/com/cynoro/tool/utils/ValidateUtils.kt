/*
 * Checks user-entered strings against fixed rules: ASCII letters and digits, phone lengths and a
 * basic email shape. Each method decides from its single argument alone.
 */
package cn.com.cynoro.tool.utils

import android.text.TextUtils
import java.util.regex.Pattern

class ValidateUtils {
    companion object {
        private const val LETTER_DIGIT_REGEX = "^[a-z0-9A-Z]+$"
        private const val CONTAIN_LETTER_REGEX = ".*[a-zA-Z].*"
        private const val CONTAIN_DIGIT_REGEX = ".*[0-9].*"

        fun isLetterDigitOnly(str: String): Boolean {
            if (TextUtils.isEmpty(str)) return false
            // Only ASCII letters and digits pass, so spaces, underscores or accented letters fail.
            return LETTER_DIGIT_REGEX.toRegex().matches(str)
        }

        fun hasDigit(ret: String): Boolean {
            // With matches(), ".*" stops at line breaks, so "a\n1" gives false.
            return CONTAIN_DIGIT_REGEX.toRegex().matches(ret)
        }

        fun hasLetter(ret: String): Boolean {
            return CONTAIN_LETTER_REGEX.toRegex().matches(ret)
        }

        fun hasLetterAndDigit(ret: String): Boolean {
            return hasLetter(ret) && hasDigit(ret)
        }

        fun isValidPhone(s: String): Boolean {
            // Only the leading "1" and the length are checked, so "1abcdefghij" passes.
            return s.startsWith("1") && s.length == 11
        }

        fun isValidAbroadPhone(s: String): Boolean {
            val length = s.length
            // Accepts any characters at lengths 6 through 16.
            return 6.toInt() <= length && length < 17.toInt()
        }

        fun isValidEmail(s: String): Boolean {
            val input = Pattern.compile(
                "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+(\\.[a-zA-Z0-9_-]+)+$"
            )
            return input.matcher(s).matches()
        }
    }
}
