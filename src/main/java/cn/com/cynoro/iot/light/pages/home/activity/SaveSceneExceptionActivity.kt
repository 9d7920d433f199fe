/*
 * Shows the devices that could not be added to a new scene, with both result lists handed in
 * through the launching Intent by start(). initIntentData() unpacks the two lists into lateinit
 * fields, and initData() feeds only the failure list to the RecyclerView adapter. initData()
 * therefore depends on initIntentData() having run first, or reading the lateinit field throws.
 * initView() and initStatusBar() pick title-bar and status-bar colours from the current skin
 * value.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.databinding.ActivitySaveSceneExceptionBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.SaveSceneExceptionAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.widget.SpacesItemDecoration
import com.gyf.immersionbar.ImmersionBar

/**
 * fun: 新增场景异常异常页面
 */
class SaveSceneExceptionActivity : BaseActivity<ActivitySaveSceneExceptionBinding>() {

    /**
     * Created on first access, so the adapter attached in initView() is the same instance that
     * initData() later fills.
     */
    private val mAdapter: SaveSceneExceptionAdapter by lazy { SaveSceneExceptionAdapter() }

    /**
     * Both lists are lateinit and only assigned in initIntentData(), so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var addSceneSuccess: ArrayList<AppBleDevice>
    private lateinit var addSceneFail: ArrayList<AppBleDevice>

    companion object {
        // The lists go into the Intent as Serializable extras, so AppBleDevice must be
        // serializable or putting the extras fails; the keys must match those read in
        // initIntentData().
        fun start(context: Context, addSceneSuccess: ArrayList<AppBleDevice>, addSceneFail: ArrayList<AppBleDevice>) {
            with(Intent(context, SaveSceneExceptionActivity::class.java)) {
                putExtra("addSceneSuccess", addSceneSuccess)
                putExtra("addSceneFail", addSceneFail)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_save_scene_exception

    override fun initView() {
        // Skin value 1 is the day theme and gets dark icons and text on the day background; any
        // other value falls to the dark branch.
        if (QDSkinManager.getCurrentSkin() == 1) { //日
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        } else { //黑暗
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
        }

        // Converts 10 dp to pixels so the spacing between failure rows looks the same on screens
        // of any density.
        val dp2px = DensityUtils.dp2px(10f)
        binding.rvAddSceneFail.addItemDecoration(SpacesItemDecoration(dp2px, 0))
        binding.rvAddSceneFail.adapter = mAdapter
    }

    @Suppress("UNCHECKED_CAST")
    override fun initIntentData() {
        super.initIntentData()
        // The cast is unchecked, so a missing extra makes the cast of null to a non-null type
        // throw.
        addSceneSuccess = intent.getSerializableExtra("addSceneSuccess") as ArrayList<AppBleDevice>
        addSceneFail = intent.getSerializableExtra("addSceneFail") as ArrayList<AppBleDevice>
    }

    override fun initData() {
        super.initData()
        mAdapter.setList(addSceneFail)
    }

    override fun initStatusBar() {
        // Same skin test as initView(): on the day skin the status bar gets the day background and
        // dark font, otherwise black with light font.
        ImmersionBar.with(this)
                .statusBarColor(if (QDSkinManager.getCurrentSkin() == 1) R.color.colorDayBg else R.color.black)
                .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1)
                .init()
    }

}
