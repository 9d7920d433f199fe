package cn.com.cynoro.update.listener

import java.io.File

/**
 * Callbacks of an app package download, each empty: start, progress in bytes (max is the size), the
 * saved file, a cancel, a failure.
 */
open class OnDownloadListenerAdapter {
    open fun start() {}

    open fun downloading(max: Int, progress: Int) {}

    open fun done(apk: File?) {}

    open fun cancel() {}

    open fun error(e: Exception?) {}
}
