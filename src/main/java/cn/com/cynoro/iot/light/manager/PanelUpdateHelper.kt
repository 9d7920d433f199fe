/*
 * Keeps a per-product control panel bundle and a Lua script on local storage, each with a
 * version.txt beside it, and updates them from the server. requestPanel first asks for the latest
 * Lua script. Whether that request fails or succeeds, it then subscribes to the panel version
 * request in getPanalData. checkLuaDownload and getPanalData can each lead to
 * checkPanelDownloadState, which either starts checkPanelDownload or records a pending update
 * flag. The panel archive is saved as temp.zip in the product's panel directory, unpacked into
 * bundle, then deleted. Results go to an OnRnUpdateListener as integer status codes, and Lua
 * outcomes to an OnLuaDownloadListener.
 */
package cn.com.cynoro.iot.light.manager

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.LuaDownloadBean
import cn.com.cynoro.iot.light.bean.PanelBean
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.manager.panel.getLuaPath
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.FileUtil
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.iot.light.widget.dialog.H5UpdateProgressDialog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.download.DownloadObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds state for one product at a time. requestPanel sets productId, and every path helper
 * appends it, so it must be set before directories are resolved. setPosition must supply the
 * device before any listener callback. lifecycleScope runs the one-minute timeout in requestPanel,
 * and context is used to read assets and strings.
 */
class PanelUpdateHelper(val context: Context, val lifecycleScope: LifecycleCoroutineScope) {
    private val TAG = javaClass.name

    /**
     * Set to the first element of the panel version response, and cleared after a successful
     * install. A non-null value is what makes checkPanelDownloadState treat a server version as a
     * candidate.
     */
    private var mPanelData: PanelBean? = null
    /**
     * Set from the Lua response and cleared once that download reaches 100.
     */
    private var mLuaDownloadData: LuaDownloadBean? = null
    /**
     * Non-null from the subscription of the panel version request until its error, its completion
     * or the 60-second timeout. While it is set, requestPanel returns at once.
     */
    private var versionRequestDisposable: Disposable? = null
    /**
     * Subscription of the running panel zip download. It is disposed on download error, after a
     * successful install, and by the retry button of the failure dialog.
     */
    var mDownloadDisposable: Disposable? = null
    /**
     * Progress dialog of the current panel download. checkPanelDownload shows it again, instead of
     * starting a second download, while hasDownloading is true.
     */
    private var dowloadDialog: H5UpdateProgressDialog? = null
    /**
     * Failure dialog. It is dismissed at the start of each requestPanel call.
     */
    private var dowLoadFailDialog: H5UpdateProgressDialog? = null
    private var listener: PanelUpdateHelperManager.OnRnUpdateListener? = null
    private var luaDownloadListener: OnLuaDownloadListener? = null

    /**
     * Empty until requestPanel assigns it. It selects the product subdirectory under
     * PanelConfig.PANEL_PATH and PanelConfig.LUA_PATH.
     */
    private var productId = ""
    /**
     * lateinit: reading it before setPosition throws UninitializedPropertyAccessException, and
     * every listener callback and downloadState change reads it.
     */
    private lateinit var mDevice: AppBleDevice
    /**
     * Set by showDownloadDialog and by each progress tick. Cleared by a download error, by the end
     * of the install step and by the cancel button.
     */
    private var hasDownloading = false
    private var isVirtualDevice = false
    /**
     * Only stored and returned by the two accessors below.
     */
    private var mSingleDownloadDownload = false

    fun setListener(listener: PanelUpdateHelperManager.OnRnUpdateListener) {
        this.listener = listener
    }

    fun setLuaDownloadListener(luaDownloadListener: OnLuaDownloadListener) {
        this.luaDownloadListener = luaDownloadListener
    }

    /**
     * A null argument throws NullPointerException at the !! before the field is changed.
     */
    fun setSingleDownloadDownload(singleDownload: Boolean?) {
        mSingleDownloadDownload = singleDownload!!
    }

    fun getSingleDownloadDownload(): Boolean? {
        return mSingleDownloadDownload
    }

    fun setVirtualDevice(isVirtual: Boolean) {
        this.isVirtualDevice = isVirtual
    }

