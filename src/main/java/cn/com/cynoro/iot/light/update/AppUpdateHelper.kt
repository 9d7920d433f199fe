/*
 * Checks a server for a newer app version, decides whether to prompt the user, and then gets the
 * new APK either through Google Play or through the shared DownloadManager. Control runs from
 * checkAppUpdateInfo (or a manual caller) into handleAppUpdateInfo, which builds the prompt
 * dialog. From there UpdateClickListener may add a metered-network warning before startDownload
 * picks a foreground download with a progress dialog or a silent background download. All state
 * lives in the companion object: the dialog references act as "already showing" guards, and
 * isDownloading blocks a second download while one is running.
 */
package cn.com.cynoro.iot.light.update

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.event.AppVersionInfoEvent
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.pages.home.entity.AppUpdateInfo
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.widget.dialog.AppUpdateProgressDialog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.interceptor.Transformer
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.tool.dialog.TestCommonCenterDialog
import cn.com.cynoro.tool.utils.DialogUtils
import cn.com.cynoro.tool.utils.NetworkUtils
import cn.com.cynoro.tool.utils.PhoneUtils
import cn.com.cynoro.tool.utils.ToastUtils
import cn.com.cynoro.update.config.UpdateConfiguration
import cn.com.cynoro.update.listener.OnDownloadListenerAdapter
import cn.com.cynoro.update.manager.DownloadManager
import cn.com.cynoro.update.utils.FileUtil
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * @description：app更新工具类
 */
