/*
 * Shows the device's Android ID and the app version, and lets the user either follow the system
 * day/night mode or pick a light or dark skin by hand. The theme state is kept in TPUtils under
 * two keys: "current_checked_them" for following the system and "CURRENT_CHECKED_THEM_TYPE" for
 * the manual choice, where 0 maps to skin 1 and 1 maps to skin 2 in QDSkinManager. Update info
 * arrives through an AppVersionInfoEvent and is stored for the version tap to use. The
 * unread-feedback flag is set by the presenter's findUnreadMsg callback, cleared by
 * ClearUnreadMsgEvent, and passed on to the help center.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPFragment
import cn.com.cynoro.iot.light.databinding.FragmentAboutBinding
import cn.com.cynoro.iot.light.event.AppVersionInfoEvent
import cn.com.cynoro.iot.light.event.ClearUnreadMsgEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.activity.HelperCenterActivity
import cn.com.cynoro.iot.light.pages.home.contract.AboutContract
import cn.com.cynoro.iot.light.pages.home.entity.AppUpdateInfo
import cn.com.cynoro.iot.light.pages.home.presenter.AboutPresenter
import cn.com.cynoro.iot.light.update.AppUpdateHelper
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.ClipboardManagerUtil
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.hasPermission
import cn.com.cynoro.iot.light.utils.shareImage
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.dialog.RequestPermissionDialog
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class AboutFragment : BaseMVPFragment<AboutContract.View, AboutPresenter, FragmentAboutBinding>(), AboutContract.View,
    View.OnClickListener {

    /**
     * Null until onAppVersionInfoEvent stores update info; while it is null, a tap on the version
     * text does nothing.
     */
    private var data: AppUpdateInfo? = null
    /**
     * Read when opening HelperCenterActivity; set from the presenter's unread result and reset to
     * false by ClearUnreadMsgEvent.
     */
    private var hasUserFeedBackNewMsg = false
    private val TAG = this::class.java.name
    /**
     * Created once and reused on later permission denials, so repeated denials never stack a
     * second dialog.
     */
    var showPermissionDeniedDialog:CommonCenterDialog? = null

    override fun initData() {
        super.initData()
        binding.tvDeviceId.text = PhoneUtils.getAndroidID(requireContext()!!)
        binding.tvVersion.text = getString(R.string.str_version_format, PhoneUtils.getVersionName(MyApplication.getInstance()))
        // The update check is skipped on the Google Play channel; when it runs, its result comes
        // back asynchronously as an AppVersionInfoEvent.
        if (!AppUtils.isGooglePlayChannel()) {
            AppUpdateHelper.checkAppUpdateInfo()
        }
        binding.ivLogo.loadImage(R.mipmap.ic_launcher, roundedCorners = true, roundingRadius = 25)
        // Returning true consumes the long press, so no normal click fires after the toast.
        binding.ivLogo.setOnLongClickListener {
            ToastUtils.showCenterLong("pagekage:${requireContext().packageName}\nSERVICE_ENV:AWS")
            true
        }
        // The default is true, so with nothing saved the theme follows the system; only when it is
        // false is the saved manual type applied here.
        val currentCheckedThem = TPUtils.get(requireContext(), "current_checked_them", true)

        binding.shChoose.isChecked = currentCheckedThem
        if (!currentCheckedThem) {
            switchThem()
        }
        mPresenter.findUnreadMsg()
    }

    /**
     * Syncs both checkboxes to the saved manual type and applies it: type 0 checks cbNormal and
     * applies skin 1, and any other value checks cbDark and applies skin 2.
     */
    private fun switchThem() {
        val currentCheckedThemType = TPUtils.get(requireContext(), "CURRENT_CHECKED_THEM_TYPE", 0)
        if (currentCheckedThemType == 0) {
            binding.cbNormal.isChecked = true
            binding.cbDark.isChecked = false
            changeThem(1)
        } else {
            binding.cbNormal.isChecked = false
            binding.cbDark.isChecked = true
            changeThem(2)
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Each tappable row is wired through TKDoubleTapHelper and then forwarded to onClick, so
        // all click handling lives in that one when block.
        TKDoubleTapHelper.click(binding.rlPrivacyPolicy, 1L) {
            onClick(binding.rlPrivacyPolicy)
        }

        TKDoubleTapHelper.click(binding.rlUserAgreement, 1L) {
            onClick(binding.rlUserAgreement)
        }

        TKDoubleTapHelper.click(binding.tvVersion, 1L) {
            onClick(binding.tvVersion)
        }

        TKDoubleTapHelper.click(binding.rlHelpCenter, 1L) {
            onClick(binding.rlHelpCenter)
        }
        TKDoubleTapHelper.click(binding.tvShareApp, 1L) {
            onClick(binding.tvShareApp)
        }


        // The preference is saved before either branch. Turning the switch on hides the manual
        // options and picks skin 2 at night, else skin 1. Turning it off shows the options and
        // reapplies the saved manual type.
        binding.shChoose.setOnCheckedChangeListener { v, isChecked ->
            if (v.id == R.id.sh_choose) {
                TPUtils.put(requireContext(), "current_checked_them", isChecked)
                if (isChecked) {
                    binding.tvManualSelection.visibility = View.GONE
                    binding.clThree.visibility = View.GONE
                    changeThem(if (isNightNow()) 2 else 1)
                } else {
                    binding.tvManualSelection.visibility = View.VISIBLE
                    binding.clThree.visibility = View.VISIBLE
                    switchThem()
                }

            }
        }
        // A click has already toggled the checkbox, so when light is already saved (type 0),
        // resetting both states keeps cbNormal checked instead of leaving it unchecked. Only when
        // the saved type is 1 does it store 0 and switch to skin 1.
        binding.cbNormal.setOnClickListener {
            val currentCheckedThemType = TPUtils.get(requireContext(), "CURRENT_CHECKED_THEM_TYPE", 0)
            if (currentCheckedThemType == 1) {
                binding.cbDark.isChecked = false
                binding.cbNormal.isChecked = true
                TPUtils.put(requireContext(), "CURRENT_CHECKED_THEM_TYPE", 0)
                changeThem(1)

            } else {
                binding.cbNormal.isChecked = true
                binding.cbDark.isChecked = false
            }
        }
        // Mirror of the cbNormal handler: only a saved type of 0 stores 1 and applies skin 2;
        // otherwise it re-asserts cbDark as checked.
        binding.cbDark.setOnClickListener {
            val currentCheckedThemType = TPUtils.get(requireContext(), "CURRENT_CHECKED_THEM_TYPE", 0)
            if (currentCheckedThemType == 0) {
                binding.cbNormal.isChecked = false
                binding.cbDark.isChecked = true
                TPUtils.put(requireContext(), "CURRENT_CHECKED_THEM_TYPE", 1)
                changeThem(2)

            } else {
                binding.cbNormal.isChecked = false
                binding.cbDark.isChecked = true
            }
        }
        binding.tvCopyDeviceId.setOnClickListener {
            // Copies whatever text is shown, which initData set to the Android ID.
            val deviceId = binding.tvDeviceId.text.toString()
            ClipboardManagerUtil.copy(requireContext(),deviceId)
            ToastUtils.showCenterLong(requireContext().getString(R.string.str_copy_success))
        }

    }

    /**
     * Reads the skin back from QDSkinManager after applying it. For example, changeThem(2) gives
     * getCurrentSkin() == 2, so the status bar is black and statusBarDarkFont(false) keeps the
     * icons light; skin 1 gives colorDayBg with dark icons.
     */
    private fun changeThem(skin: Int) {
        QDSkinManager.changeSkin(skin)
        ImmersionBar.with(this).statusBarColor(if (QDSkinManager.getCurrentSkin() == 2) R.color.black else R.color.colorDayBg)
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1).init()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_privacy_policy -> mPresenter.getPolicyUrl("privacyPolicy")
            R.id.rl_user_agreement -> mPresenter.getPolicyUrl("userAgreement")
            R.id.tv_version -> {
                // A tap does nothing until update info has arrived. While a download is running,
                // it only shows a toast and returns before handleAppUpdateInfo.
                data?.let {
                    if (AppUpdateHelper.isDownloading) {
                        ToastUtils.showCenterLong(getString(R.string.download_already))
                        return
                    }
                    AppUpdateHelper.handleAppUpdateInfo(it, true)
                }
            }
            R.id.rl_help_center -> {
                HelperCenterActivity.start(requireContext(), hasUserFeedBackNewMsg)
            }
            R.id.tv_share_app->{
                // With write permission already held, the share image is decoded and shared at
                // once. Otherwise an explanatory dialog comes first, and only if the user agrees
                // is the runtime request made for both write and read permissions.
                if(!requireContext().hasPermission(WRITE_EXTERNAL_STORAGE)){
                    RequestPermissionDialog(requireContext(),getString(R.string.str_app_name))
                        .setPermissionName(getString(R.string.str_request_read_write_permission))
                        .setPermissionDesc(getString(R.string.str_str_save_app_qr))
                        .setClickListener { isRequest ->
                            if (isRequest) {
                                val permissions = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                                RxPermissions(this).request(*permissions)
                                    .subscribe { granted ->
                                        if (granted) {
                                            // The same decode-and-share step as the branch that
                                            // already has permission, run only once both
                                            // permissions are granted.
                                            val resource = BitmapFactory.decodeResource(requireContext().resources, R.mipmap.ic_app_share)
                                            requireContext().shareImage(resource)
                                        } else {
                                            // Created lazily on the first denial and kept in the
                                            // field for reuse.
                                            if (showPermissionDeniedDialog == null) {
                                                showPermissionDeniedDialog = CommonCenterDialog(requireContext())
                                            }
                                            // If the dialog is already on screen, the handler
                                            // leaves the subscribe lambda so it is not set up or
                                            // shown twice.
                                            if(showPermissionDeniedDialog?.isShowing==true){
                                                return@subscribe
                                            }
                                            // The dialog can't be dismissed with back or an
                                            // outside tap, so the user must choose cancel or
                                            // confirm.
                                            showPermissionDeniedDialog?.setCancelable(false)
                                            showPermissionDeniedDialog?.setCanceledOnTouchOutside(false)
                                            showPermissionDeniedDialog!!.setDialogTitle(getString(R.string.str_read_write_open_dialog_title))
                                                .setMessage(getString(R.string.str_read_write_open_dialog_msg))
                                                .setLeftBtn(R.string.str_cancel) { dialog, _ ->
                                                    dialog.dismiss()
                                                }
                                                .setRightBtn(R.string.str_confirm, { dialog, _ ->
                                                    dialog.dismiss()
                                                    // Confirm opens the app's settings details page,
                                                    // where the user can grant the denied permissions by
                                                    // hand.
                                                    AppUtils.gotoAppDetail(requireContext()!!)
                                                })
                                            showPermissionDeniedDialog?.show()
                                        }
                                    }
                            }
                        }
                        .show()
                }else{
                    val resource = BitmapFactory.decodeResource(requireContext().resources, R.mipmap.ic_app_share)
                    requireContext().shareImage(resource)
                }

            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_about
    }

    override fun createPresenter(): AboutPresenter {
        return AboutPresenter()
    }

    /**
     * Delivered on the main thread because it updates a view; the new-version dot is shown
     * whenever the event arrives, whatever the data holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppVersionInfoEvent(event: AppVersionInfoEvent) {
        data = event.data
        binding.tvNewVersionDot.visibility = View.VISIBLE
    }

    override fun setFindUnreadMsg(data: Boolean?) {
        // A null result counts as no unread messages, which hides the badge.
        hasUserFeedBackNewMsg = data ?: false
        binding.tvNewMsg.visibility =  if (hasUserFeedBackNewMsg) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun onClearUnreadMsgEvent(event: ClearUnreadMsgEvent) {
        // The flag is reset whatever the outcome, but the badge is hidden only when event.success
        // is true and stays visible otherwise.
        hasUserFeedBackNewMsg = false
        binding.tvNewMsg.visibility = if (event.success) View.GONE else View.VISIBLE
    }
}
