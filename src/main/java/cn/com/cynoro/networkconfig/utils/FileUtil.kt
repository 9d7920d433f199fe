package cn.com.cynoro.networkconfig.utils

import java.io.File
import java.security.MessageDigest

/**
 * MD5 of a firmware file as 32 lower-case hex digits.
 */
object FileUtil {
    @JvmStatic
    fun getFileMD5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
