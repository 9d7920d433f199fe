package cn.com.cynoro.update.utils

import java.io.File
import java.security.MessageDigest

/**
 * Files of the app package download.
 */
object FileUtil {
    fun fileExists(path: String, name: String): Boolean = File(path, name).exists()

    /** The file under path, its folder created when missing. */
    fun createFile(path: String, name: String): File {
        File(path).mkdirs()
        return File(path, name)
    }

    /** Lowercase hex MD5 of the file, null when it cannot be read. */
    fun getFileMD5(file: File): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var n: Int
            while (input.read(buffer).also { n = it } != -1) digest.update(buffer, 0, n)
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
