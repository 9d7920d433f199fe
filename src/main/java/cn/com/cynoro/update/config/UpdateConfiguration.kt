package cn.com.cynoro.update.config

import cn.com.cynoro.update.listener.OnDownloadListenerAdapter

/**
 * How DownloadManager runs a download: logging, opening the installer when done, and the listener.
 * The notification, background toast, platform and forced-upgrade switches are kept as set; this
 * download shows neither a notification nor a toast of its own.
 */
class UpdateConfiguration {
    internal var logEnabled = false
    internal var installWhenDone = true
    internal var notificationShown = true
    internal var backgroundToastShown = true
    internal var platformUsed = true
    internal var forced = false
    internal var listener: OnDownloadListenerAdapter? = null

    fun setEnableLog(enable: Boolean) = apply { logEnabled = enable }

    fun setJumpInstallPage(jump: Boolean) = apply { installWhenDone = jump }

    fun setShowNotification(show: Boolean) = apply { notificationShown = show }

    fun setShowBgdToast(show: Boolean) = apply { backgroundToastShown = show }

    fun setUsePlatform(use: Boolean) = apply { platformUsed = use }

    fun setForcedUpgrade(forcedUpgrade: Boolean) = apply { forced = forcedUpgrade }

    fun setOnDownloadListener(listener: OnDownloadListenerAdapter) = apply { this.listener = listener }
}
