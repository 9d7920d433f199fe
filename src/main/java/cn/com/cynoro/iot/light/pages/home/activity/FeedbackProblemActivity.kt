/*
 * Runs a feedback form that collects a problem type, a description capped at 200 characters, a
 * contact entry and up to three pictures, then hands them to the presenter. The submit button's
 * selected state stands in for "enabled" and is recomputed by isAllowSubmit whenever a field
 * changes. On submit the picked picture URIs are resolved to files and compressed into a cache
 * folder, and then mPresenter.submitFeedback is called. The presenter reports back through
 * submitFeedbackSuccess, which clears that folder and closes the screen on code 0. Pictures are
 * removed through their close icon or through a DeleteIPictureEvent received from the event bus.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.databinding.ActivityFeedbackProblemBinding
import cn.com.cynoro.iot.light.event.DeleteIPictureEvent
import cn.com.cynoro.iot.light.event.RefreshUserFeedbackEvent
import cn.com.cynoro.iot.light.pages.home.adapter.ChooseImageAdapter
import cn.com.cynoro.iot.light.pages.home.contract.UserFeedbackContract
import cn.com.cynoro.iot.light.pages.home.dialog.ChooseProblemTypeDialog
import cn.com.cynoro.iot.light.pages.home.presenter.UserFeedbackPresenter
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.utils.FileUtil
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.hasPermission
import cn.com.cynoro.iot.light.utils.setNbOnItemChildClickListener
import cn.com.cynoro.iot.light.widget.SpacesItemDecoration
import cn.com.cynoro.log.ULog
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.dialog.RequestPermissionDialog
import cn.com.cynoro.tool.utils.DebounceHelper
import cn.com.cynoro.tool.utils.DialogUtils
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialog.v3.TipDialog
import java.io.File
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

@BindEventBus
class FeedbackProblemActivity :
    BaseMVPActivity<UserFeedbackContract.View, UserFeedbackContract.Presenter, ActivityFeedbackProblemBinding>(), UserFeedbackContract.View {
    /**
     * Log tag used by the compression and submit-result messages.
     */
    val TAG = this.javaClass.name

    /**
     * Created on the first click and reused afterwards; its selection callback and preselected
     * type are set again on every click.
     */
    private var mChooseProblemTypeDialog: ChooseProblemTypeDialog? = null

    private val chooseImageAdapter by lazy { ChooseImageAdapter() }

    override fun createPresenter() = UserFeedbackPresenter()

    /**
     * Registered as a field initializer because Activity Result launchers must be registered
     * before the activity is started. A cancelled pick returns no data URI, so nothing is added;
     * otherwise the URI's string form becomes a new adapter item.
     */
    private val chooseImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            val intentData : Uri? = data?.data
            intentData?.let {data ->
                val chooseImgUrl= data.toString()
                chooseImageAdapter.addData(chooseImgUrl)
                changeChooseCount()
            }
        }

    /**
     * Must run after every add or remove, because the label is not bound to the adapter; for
     * example, two pictures show "2/3".
     */
    private fun changeChooseCount() {
        val size = chooseImageAdapter.data.size
        binding.tvProblemImgCount.text = "$size/3"
    }

    override fun initView() {
        DebounceHelper.click(binding.etChooseProblemType, 1L) {
            // The current text is passed to the dialog so it can preselect the type already
            // chosen.
            val choseProblemType = binding.etChooseProblemType.text.toString()
            if (null == mChooseProblemTypeDialog) {
                mChooseProblemTypeDialog = ChooseProblemTypeDialog(this, choseProblemType)
            }
            mChooseProblemTypeDialog?.setChooseProblemType { problemType ->
                binding.etChooseProblemType.setText(problemType)
                binding.cbSubmit.isSelected = isAllowSubmit()
            }
            mChooseProblemTypeDialog?.setProblemType(choseProblemType)
            mChooseProblemTypeDialog?.show()
        }

        binding.etProblemDesc.addTextChangedListener(object :TextWatcher{
            // Last accepted description, never longer than 200 characters; it lets the watcher
            // tell its own setText apart from user edits.
            var problemDesc:String = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var len = s?.length ?:0
                var content = s.toString()
                // Without this early return the setText in afterTextChanged would fire
                // onTextChanged again and loop; the truncated text equals problemDesc, so the
                // second pass stops here.
                if(problemDesc == s.toString()) return
                // Example: pasting text that makes the field 215 characters keeps the first 200,
                // shows "200/200", and afterTextChanged then writes the 200-character version back
                // into the field.
                if(len > 200){
                    content = content.subSequence(0 , 200).toString()
                    len = 200
                }
                problemDesc = content
                binding.tvProblemDescContentLen.text = "$len/200"
                binding.cbSubmit.isSelected = isAllowSubmit()
            }

            override fun afterTextChanged(s: Editable?) {
                // Only rewrites the field when onTextChanged truncated the text; otherwise the
                // field already matches problemDesc.
                if(binding.etProblemDesc.text.toString() == problemDesc) return
                binding.etProblemDesc.setText(problemDesc)
            }
        })

        binding.etContactInformation.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any change to the contact field can flip the submit button between its selected
                // and unselected states.
                binding.cbSubmit.isSelected = isAllowSubmit()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        DebounceHelper.click(binding.cbSubmit, 1L) {
            // The selected state only means all three fields are non-empty; verifySubmitContent
            // then applies the stricter length and format rules and shows a toast on failure.
            if(!binding.cbSubmit.isSelected)return@click
            if(!verifySubmitContent(true))return@click
            showLoadingDialog()
            lifecycleScope.launch {
                // 压缩图片
                files = null
                if(chooseImageAdapter.data.isNotEmpty()){
                    // A picture whose file path cannot be resolved is left out.
                    val chooseImagePaths = chooseImageAdapter.data.mapNotNull {
                        FileUtil.getRealPathFromURI(this@FeedbackProblemActivity, Uri.parse(it))?.let { path -> File(path) }
                    }
                    // If no path resolves, or compression reports an error and returns null, files
                    // stays null and the feedback is submitted without pictures.
                    if (chooseImagePaths.isNotEmpty()) files = toCompressImage(chooseImagePaths)
                }
                //进行异步请求提交
                val problemType = binding.etChooseProblemType.text.toString()
                val problemDesc = binding.etProblemDesc.text.toString()
                val contractInfo = binding.etContactInformation.text.toString()
                mPresenter.submitFeedback(problemType,files,problemDesc,contractInfo)
            }
        }

        // Each picture is spaced 10 dp from its neighbour.
        val space = DensityUtils.dp2px(10f)
        binding.rvProblemImg.addItemDecoration(SpacesItemDecoration(0,space))
        // Registers the close icon for child clicks; without this the listener below would never
        // receive R.id.iv_close.
        chooseImageAdapter.addChildClickViewIds(R.id.iv_close)
        binding.rvProblemImg.adapter = chooseImageAdapter
        chooseImageAdapter.setNbOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_close -> {
                    chooseImageAdapter.removeAt(position)
                    changeChooseCount()
                }
            }
        }
        chooseImageAdapter.setOnItemClickListener { adapter, view, position ->
            val list = chooseImageAdapter.data
            // Opens a preview at the tapped position with the whole picture list, which is cast to
            // ArrayList<String>.
            PicturePreviewActivity.start(this,position,list as ArrayList<String>,true)
        }
        // The inflated footer acts as the add-picture button and stays after the last picture.
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_choose_img_foot, null)
        inflate.findViewById<LinearLayoutCompat>(R.id.ll_foot).setOnClickListener {
            //添加限制三张图片//权限申请
            if(chooseImageAdapter.data.size >= 3)return@setOnClickListener
            // Without storage permission, an explanatory dialog is shown first, and the system
            // request runs only if the user confirms it.
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                RequestPermissionDialog(this, getString(R.string.str_app_name))
                    .setPermissionName(getString(R.string.str_access_album_permissions))
                    .setPermissionDesc(getString(R.string.str_used_select_album_images))
                    .setClickListener {
                        if (it) {
                            requestCameraPermission()
                        }
                    }
                    .show()
            }else{
                requestCameraPermission()
            }
        }
        chooseImageAdapter.setFooterView(inflate)
    }

    private fun requestCameraPermission(){
        // Only READ_EXTERNAL_STORAGE is requested; when it is granted, the system picker is opened
        // for any image type.
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted: Boolean ->
                if(granted){
                    if(chooseImageAdapter.data.size >= 3)return@subscribe
                    val item = Intent(Intent.ACTION_PICK)
                    item.type = "image/*"
                    chooseImage.launch(item)
                }else{
                    // On denial, a dialog's right button opens this app's system settings page so
                    // the user can grant the permission there.
                    DialogUtils.showDialog(this,getString(R.string.str_tips),
                        getString(R.string.str_please_agree_cramera_storage_permission),object :DialogUtils.Companion.CallBack{
                            override fun leftClick() {
                                super.leftClick()
                            }
                            override fun rightClick() {
                                super.rightClick()
                                TipDialog.dismiss()
                                gotoAppDetailForResult(locSwitchForResult)
                            }
                        }
                    )
                }
            }
    }

    override fun initData() {
        super.initData()
        // Presets the problem type, so the first check in isAllowSubmit passes before the user
        // opens the dialog.
        binding.etChooseProblemType.setText(getString(R.string.str_suggestion))
    }

    private fun getUserFeedbackFile(): File {
        // If externalCacheDir is null, the parent is null and File treats "chooseImg" as a path
        // relative to the working directory.
        val filePic = File(externalCacheDir?.absolutePath , "chooseImg")
        if(!filePic.exists()) filePic.mkdirs()
        return filePic
    }

    /**
     * Suspends the caller until Luban has reported on the files, bridging its callback interface
     * into a single return value written into the chooseImg folder.
     */
    suspend fun toCompressImage(sourceFiles: List<File>): List<File>? {
        return suspendCoroutine { continuation ->
            val filePic = getUserFeedbackFile()
            //使用suspendCoroutine实现协程同步回调---挂起
            val compressFiles = ArrayList<File>()
            // Guards the error path so that a second onError does not resume the continuation
            // again, since resuming it twice throws an IllegalStateException.
            var resumed = false
            Luban.with(this)
                .load(sourceFiles)
                .ignoreBy(100)
                .setTargetDir(filePic.path)
                .filter { path ->
                    !TextUtils.isEmpty(path) && !path.lowercase(Locale.getDefault())
                        .endsWith(".gif")
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        ULog.d(TAG, "压缩onSuccess：" + file.path)
                        compressFiles.add(file)
                        // Resumes only when every source has produced a result; for example, with
                        // three sources it resumes on the third onSuccess with all three files.
                        if(sourceFiles.size == compressFiles.size){
                            //继续运行，并返回压缩后的文件
                            continuation.resume(compressFiles)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ULog.d(TAG, "压缩异常 error：" + e.message)
                        if (resumed) return
                        resumed = true
                        // A null result means the caller submits without pictures.
                        continuation.resume(null)
                    }
                }).launch()
        }
    }

    /**
     * Stricter check used at submit time. The description needs at least 10 characters, so 9
     * fails, and the contact must pass validateEmail. Toasts are shown only when isShowTips is
     * true.
     */
    private fun verifySubmitContent(isShowTips:Boolean? = false): Boolean {
        val content = binding.etProblemDesc.text
        if(content!!.length < 10){
            if(isShowTips == true){
                ToastUtils.showCenterLong(getString(R.string.str_input_10_words_tips))
            }
            return false
        }

        val contactInformation = binding.etContactInformation.text.toString()
        if(!PhoneUtils.run { contactInformation.validateEmail() }){
            if(isShowTips == true){
                ToastUtils.showCenterLong(getString(R.string.str_input_contact_format_tips))
            }
            return false
        }
        return true
    }

    /**
     * Checks the type, description and contact fields in that order for emptiness; the first empty
     * field decides the toast and the result.
     */
    private fun isAllowSubmit(isShowTips:Boolean? = false): Boolean {
        if(binding.etChooseProblemType.text==null || binding.etChooseProblemType.text!!.isEmpty()){
            if(isShowTips == true){
                ToastUtils.showCenterLong(getString(R.string.str_input_problem_tips))
            }
            return false
        }

        if(binding.etProblemDesc.text==null || binding.etProblemDesc.text!!.isEmpty()){
            if(isShowTips == true){
                ToastUtils.showCenterLong(getString(R.string.str_input_problem_desc))
            }
            return false
        }

        if(binding.etContactInformation.text==null || binding.etContactInformation.text!!.isEmpty()){
            if(isShowTips == true){
                ToastUtils.showCenterLong(getString(R.string.str_input_contact_information_tips))
            }
            return false
        }
        return true
    }

    /**
     * Set inside the submit coroutine before it calls the presenter; a null value means no
     * pictures are sent.
     */
    private var files: List<File>? = null

    /**
     * Switches to the main thread before touching dialogs, toasts and finish.
     */
    override fun submitFeedbackSuccess(code: Int?) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main){
                dismissLoading()
                // Only code 0 counts as success. On failure the screen stays open with its inputs,
                // so the user can submit again.
                if(null == code || code != 0){
                    ToastUtils.showCenterLong(getString(R.string.str_commit_failure))
                }else {
                    ToastUtils.showCenterLong(getString(R.string.str_submit_feedback_success))
                    // The compressed copies are deleted only after a successful submit, so a
                    // failed attempt leaves them in place.
                    FileUtil.deleteDir(getUserFeedbackFile())
                    ULog.d(TAG,"submitFeedbackSuccess code："+code)
                    // Lets other screens that subscribe to RefreshUserFeedbackEvent reload their
                    // feedback lists before this one closes.
                    EventBus.getDefault().post(RefreshUserFeedbackEvent())
                    finish()
                }
            }
        }
    }

    @Subscribe
    fun onDeleteIPictureEvent(event: DeleteIPictureEvent){
        // The event carries the picture string, which is matched against adapter items by
        // equality.
        val picture = event.picture
        lifecycleScope.launch {
            val data = chooseImageAdapter.data
            // Only the first matching item is removed. Returning right after removal avoids
            // continuing to iterate over a list that has just shrunk.
            data.forEachIndexed { index, s ->
                if(s == picture){
                    withContext(Dispatchers.Main){
                        chooseImageAdapter.removeAt(index)
                        changeChooseCount()
                    }
                    return@launch
                }
            }
        }
    }

    /**
     * 打开本应用的设置开关
     */
    fun gotoAppDetailForResult(locPermission : ActivityResultLauncher<Intent>) {
        val localIntent = Intent()
        // Targets this app's own details page by building a "package:" URI from packageName.
        localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", packageName, null)
        localIntent.data = uri
        locPermission.launch(localIntent)
    }

    /**
     * The callback is empty, so nothing happens on return from the settings page; the permission
     * is checked again on the next tap of the add button.
     */
    private val locSwitchForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    override fun initStatusBar() {
        // Sets the status bar to the day background colour with dark icons and text.
        ImmersionBar.with(this).statusBarColor(R.color.colorDayBg)
            .statusBarDarkFont(true).init()
    }

    override fun getLayoutResId()= R.layout.activity_feedback_problem

    companion object{
        /**
         * Starts this screen from any Context with no extras.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, FeedbackProblemActivity::class.java))
        }
    }
}