    /**
     * The stored device is passed to every listener callback, and its downloadState is changed by
     * the install step and by the cancel button.
     */
    fun setPosition(device: AppBleDevice) {
        this.mDevice = device
    }

    /**
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun unZipFile(inputStream: InputStream, destDirectory: String): Boolean {
        // Reads entries in order, skips some names, and resolves each remaining one under
        // destDirectory. Directories are created; files get their parent directories first and are
        // then copied. Exceptions propagate and the stream is not closed here. Returns true only
        // after the last entry.
        val zipInputStream = ZipInputStream(BufferedInputStream(inputStream))
        // loop over the compressed files
        var zipEntry = zipInputStream.nextEntry
        while (zipEntry != null) {

            val path = zipEntry.name
            // Examples: "a/../b.txt" and "../x" are skipped, while "dist/a.js" goes on to the path
            // check.
            if (".DS_Store" == path || "" == path || path.contains("../")) {
                zipEntry = zipInputStream.nextEntry
                continue
            }
            // target file for the entry
            val extractedFile = File(destDirectory, zipEntry.name)
            // ensure that there is no Path Traversal Vulnerability
            val canonicalPath = extractedFile.canonicalPath
            // destDirectory must already be canonical, which unzipFileAndSaveVersion ensures.
            // Example: "/p/bundle" with entry "dist/index.html" resolves to
            // "/p/bundle/dist/index.html" and passes.
            if (!canonicalPath.startsWith(destDirectory)) {
                // The thrown type is a plain Exception rather than IOException, so a caller has to
                // catch Exception to handle it.
                throw Exception("Found Zip Path Traversal Vulnerability")
            }
            if (zipEntry.isDirectory) {
                extractedFile.mkdirs()
            } else {
                // Parents are created here as well, because a file entry can appear without a
                // directory entry before it.
                if (extractedFile.parentFile != null) {
                    if (!extractedFile.parentFile.exists()) {
                        extractedFile.parentFile.mkdirs()
                    }
                }
                // Copies only the current entry; the next nextEntry call moves past it.
                copyZipContentFile(zipInputStream, extractedFile, destDirectory)
            }
            zipEntry = zipInputStream.nextEntry
        }
        return true
    }

    /**
     * @throws IOException
     */
    private fun copyZipContentFile(
        zipInputStream: ZipInputStream, extractedFile: File, destDirectory: String
    ) {
        // Writes the current entry into extractedFile in 1024-byte chunks, re-running the
        // containment check before each write. An existing file at that path is truncated and
        // replaced.
        var fout: FileOutputStream? = null
        try {
            fout = extractedFile.outputStream()
            val buf = ByteArray(1024)
            var n: Int
            // read returns -1 at the end of the current entry, not of the whole archive, so one
            // call copies exactly one entry.
            while (zipInputStream.read(buf).also { n = it } != -1) {
                // ensure that there is no Path Traversal Vulnerability
                ensureZipPathSafety(extractedFile, destDirectory)
                fout.write(buf, 0, n)
            }
            fout.flush()
        } catch (e: IOException) {
            // The IOException is logged and rethrown, so unZipFile and unzipFileAndSaveVersion see
            // it. The finally block closes the stream on every path.
            e.printStackTrace()
            fout?.close()
            throw e
        } finally {
            fout?.close()
        }
    }

    /**
     * Compares canonical forms of both paths, so symlinks and ".." segments are resolved before
     * the prefix test.
     */
    private fun ensureZipPathSafety(outputFile: File, destDirectory: String) {
        var destDirCanonicalPath = File(destDirectory).canonicalPath
        var outputFilePath = outputFile.canonicalPath
        // make sure that we are not outside the destination directory
        if (!outputFilePath.startsWith(destDirCanonicalPath)) {
            throw Exception("Found Zip Path Traversal Vulnerability")
        }
    }