class AppUpdateHelper {
    companion object {
        /**
         * Shared by both download paths and by the existing-file check in UpdateClickListener, so
         * a finished download is found again under this name.
         */
        private const val apkName = "uagw_android.apk"

        /**
         * Each dialog reference is held statically so later calls can see whether a prompt is
         * already on screen; the guards in handleAppUpdateInfo test isShowing, not just non-null,
         * so a reference that was never cleared does not block a new prompt.
         */
        var updateTipsDialog: TestCommonCenterDialog? = null
        var mobileNetworkTipsDialog: TestCommonCenterDialog? = null
        var retryDialog: TestCommonCenterDialog? = null
        var updateProgressDialog: AppUpdateProgressDialog? = null

        /**
         * Asynchronous: the request runs on the schedulers from Transformer.switchSchedulers(),
         * and the result arrives in the observer below, not as a return value.
         */
        fun checkAppUpdateInfo() {
            val apiService = CynoroNetClient.createApi(
                ConfigUtil.getBaseIotMicroservices(),
                ConfigUtil.getBaseIotMicroservices(),
                ApiService::class.java
            )
            // Sends the installed version name read from the application context, so the server
            // can answer relative to the running build.
            apiService.getAppUpdate(
                "1",
                PhoneUtils.getVersionName(MyApplication.getInstance()),
                ""
            )
                .compose(Transformer.switchSchedulers())
                .subscribe(object : CustomCommonObserver<BaseResponse<AppUpdateInfo>>() {
                    // A null response or null data is silently dropped; otherwise the info is
                    // handled as an automatic check, so the 24-hour throttle applies.
                    override fun onSuccess(response: BaseResponse<AppUpdateInfo>?) {
                        response?.let {
                            it.data?.let { data ->
                                ULog.d("app检查更新返回：${GsonUtils.formatString(it.data)}")
                                handleAppUpdateInfo(data, false)
                            }
                        }
                    }

                    override fun onError(errorMsg: String?) {
                        ULog.e("检查app更新错误：$errorMsg")
                    }
                })
        }

        /**
         * Set true by either download listener's start() and reset by done, cancel and error;
         * UpdateClickListener reads it to refuse starting a second download.
         */
        var isDownloading = false
        /**
         * manualCheck true skips the 24-hour throttle; every other guard still applies. The method
         * returns without showing anything if a prompt, a metered-network warning or a progress
         * dialog is already visible, or if there is no live activity to host the dialog.
         */
        fun handleAppUpdateInfo(data: AppUpdateInfo, manualCheck: Boolean) {
            ULog.d("handleAppUpdateInfo() called with: data = ${GsonUtils.formatString(data)}, manualCheck = $manualCheck")

            // The event is posted before any throttling or dialog checks, so subscribers learn
            // about a non-forced version even when no dialog ends up being shown.
            if (data.updateType == 0) { // 非强制更新发送通知
                EventBus.getDefault().post(AppVersionInfoEvent(data))
            }

            // Only non-forced, automatic checks are throttled; forced updates (type 1) and any
            // other type value always go on to the dialog checks.
            if (!manualCheck && data.updateType == 0) { // 非手动检查且非强制更新才检查，并且24小时内只显示一次
                val lastShowUpdateTipsTime = TPUtils.get(MyApplication.getInstance(), "last_show_update_time", 0L)
                val curTime = System.currentTimeMillis()
                // 24 * 3600 * 1000 is 86,400,000 ms. Example: last shown at time T, now T +
                // 3,600,000 (one hour), the difference is below the limit, so the method returns
                // early. With the stored default of 0 the difference is large and the dialog is
                // allowed.
                if (curTime - lastShowUpdateTipsTime < 24 * 3600 * 1000) {
                    ULog.d("距离上次显示不超过24小时，忽略")
                    return
                }
            }

            if (updateTipsDialog?.isShowing == true) {
                ULog.d("当前app更新提示框在显示，忽略")
                return
            }

            if (mobileNetworkTipsDialog?.isShowing == true) {
                ULog.d("当前app流量提示框在显示，忽略")
                return
            }

            if (updateProgressDialog?.isShowing == true) {
                ULog.d("当前app 已经正在下载，忽略")
                return
            }

            // Only type 1 counts as forced here; type 0 and any other value get the two-button
            // dialog.
            val mustUpdate = data.updateType == 1
            val fileSize = AppUtils.getReadableFileSize(data.fileLength)
            val curActivity = MyApplication.getInstance().currentActivity
            // A finishing activity cannot show a dialog, so in that case nothing is shown and the
            // timestamp below is not written.
            if (curActivity != null && !curActivity.isFinishing) {
                val tips = curActivity.getString(
                    R.string.app_update_tips, data.versionName ?: "",
                    fileSize, data.content
                )
                updateTipsDialog = TestCommonCenterDialog(curActivity)
                    .setDialogTitle(R.string.app_update_dialog_title)
                    .setMessage(tips)

                // Forced update: the only button starts the update, and together with
                // setCancelable(false) below the user has no way to close the prompt without
                // choosing it.
                if (mustUpdate) { // 是强制更新，一个按钮
                    updateTipsDialog?.setLeftBtn(
                        R.string.app_update_now,
                        UpdateClickListener(curActivity, data, fileSize)
                    )
                    updateTipsDialog?.setLeftTextColor(R.color.colorPrimary)
                } else { // 两个按钮
                    updateTipsDialog?.setLeftBtn(
                        R.string.cancel,
                        object : TestCommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, v: View) {
                                dialog.dismiss()
                                updateTipsDialog = null
                            }
                        })
                    updateTipsDialog?.setLeftTextColor(R.color.textColorThirdly)

                    updateTipsDialog?.setRightBtn(
                        R.string.app_update_now,
                        UpdateClickListener(curActivity, data, fileSize)
                    )
                    updateTipsDialog?.setRightTextColor(R.color.colorPrimary)
                }
                updateTipsDialog?.setCancelable(false)
                updateTipsDialog?.setCanceledOnTouchOutside(false)
                updateTipsDialog?.show()
                // Written after every shown prompt, including manual and forced ones, so those
                // also postpone the next automatic non-forced prompt by 24 hours.
                TPUtils.put(MyApplication.getInstance(), "last_show_update_time", System.currentTimeMillis())
            } else {
                ULog.d("当前curActivity不合法，忽略")
            }
        }

        /**
         * Google Play builds never download the APK themselves; data.fileUrl is handed to the
         * store helper instead. Other channels choose the foreground or background path by the
         * same updateType == 1 rule used for the dialog.
         */
        private fun startDownload(data: AppUpdateInfo) {
            ULog.d("startDownload")

            if (AppUtils.isGooglePlayChannel()) {
                val curActivity = MyApplication.getInstance().currentActivity
                if (curActivity != null && !curActivity.isFinishing) {
                    AppUtils.goGooglePlay(curActivity, data.fileUrl)
                } else {
                    ULog.d("当前curActivity不合法，忽略")
                }
            } else {
                ULog.d("非google渠道，下载")
                if (data.updateType == 1) {
                    // 强制更新，前台更新
                    startDownloadAppByForeground(data)
                } else {
                    // 非强制更新，后台更新
                    startDownloadAppByBackground(data)
                }
            }
        }

        /**
         * Shows a non-cancelable progress dialog and drives it from the download listener; nothing
         * happens if there is no live activity. The dialog is stored in updateProgressDialog,
         * which is what makes handleAppUpdateInfo ignore new prompts during the download.
         */
        fun startDownloadAppByForeground(updateInfo: AppUpdateInfo) {
            ULog.d("startDownloadAppByForeground() called with: updateInfo = $updateInfo")

            val curActivity = MyApplication.getInstance().currentActivity
            if (curActivity != null && !curActivity.isFinishing) {
                val context = curActivity
                updateProgressDialog = AppUpdateProgressDialog(context, updateInfo)
                updateProgressDialog?.setCommonCenterDialogMsgStub(R.layout.layout_app_update_progress)
                updateProgressDialog?.setDialogTitle(R.string.app_update_down_progress_title)
                updateProgressDialog?.setCancelable(false)
                updateProgressDialog?.setCanceledOnTouchOutside(false)

                updateProgressDialog?.setAppUpdateDownProgressVersion()
                updateProgressDialog?.show()

                val configuration = UpdateConfiguration() //init配置
                    .setEnableLog(true)
                    .setJumpInstallPage(true)
                    .setShowNotification(false)
                    .setShowBgdToast(false)
                    .setUsePlatform(false)
                    .setForcedUpgrade(false)
                    .setOnDownloadListener(object : OnDownloadListenerAdapter() {
                        // Last percentage pushed to the dialog, kept so the dialog is updated only
                        // when the whole-number percent changes, not on every byte callback.
                        var curDownProgress = 0
                        override fun start() {
                            super.start()
                            ULog.d("start() called")
                            isDownloading = true
                            curDownProgress = 0
                            updateProgressDialog?.setProgress(0)
                        }

                        override fun downloading(max: Int, progress: Int) {
                            // Integer percent from the byte counts. Example: max 2,000,000 and
                            // progress 500,000 give 0.25 * 100 = 25; a later callback at 505,000
                            // still gives 25 and is skipped by the check below.
                            val curProgress = (progress.toDouble() / max.toDouble() * 100.0).toInt()
                            if (curProgress != curDownProgress) {
                                ULog.d("progress:  $curProgress")
                                curDownProgress = curProgress
                                updateProgressDialog?.setProgress(curProgress)
                            }
                        }

                        // done, cancel and error all end the same way: clear isDownloading,
                        // dismiss the dialog and null the reference, so both UpdateClickListener
                        // and the progress-dialog guard in handleAppUpdateInfo let a new attempt
                        // through.
                        override fun done(apk: File?) {
                            super.done(apk)
                            ULog.d("done() called")
                            isDownloading = false
                            DialogUtils.dismissDialog(updateProgressDialog)
                            updateProgressDialog = null
                        }

                        override fun cancel() {
                            super.cancel()
                            ULog.e("cancel() called")
                            isDownloading = false
                            DialogUtils.dismissDialog(updateProgressDialog)
                            updateProgressDialog = null
                        }

                        override fun error(e: Exception?) {
                            super.error(e)
                            ULog.e("error() called with: e = $e")
                            isDownloading = false
                            DialogUtils.dismissDialog(updateProgressDialog)
                            updateProgressDialog = null
                        }
                    })

                DownloadManager.getInstance(context)
                    .setApkName(apkName) // 设置存放的apk文件名
                    .setApkUrl(updateInfo.fileUrl) // 设置下载路径
                    .setConfiguration(configuration)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setApkMD5(updateInfo.fileMd5Url)
                    .download()
            }
        }

        /**
         * Accepts null info. No dialog is shown; only isDownloading tracks the download, and an
         * error is reported by a toast on the activity that was current when the download began.
         */
        fun startDownloadAppByBackground(updateInfo: AppUpdateInfo?) {
            ULog.d("startDownloadAppByBackground() called with: updateInfo = $updateInfo")
            updateInfo?.let {
                // return@let only leaves the lambda; the lambda then yields Unit, which is
                // non-null, so the trailing ?: log runs only when updateInfo itself is null.
                if (TextUtils.isEmpty(it.fileUrl)) {
                    ULog.e("下载地址不能为空！")
                    return@let
                }

                val curActivity = MyApplication.getInstance().currentActivity
                if (curActivity != null && !curActivity.isFinishing) {
                    val configuration = UpdateConfiguration()
                        .setOnDownloadListener(object : OnDownloadListenerAdapter() {
                            override fun start() {
                                super.start()
                                ULog.d("start() called")
                                isDownloading = true
                            }

                            override fun done(apk: File?) {
                                super.done(apk)
                                ULog.d("done() called")
                                isDownloading = false
                            }

                            override fun cancel() {
                                super.cancel()
                                ULog.d("cancel() called")
                                isDownloading = false
                            }

                            override fun error(e: Exception?) {
                                super.error(e)
                                ULog.e("error() called with: e = $e")
                                isDownloading = false
                                // Uses the activity captured when the download started, which may
                                // no longer be in front when the error arrives.
                                ToastUtils.showCenterLong(curActivity, "下载异常，请确认网络正常重试")
                            }
                        })

                    DownloadManager.getInstance(curActivity)
                        .setApkName(apkName) // 设置存放的apk文件名
                        .setApkUrl(it.fileUrl) // 设置下载路径
                        .setConfiguration(configuration)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setApkMD5(it.fileMd5Url)
                        .download()
                }
            } ?: ULog.e("下载地址不能为空！")
        }

        fun release() {
        }

        /**
         * Used by the single forced button and by the confirm button of the two-button prompt, so
         * both paths share the metered-network and existing-file checks.
         */
        open class UpdateClickListener(
            private val curActivity: Activity, private val data: AppUpdateInfo,
            private val fileSize: String
        ) : TestCommonCenterDialog.OnDialogBtnClickListener {
            /**
             * Clears updateTipsDialog first so the prompt guard in handleAppUpdateInfo no longer
             * blocks, then refuses with a toast if a download is already in progress.
             */
            override fun onBtnClick(dialog: Dialog, v: View) {
                dialog.dismiss()
                updateTipsDialog = null
                if (isDownloading) {
                    ToastUtils.showShort(curActivity, R.string.background_downloading)
                    return
                }

                val networkType = NetworkUtils.getConnectionType(MyApplication.getInstance())
                // Connection type 1 is treated as the metered case that needs confirmation; every
                // other type starts the download at once.
                if (networkType == 1) { // 当前网络是流量网络，提示
                    // 判断当前文件是否已经下载，且md5效验通过，如果已下载则直接下载
                    var path = curActivity.externalCacheDir?.path
                    // A missing external cache directory collapses to an empty string so FileUtil
                    // always receives a non-null path.
                    path = if (path.isNullOrEmpty()) {
                        ""
                    } else {
                        path
                    }

                    if (FileUtil.fileExists(path, apkName)) {
                        val file = FileUtil.createFile(path, apkName)
                        val md5 = FileUtil.getFileMD5(file)
                        // Case-insensitive comparison of the stored file's MD5 with
                        // data.fileMd5Url. On a match the size warning is skipped because nothing
                        // large needs to be fetched over the metered network, and startDownload is
                        // called directly.
                        if (md5.equals(data.fileMd5Url, true)) {
                            ULog.d("文件已存在！")
                            startDownload(data)
                            return
                        }
                    }

                    ULog.d("当前流量，提示")
                    val tips = curActivity.getString(R.string.app_update_mobile_net_msg, fileSize)
                    // The warning repeats the readable file size computed in handleAppUpdateInfo;
                    // cancel only closes it, and only the confirm button continues to
                    // startDownload.
                    mobileNetworkTipsDialog = TestCommonCenterDialog(curActivity)
                        .setDialogTitle(R.string.app_update_mobile_net_title)
                        .setMessage(tips)
                        .setLeftBtn(
                            R.string.cancel,
                            object : TestCommonCenterDialog.OnDialogBtnClickListener {
                                override fun onBtnClick(dialog: Dialog, v: View) {
                                    dialog.dismiss()
                                    mobileNetworkTipsDialog = null
                                }
                            }
                        )
                        .setRightBtn(
                            R.string.app_update_mobile_net_confirm,
                            object : TestCommonCenterDialog.OnDialogBtnClickListener {
                                override fun onBtnClick(dialog: Dialog, v: View) {
                                    dialog.dismiss()
                                    mobileNetworkTipsDialog = null
                                    startDownload(data)
                                }
                            }
                        )
                        .setLeftTextColor(R.color.textColorThirdly)
                        .setRightTextColor(R.color.colorPrimary)
                    // Like the update prompt, it can be closed only through one of its two
                    // buttons, each of which clears mobileNetworkTipsDialog so the guard in
                    // handleAppUpdateInfo is released.
                    mobileNetworkTipsDialog?.setCancelable(false)
                    mobileNetworkTipsDialog?.setCanceledOnTouchOutside(false)
                    mobileNetworkTipsDialog?.show()
                } else {
                    startDownload(data)
                }
            }
        }
    }
}
