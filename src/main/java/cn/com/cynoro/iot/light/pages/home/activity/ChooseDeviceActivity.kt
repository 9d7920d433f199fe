/*
 * Lets the user pick devices room by room. A tab for each room, plus a leading all-devices tab,
 * drives a ViewPager2 of ChooseDeviceFragment pages; each page gets its room and the preselected
 * list from the intent. Pages report checks and unchecks as ChooseDeviceEvent over EventBus, and
 * this activity collects them in checkedDevices. The title-bar right action posts
 * ChooseSceneDeviceEvent with that list and finishes. Skin 1 gives a white title bar and status
 * bar, any other skin a black one, and ChangeThemEvent recolours the tab text.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.ActivityChooseDeviceBinding
import cn.com.cynoro.iot.light.event.ChangeThemEvent
import cn.com.cynoro.iot.light.event.ChooseDeviceEvent
import cn.com.cynoro.iot.light.event.ChooseSceneDeviceEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.fragment.ChooseDeviceFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class ChooseDeviceActivity : BaseActivity<ActivityChooseDeviceBinding>() {
    private lateinit var mFragmentPager: FragmentStateAdapter
    /**
     * Stays null when the intent has no extra; it is handed unchanged to every page.
     */
    private var selectedList: ArrayList<AppBleDevice> ?=null
    /**
     * Devices in the order they were checked, newest first; an unchecked device is removed by
     * equality.
     */
    private var checkedDevices = arrayListOf<AppBleDevice>()

    /**
     * Index i here is tab i and page i; index 0 is the synthetic all-devices entry added in
     * initTab.
     */
    private val mTitleList by lazy {
        arrayListOf<RoomBean>()
    }

    override fun getLayoutResId(): Int = R.layout.activity_choose_device

    override fun initIntentData() {
        super.initIntentData()
        // Reads back the extra written by start; if the extra is missing the result is null.
        selectedList = intent.getSerializableExtra("extra_selected_list") as ArrayList<AppBleDevice>?
    }

    override fun initView() {
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.white))
        } else {
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
        }
        binding.titleBar.setOnRightTextClickListener {
            EventBus.getDefault().post(ChooseSceneDeviceEvent(checkedDevices))
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // Tabs are built first, then their text colours are applied.
        initTab()
        changeRoomTab()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.with(this)
            .statusBarColor(if (QDSkinManager.getCurrentSkin() == 1) R.color.white else R.color.black)
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1)
            .init()
    }

    private fun changeRoomTab() {
        val tabTextColor = if (QDSkinManager.getCurrentSkin() == 1) {
            ContextCompat.getColor(this, R.color.black_33)
        } else {
            ContextCompat.getColor(this, R.color.white)
        }
        binding.tabRoom.setTabTextColors(
            tabTextColor,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
    }

    private fun initTab() {
        // Both the list and the tabs are cleared first, so calling this again does not duplicate
        // entries.
        mTitleList.clear()
        binding.tabRoom.removeAllTabs()
        val roomList = RoomManager.getRoomList()
        // A synthetic entry with id 0 and address 0 that stands for all devices; it always
        // occupies position 0.
        mTitleList.add(RoomBean(0, getString(R.string.str_all_device), 0))
        mTitleList.addAll(roomList)
        mTitleList.forEach { roomBean ->
            binding.tabRoom.addTab(
                binding.tabRoom.newTab().setText(roomBean.roomName),
                false
            )
        }
        mFragmentPager = object : FragmentStateAdapter(this@ChooseDeviceActivity) {
            override fun createFragment(position: Int): Fragment {
                val roomBean = mTitleList[position]
                 return ChooseDeviceFragment.newInstance(roomBean, selectedList)
            }

            override fun getItemCount(): Int {
                return mTitleList.size
            }
        }
        binding.vpHomeDevice.adapter = mFragmentPager
        // Keeps up to three pages on each side of the current page created while swiping.
        binding.vpHomeDevice.offscreenPageLimit = 3

        // Names each tab from mTitleList by position and links tab selection with page swipes.
        val mediator =
            TabLayoutMediator(
                binding.tabRoom,
                binding.vpHomeDevice
            ) { tab, position ->
                tab.text = mTitleList[position].roomName
            }
        mediator.attach()
    }


    @Subscribe
    fun onChangeThemEvent(event: ChangeThemEvent) {
        changeRoomTab()
    }

    @Subscribe
    fun onChooseDeviceEvent(event: ChooseDeviceEvent) {
        // A check inserts the device at the front and shows Confirm. An uncheck removes it and
        // clears the text only when nothing is left; for example, checking two devices and
        // unchecking one keeps Confirm.
        if (event.isChecked) {
            checkedDevices.add(0, event.device)
            binding.titleBar.setRightText(getString(R.string.str_confirm))
        } else {
            checkedDevices.remove(event.device)
            binding.titleBar.setRightText(if (checkedDevices.isNotEmpty()) getString(R.string.str_confirm) else "")
        }
    }

    companion object {
        /**
         * Passes the list as a Serializable extra under the key that initIntentData reads.
         */
        fun start(context: Context, selectedList: ArrayList<AppBleDevice>) {
            val starter = Intent(context, ChooseDeviceActivity::class.java)
            starter.putExtra("extra_selected_list", selectedList)
            context.startActivity(starter)
        }
    }
}