    /**
     * Schedules the work on the RxJava io scheduler and returns at once; the outcome arrives only
     * through listener, on that io thread. status stays -1 unless both the unzip and the version
     * write finish, in which case it becomes 100. The finally block always reports and always
     * deletes temp.zip, so a failed archive has to be downloaded again.
     */
    fun unzipFileAndSaveVersion(version: Int, listener: PanelUpdateHelperManager.OnRnUpdateListener, device: AppBleDevice) {
        Schedulers.io().scheduleDirect {
            var reader: FileInputStream? = null
            var writer: BufferedWriter? = null
            var status = -1
            try {
                var path: String = getPanelZipPath()
                reader = FileInputStream(path)
                // Unpacks over the existing bundle. Files with the same name are overwritten, and
                // files absent from the new archive stay.
                unZipFile(reader, getOrCreateBundleDir().canonicalPath)
                // version.txt is written only after unZipFile returns, so it changes only when
                // extraction has completed.
                writer = BufferedWriter(FileWriter(getOrCreateBundleVersionFile()))
                writer.write(version.toString())
                writer.newLine()
                writer.flush()
                writer.close()
                status = 100
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                listener.onUpdateResult(status, device = mDevice)
                FileUtil.deleteDir(File(getPanelZipPath()))
                closeStream(reader)
                closeStream(writer)
            }
        }
    }

