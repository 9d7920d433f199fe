/*
 * A singleton: getInstance builds it once under a lock and afterwards only swaps in the newest
 * application context. Callers chain the setters and then call download, which posts start and
 * then checks, fetches and verifies the file on a new thread. fetch streams the body to disk while
 * reporting progress, and install opens the package installer on a FileProvider URI from the tool
 * module.
 */
package cn.com.cynoro.update.manager

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import cn.com.cynoro.log.ULog
import cn.com.cynoro.update.config.UpdateConfiguration
import cn.com.cynoro.update.utils.FileUtil
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the app package into the external cache folder (the app's cache folder when there is
 * none) under apkName. A file already there with the expected MD5 is used as it is; a download
 * whose MD5 differs is deleted and reported as an error. The listener of the configuration hears
 * start, progress, done and errors on the main thread; with "jump install page" set, the installer
 * is opened on the finished file.
 */
class DownloadManager private constructor(context: Context) {
    private var context: Context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private var apkName = "app.apk"
    private var apkUrl: String? = null
    private var apkMD5: String? = null
    private var smallIcon = 0
    private var configuration = UpdateConfiguration()

    companion object {
        @Volatile
        private var instance: DownloadManager? = null

        // The first check needs no lock because instance is volatile; the synchronized block
        // checks again so that two threads cannot both construct one.
        fun getInstance(context: Context): DownloadManager =
            instance?.also { it.context = context.applicationContext }
                ?: synchronized(this) { instance ?: DownloadManager(context).also { instance = it } }
    }

    fun setApkName(apkName: String) = apply { this.apkName = apkName }

    fun setApkUrl(apkUrl: String?) = apply { this.apkUrl = apkUrl }

    fun setApkMD5(apkMD5: String?) = apply { this.apkMD5 = apkMD5 }

    /** The icon of a download notification (none is shown). */
    fun setSmallIcon(smallIcon: Int) = apply { this.smallIcon = smallIcon }

    fun setConfiguration(configuration: UpdateConfiguration) = apply { this.configuration = configuration }

    fun download() {
        // These are copied into locals so that a later setter call on the shared instance does not
        // change a download already under way.
        val config = configuration
        val url = apkUrl
        val md5 = apkMD5
        val dir = (context.externalCacheDir ?: context.cacheDir).path
        val file = FileUtil.createFile(dir, apkName)
        mainHandler.post { config.listener?.start() }
        Thread({
            try {
                // The fetch is skipped only when the file exists and a non-null MD5 matches it,
                // ignoring case. With no MD5 an existing file is downloaded again, and a missing
                // URL fails here as an IOException.
                if (!(file.exists() && md5 != null && md5.equals(FileUtil.getFileMD5(file), true))) {
                    fetch(url ?: throw IOException("no package URL"), file, config)
                    // With no MD5 the download is accepted unchecked; getFileMD5 gives null on a
                    // read error, which counts as a mismatch.
                    if (md5 != null && !md5.equals(FileUtil.getFileMD5(file), true)) {
                        file.delete()
                        throw IOException("MD5 of $apkName does not match")
                    }
                }
                log(config, "downloaded ${file.path}")
                mainHandler.post {
                    config.listener?.done(file)
                    if (config.installWhenDone) install(file)
                }
            } catch (e: Exception) {
                log(config, "download failed: $e")
                mainHandler.post { config.listener?.error(e) }
            }
        }, "app-update-download").start()
    }

    private fun fetch(url: String, file: File, config: UpdateConfiguration) {
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("empty body for $url")
            // contentLength is -1 when the server sends no length. Every percent then stays -1,
            // equal to lastPercent, so downloading is never called.
            val max = body.contentLength().toInt()
            var progress = 0
            var lastPercent = -1
            file.outputStream().use { out ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(8192)
                    var n: Int
                    while (input.read(buffer).also { n = it } != -1) {
                        out.write(buffer, 0, n)
                        progress += n
                        // Progress is posted only when the whole percent changes. For example,
                        // with max 1,000,000 and 8192-byte reads, the first read gives 0 and is
                        // posted and the second gives 1 and is posted.
                        val percent = if (max > 0) progress * 100 / max else -1
                        if (percent != lastPercent) {
                            lastPercent = percent
                            val done = progress
                            mainHandler.post { config.listener?.downloading(max, done) }
                        }
                    }
                }
            }
        }
    }

    private fun install(file: File) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, and the
            // read grant lets the installer open the content URI.
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(
                    cn.com.cynoro.tool.utils.FileUtil.getFileProvider(context, file),
                    "application/vnd.android.package-archive"
                )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Exception) {
            // This failure is logged even when logging is off, and it is not passed to the
            // listener, which has already heard done.
            ULog.e("DownloadManager", "cannot open the installer: $e")
        }
    }

    private fun log(config: UpdateConfiguration, msg: String) {
        if (config.logEnabled) ULog.d("DownloadManager", msg)
    }
}
