package cn.com.cynoro.tool.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * File helpers: content URIs of the app's FileProvider, recursive delete, and a content URI's file path.
 */
object FileUtil {

    fun getFileProvider(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()

    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