    /**
     * Resolves bundle/dist and creates it when missing, so isH5PanelAvaliable and getH5URL create
     * directories as a side effect.
     */
    fun getOrCreateDistFile(): File {
        var file = File(getOrCreateBundleDir(), "dist")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * True only once an unpacked bundle contains dist/index.html.
     */
    fun isH5PanelAvaliable(): Boolean {
        var file = File(getOrCreateDistFile(), "index.html")
        return file.exists()
    }

    /**
     * Returns the path whether or not the file exists; isH5PanelAvaliable tells which case
     * applies.
     */
    fun getH5URL(): String {
        var file = File(getOrCreateDistFile(), "index.html")
        return file.absolutePath
    }

    /**
     * Creates an empty version.txt when it is missing, so the file exists before any version is
     * written.
     */
    fun getOrCreateBundleVersionFile(): File {
        var file = File(getOrCreateBundleDir(), "version.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    fun getOrCreateBundleDir(): File {
        var panelDir = getOrCreatePanelDir()
        var file = File(panelDir, "bundle")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Returns the first line of the Lua version.txt, or "0" when it is absent. Shown writers store
     * the server Lua id, "1" after setLocalLuaToProduct, or "0" after copyDefaultLuaToLocal.
     */
    fun getLocalLuaVersion(): String {
        return readLocalModuleVersion(getOrCreateLuaDir())
    }

    /**
     * Reads the first line of version.txt in the given directory. Returns "0" when the file is
     * missing or reading throws.
     */
    fun readLocalModuleVersion(path: File): String {
        var path = path.absolutePath + File.separator + "version.txt"
        var file = File(path)
        if (file.exists()) {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(InputStreamReader(FileInputStream(file)))
                return reader.readLine()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeStream(reader)
            }
            return "0"
        } else {
            return "0"
        }
    }

    /**
     * Resolves PanelConfig.LUA_PATH/productId and creates it when missing.
     */
    fun getOrCreateLuaDir(): File {
        var file = File(PanelConfig.LUA_PATH)
        file = File(file, productId)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Creating an empty file here makes hasLuaExist true even before a version is written; both
     * callers write one right after.
     */
    fun getLuaVersionPath(): File {
        var file = File(getOrCreateLuaDir(), "version.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    /**
     * Returns 0 when dist/index.html is missing or the stored text is not an integer. Example: "3"
     * gives 3, while "abc" throws NumberFormatException, which is swallowed, and gives 0.
     */
    fun getLocalPanelVersion(): Int {
        try {
            if (hasPanelExist()) {
                val version = Integer.valueOf(readLocalModuleVersion(getOrCreateBundleDir()))
                return version
            }
        } catch (e: Exception) {
        }
        return 0
    }


    /**
     * Same file that the DownloadObserver in checkPanelDownload writes, since both use the panel
     * directory and "temp.zip".
     */
    fun getPanelZipPath(): String {
        return getOrCreatePanelDir().absolutePath + File.separator + "temp.zip"
    }

    /**
     * Resolves PanelConfig.PANEL_PATH/productId and creates it when missing.
     */
    fun getOrCreatePanelDir(): File {
        var file = File(PanelConfig.PANEL_PATH)
        file = File(file, productId)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file;
    }

    /**
     * Checks version.txt, not the script file itself.
     */
    fun hasLuaExist(): Boolean {
        val mLuaVersionFile = File(getOrCreateLuaDir(), "version.txt")
        return mLuaVersionFile.exists()
    }

    /**
     * Builds the path directly instead of through the getOrCreate helpers, so this check creates
     * no directories.
     */
    fun hasPanelExist(): Boolean {
        var file = File(PanelConfig.PANEL_PATH)
        file = File(file, productId)
        file = File(file, "bundle/dist/index.html")
        return file.exists()
    }

    /**
     * Replaces the file's contents with version and a newline. Errors are only logged.
     */
    fun copyVersionToLocal(version: String, filePath: File) {
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(filePath))
            writer.write(version)
            writer.newLine()
            writer.flush()
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeStream(writer)
        }
    }

    /**
     * Any IOException from close is swallowed, so cleanup in finally blocks never throws from
     * here.
     */
    private fun closeStream(closeable: Closeable?) {
        closeable?.let {
            try {
                it.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Starts a check for productId, and returns at once while an earlier panel version request is
     * still in flight. isControl defaults to false and is passed to every later step. Downstream
     * checks use isControl == false, so a null value behaves like control mode.
     */
    fun requestPanel(productId: String, isControl: Boolean? = false) {
        versionRequestDisposable?.let {
            ULog.d(TAG, "产品id：${productId}正在下载，忽略本地........")
            return
        }

        this.productId = productId
        var service = CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)
        dowLoadFailDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        // Built here but subscribed only below.
        var requestLua = service.getLastBleProtocol(_requestBody(getJsonString("productId", productId)))
        var standardControlPanelId: String = ""
        // When the scan info for this product holds standardControlPanelId, it is appended to the
        // local version. Example: version 3 with id "abc" sends "3,abc"; without an id it sends
        // "3".
        val info = ScanQRInfoManager.get(productId)
        info?.let {
            if (it.has("standardControlPanelId")) {
                standardControlPanelId = it.getString("standardControlPanelId")
            }
        }
        val panelLocalVersion = getLocalPanelVersion().toString()
        var localPanelVersion = panelLocalVersion
        if (standardControlPanelId.isNotEmpty()) {
            localPanelVersion += ("," + standardControlPanelId)
        }
        ULog.d(TAG, "当前面板版本localPanelVersion：$localPanelVersion,productId:$productId")
        // Only built here. getPanalData subscribes to it later, from either callback of the Lua
        // request.
        var requestVersion = service.getPanelLastVersion(_requestBody(getJsonString(productId, localPanelVersion)))
        requestLua.compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<*>>() {
                override fun onError(errorMsg: String?) {
                    // When the Lua request fails and no usable local script exists (missing, or
                    // version "0"), the bundled asset is installed. With a panel present, the
                    // error is reported as well. The panel check runs in both cases.
                    if (!hasLuaExist() || getLocalLuaVersion() == "0") {
                        setLocalLuaToProduct(productId)
                    }
                    if (hasPanelExist()) {
                        reqestPanelUpdateError(errorMsg, isControl)
                    }
                    getPanalData(requestVersion, isControl, productId)
                }

                // A LuaDownloadBean goes to checkLuaDownload, which may call
                // checkPanelDownloadState before the panel response below has arrived.
                override fun onSuccess(t: BaseResponse<*>?) {
                    t?.let {
                        val data = t.data
                        data?.let {
                            if (data is LuaDownloadBean) {
                                mLuaDownloadData = data
                                if (mLuaDownloadData != null) {
                                    checkLuaDownload(mLuaDownloadData!!, isControl)
                                }
                            }
                        }
                    }
                    // With no Lua data from the server, an installed panel that has no usable
                    // script gets the bundled asset.
                    if (t?.data == null) {
                        if (hasPanelExist() && (!hasLuaExist() || getLocalLuaVersion() == "0")) {
                            setLocalLuaToProduct(productId)
                        }
                    }
                    getPanalData(requestVersion, isControl, productId)
                }
            })
        // Each call starts its own timer. After 60 seconds, a panel version request that is still
        // in flight is disposed and cleared, so later requestPanel calls are no longer blocked,
        // and the loading dialog is dismissed.
        lifecycleScope.launch {
            delay(60 * 1000)
            if (versionRequestDisposable != null) {
                ULog.d(TAG, "1分钟没下载完成结束掉任务")
                versionRequestDisposable?.let {
                    it.dispose()
                }
                versionRequestDisposable = null
                withContext(Dispatchers.Main) {
                    DialogHelper.dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * With a panel already installed, the loading dialog is dismissed before the version check, so
     * waiting does not block the existing panel.
     */
    private fun getPanalData(requestVersion: Observable<BaseResponse<List<PanelBean>>>, isControl: Boolean?, productId: String
    ) {
        if (hasPanelExist()) {
            DialogHelper.dismissLoadingDialog()
        }
        requestVersion.compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<*>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The disposable stored here is what the guard and the timeout in requestPanel
                    // test.
                    versionRequestDisposable = d
                }

                // Clears the guard. Only in control mode (isControl == true) is the Lua listener
                // told onFail. No panel state check runs on this path.
                override fun onError(errorMsg: String?) {
                    ULog.e(TAG, errorMsg)
                    versionRequestDisposable = null

                    if (isControl == true) {
                        luaDownloadListener?.onFail()
                    }
                }

                override fun onSuccess(t: BaseResponse<*>?) {
                    ULog.d(TAG, "getVersion success")
                    val data = t?.data
                    data?.let {
                        // Keeps only the first PanelBean. An empty list leaves mPanelData as it
                        // was before this response.
                        if (data is List<*>) {
                            if (data.size > 0 && data[0] is PanelBean) {
                                mPanelData = data[0] as PanelBean
                            }
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // noLua is read before setLocalLuaToProduct runs, so it reflects the state
                    // before any asset copy. The panel check then runs if there was no Lua file or
                    // a panel entry is held.
                    val noLua = !hasLuaExist()
                    if (noLua || getLocalLuaVersion() == "0") {
                        setLocalLuaToProduct(productId)
                    }
                    if (noLua || mPanelData != null) {
                        checkPanelDownloadState(isControl)
                    }
                    // Cleared last, so a new requestPanel cannot start until this check has
                    // finished.
                    versionRequestDisposable = null
                }
            })
    }

    /**
     * Installs the bundled script as the product's Lua file with version "1", reloads it in
     * LuaManager and reports success. A server id that differs from "1" later makes
     * checkLuaDownload download a replacement.
     */
    private fun setLocalLuaToProduct(productId: String) {
        copyAssetsFile(context, LuaManager.fileName, File(getLuaPath(productId)))
        copyVersionToLocal("1", getLuaVersionPath())
        LuaManager.instance.updateLuaByProductId(productId)
        luaDownloadListener?.onSuccess()
    }

    /**
     * 拷贝assets文件夹下的文件到目标文件
     */
    private fun copyAssetsFile(context: Context, assetsFile: String, df: File) {
        // Copies in 1024-byte chunks and overwrites df. Failures are only logged, so df can be
        // left partial or absent.
        var buff = ByteArray(1024)
        var len = -1
        var bi: BufferedInputStream? = null
        var bo: BufferedOutputStream? = null
        try {
            bi = BufferedInputStream(context.assets.open(assetsFile))
            bo = BufferedOutputStream(FileOutputStream(df))
            while ((bi.read(buff).also { len = it }) != -1) {
                bo.write(buff, 0, len)
            }
            bo.flush()
        } catch (e: Exception) {
            ULog.e(TAG, "copyAssetsVersionFile e: " + e.message)
        } finally {
            closeStream(bi)
            closeStream(bo)
        }
    }

    /**
     * Three cases. With a panel entry and no installed panel, a download starts only when
     * isControl == false. With a panel entry and an installed panel, the update is only flagged in
     * PanelUpdateFlagManager. With no entry, an installed panel and Lua, and isControl == false,
     * RESULT_CHECK_FINISH is reported.
     */
    private fun checkPanelDownloadState(isControl: Boolean?) {
        if (mPanelData != null) {
            if (!hasPanelExist()) {
                if (isControl == false)
                    checkPanelDownload(mPanelData!!)
            } else {
                PanelUpdateFlagManager.putPanelUpdate(productId, mPanelData!!)
            
            }
        } else {
            if (hasPanelExist() && hasLuaExist() && isControl == false) {
                listener?.onUpdateResult(0, device = mDevice)
            }
        }
    }

    /**
     * With a panel installed, RESULT_CHECK_FAILED is reported unless in control mode. Without one,
     * progress is reset to 0 and a download failure is reported with its third argument true.
     */
    private fun reqestPanelUpdateError(errorMsg: String?, isControl: Boolean?) {
        if (hasPanelExist()) {
            if (isControl == false) {
                listener?.onUpdateResult(-1, device = mDevice)
            }
        } else {
            listener?.onDownloadProgress(productId, 0, mDevice)
            listener?.onDownloadFail(productId, mDevice, true)

        }
    }


    fun checkPanelDownload(it: PanelBean) {
        // When flavorType is 2, RESULT_CHECK_FINISH is reported and no version comparison or
        // download runs.
        val currentType: Int = BaseApplication.getInstance().flavorType
        if (currentType == 2) {
            listener?.onUpdateResult(0, device = mDevice)
            return
        }
        val panelLocalVersion = getLocalPanelVersion()
        var localStandardControlPanelId: String = ""
        val info = ScanQRInfoManager.get(productId)
        info?.let {
            if (it.has("standardControlPanelId")) {
                localStandardControlPanelId = it.getString("standardControlPanelId")
            }
        }
        // 本地版本不低于服务端版本且协议版本一致时不升级
        if (panelLocalVersion >= it.version && localStandardControlPanelId.equals(it.standardControlPanelId, false)) {
            // 无新版本
            listener?.onUpdateResult(1, device = mDevice)
            return
        }
        // 记录本次升级的协议版本
        if (!it.standardControlPanelId.isNullOrEmpty()) {
            // Written into the scan info before any download result, so the next requestPanel
            // sends this id with the local version.
            info?.put("standardControlPanelId", it.standardControlPanelId)
        }
        var hasManualCancelDialog: Boolean = false
        // Runs before the duplicate check below, so the listener hears onStartDownload even when a
        // download is already running.
        this.listener?.onStartDownload(mDevice)
        DialogHelper.dismissLoadingDialog()

        // A running download is not restarted. Its dialog is shown again if it was hidden, for
        // example after "download in background".
        if (hasDownloading) {
            dowloadDialog?.let {
                if (!it.isShowing) {
                    it.setDownloadFail(false)
                    it.show()
                }
            }
            return
        }

        // showDownloadDialog sets hasDownloading before the request is made, so a second call
        // while this one is starting takes the branch above.
        showDownloadDialog()
        var savePath = getOrCreatePanelDir().absolutePath
        this.listener?.onDownloadProgress(productId, 0, mDevice)
        ULog.d(TAG, "checkPanelDownload new create download task >>>>>>>>>>>>>>>")
        // Written to savePath/temp.zip, which is the same path as getPanelZipPath.
        CynoroNetClient.downloadFile(it.url)
            .subscribe(object : DownloadObserver("temp.zip", savePath) {
                // Disposes the download, clears the flag, reports RESULT_CHECK_FAILED followed by
                // onDownloadFail, and dismisses the progress dialog.
                override fun onError(errorMsg: String?) {
                    ULog.d(TAG, "onError>>>>>>>>>>: " + errorMsg)
                    mDownloadDisposable?.dispose()
                    hasDownloading = false
                    listener?.onUpdateResult(-1, device = mDevice)
                    listener?.onDownloadFail(productId, mDevice)
                    dowloadDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    mDownloadDisposable = d
                }

                // Called for each progress update. Progress is truncated for display, so 99.7
                // shows 99. Unpacking starts only when progress equals exactly 100f.
                override fun onSuccess(
                    bytesRead: Long,
                    contentLength: Long,
                    progress: Float,
                    done: Boolean,
                    filePath: String?
                ) {
                    dowloadDialog?.setProgress(progress.toInt())
                    listener?.onDownloadProgress(productId, progress.toInt(), mDevice)
                    hasDownloading = true
                    if (progress == 100f) {
                        // it here is the PanelBean passed to checkPanelDownload, so its version is
                        // what ends up in bundle/version.txt.
                        unzipFileAndSaveVersion(it.version, object : PanelUpdateHelperManager.OnRnUpdateListener {
                            override fun onUpdateResult(status: Int, cancelDialog: Boolean?, device: AppBleDevice) {
                                // 100 is the only success status from unzipFileAndSaveVersion. A
                                // downloadState of 4 becomes 6, the pending flag is removed, and
                                // mPanelData is cleared so a later state check does not download
                                // again.
                                if (status == 100) {
                                    // 版本升级成功
                                    if (mDevice.downloadState == 4) {
                                        mDevice.downloadState = 6
                                    }
                                    // 删除面板更新标记
                                    PanelUpdateFlagManager.removePanelUpdate(productId)
                                    mPanelData = null
                                    mDownloadDisposable?.dispose()
                                    hasDownloading = false
                                    dowloadDialog?.dismiss()
                                    if (!hasManualCancelDialog)
                                        listener?.onUpdateResult(0, hasManualCancelDialog, mDevice)
                                } else {
                                    // The archive could not be unpacked: reported as a failed download.
                                    hasDownloading = false
                                    dowloadDialog?.dismiss()
                                    listener?.onUpdateResult(-1, device = mDevice)
                                    listener?.onDownloadFail(productId, mDevice)
                                }
                            }
                        }, mDevice)
                    }
                }

            })
    }

    /**
     * Builds a new dialog on the current activity for each download. The background button only
     * dismisses the dialog and notifies the listener, while the download keeps running. The cancel
     * button clears hasDownloading, sets downloadState to 5 and notifies the listener.
     */
    private fun showDownloadDialog() {
        val activity = BaseApplication.getInstance().getCurrentActivity()
        dowloadDialog = H5UpdateProgressDialog(activity)
        dowloadDialog?.setProgress(0)
        dowloadDialog?.setDownloadFail(false)
        dowloadDialog?.setDialogTitle(R.string.str_control_panel_downloading)
        dowloadDialog?.setCancelable(false)
        dowloadDialog?.setVisibleCloseColor(R.color.color_ff3333)
        dowloadDialog?.setDownloadButton(R.string.str_download_background,
            object : CommonCenterDialog.OnDialogBtnClickListener {
                override fun onBtnClick(dialog: Dialog, view: View?) {
                    dialog.dismiss()
                    listener?.onDownloadBackground(productId, mDevice)
                }
            })
        dowloadDialog?.setCancelDownloadButton(R.string.str_cancel_download,
            object : CommonCenterDialog.OnDialogBtnClickListener {
                override fun onBtnClick(dialog: Dialog, view: View?) {
                    dialog.dismiss()
                    hasDownloading = false
                    mDevice.downloadState = 5
                    listener?.onCancelDownload(productId, mDevice)
                }

            })
        dowloadDialog?.setCanceledOnTouchOutside(false)
        // Set before show, so a checkPanelDownload call made in between sees the download as
        // running.
        hasDownloading = true
        dowloadDialog?.show()
    }

    /**
     * Replaces the progress dialog with a failure dialog. Retry disposes the current download and
     * hands the retry to the listener. Cancel dismisses the progress and loading dialogs and
     * reports onDownloadFail. The next requestPanel dismisses this dialog.
     */
    fun showDownloadFailDialog() {
        dowloadDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        val activity = BaseApplication.getInstance().getCurrentActivity()
        dowLoadFailDialog = H5UpdateProgressDialog(activity)
        dowLoadFailDialog?.setDialogTitle(R.string.str_download_failed)
        dowLoadFailDialog?.setDownloadFail(true)
        dowLoadFailDialog?.setVisibleCloseColor(R.color.color_ff3333)
        dowLoadFailDialog?.setDownloadButton(R.string.str_download_again,
            object : CommonCenterDialog.OnDialogBtnClickListener {
                override fun onBtnClick(dialog: Dialog, view: View?) {
                    dialog.dismiss()
                    this@PanelUpdateHelper.mDownloadDisposable?.dispose()
                    this@PanelUpdateHelper.listener?.onRetryDownload(productId, mDevice)
                }
            })
        dowLoadFailDialog?.setCancelDownloadButton(R.string.str_cancel,
            object : CommonCenterDialog.OnDialogBtnClickListener {
                override fun onBtnClick(dialog: Dialog, view: View?) {
                    this@PanelUpdateHelper.dowloadDialog?.dismiss()
                    DialogHelper.dismissLoadingDialog()
                    this@PanelUpdateHelper.listener?.onDownloadFail(productId, mDevice)
                    dialog.dismiss()
                }
            })
        dowLoadFailDialog?.setCanceledOnTouchOutside(false)
        dowLoadFailDialog?.show()
    }

    /**
     * The local Lua version text is compared with the server id; when they are equal, only the
     * panel state check runs. Otherwise the script is downloaded into the product Lua directory
     * under LuaManager.fileName.
     */
    private fun checkLuaDownload(it: LuaDownloadBean, isControl: Boolean?) {
        val id: String = getLocalLuaVersion()
        ULog.d(TAG, "$id  ---- $it")
        if (id == it.id) {
            // 已经是最新ID
            ULog.d(TAG, "lua 已是最新版本，忽略 localLuaId:$id,serviceLuaId:${it.id}")
            checkPanelDownloadState(isControl)
            return
        }
        // 去更新
        val savePath = getOrCreateLuaDir().absolutePath
        CynoroNetClient.downloadFile(it.url)
            .subscribe(object : DownloadObserver(LuaManager.fileName, savePath) {
                override fun onSuccess(
                    bytesRead: Long,
                    contentLength: Long,
                    progress: Float,
                    done: Boolean,
                    filePath: String?
                ) {
                    ULog.e(TAG, "progress:$progress")
                    // At 100, the server id becomes the local version and the cached script is
                    // removed from LuaManager. Then the panel state is checked and success is
                    // reported.
                    if (progress == 100f) {
                        mLuaDownloadData = null
                        copyVersionToLocal(it.id, getLuaVersionPath())
                        LuaManager.instance.removeLuaByProductId(productId)
                        checkPanelDownloadState(isControl)
                        luaDownloadListener?.onSuccess()
                    }
                }

                override fun onError(errorMsg: String?) {
                    ULog.e(TAG, errorMsg)
                    // With a script already present, the panel check simply proceeds. Without one,
                    // the default script is installed and onSuccess is still called, not onFail;
                    // the toast shows only when isControl == false, and no panel check runs on
                    // this branch.
                    if (hasLuaExist()) {
                        checkPanelDownloadState(isControl)
                    } else {
                        copyDefaultLuaToLocal()
                        luaDownloadListener?.onSuccess()
                        if (isControl == false) {
                            ToastUtils.showCenterLong(context.getString(R.string.str_download_failed))
                        }
                    }
                }
            })
    }


    /**
     * Writes version "0", which requestPanel and getPanalData treat like a missing script, so the
     * next request copies the asset again through setLocalLuaToProduct.
     */
    private fun copyDefaultLuaToLocal() {
        copyAssetsFile(context, LuaManager.fileName, File(getLuaPath(productId)))
        copyVersionToLocal("0", getLuaVersionPath())
        LuaManager.instance.updateLuaByProductId(productId)
    }


    /**
     * onSuccess follows any Lua install, whether from the server, through setLocalLuaToProduct, or
     * from the asset after a failed download with no script. onFail is called only when the panel
     * version request fails in control mode.
     */
    interface OnLuaDownloadListener {
        fun onSuccess()
        fun onFail()
    }

    /**
     * Values passed to OnRnUpdateListener.onUpdateResult. The 100 from unzipFileAndSaveVersion
     * goes only to the internal listener in checkPanelDownload.
     */
    companion object {
        const val RESULT_CHECK_FAILED = -1
        const val RESULT_CHECK_FINISH = 0
        const val RESULT_CHECK_NOUPDATE = 1
    }
}
