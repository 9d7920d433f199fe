/*
 * Shows the manual scene list (scene type TYPE_1) and keeps it in step with DeviceSceneManager.
 * initData does the first load, and getManualScene reloads the whole list whenever the editor
 * returns RESULT_OK or an EventBus event about scenes or device connectivity arrives. Tapping a
 * row's run icon opens DoSceneTaskDialog unless the scene is flagged all offline, while tapping
 * the row opens CreateSceneActivity through resultLauncher so its result can trigger a reload.
 * Deletions are applied to the adapter in place instead of reloading.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseFragment
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.constants.SceneType
import cn.com.cynoro.iot.light.databinding.FragmentManualSceneBinding
import cn.com.cynoro.iot.light.event.AddSceneOnRefreshEvent
import cn.com.cynoro.iot.light.event.DeleteSceneEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.ManualSceneRefreshEvent
import cn.com.cynoro.iot.light.pages.home.activity.CreateSceneActivity
import cn.com.cynoro.iot.light.pages.home.adapter.ManualSceneAdapter
import cn.com.cynoro.iot.light.pages.home.dialog.DoSceneTaskDialog
import cn.com.cynoro.iot.light.utils.setNbOnItemChildClickListener
import cn.com.cynoro.iot.light.utils.setNbOnItemClickListener
import cn.com.cynoro.iot.light.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ManualSceneFragment : BaseFragment<FragmentManualSceneBinding>() {

    companion object {
        /**
         * No arguments are passed, so the fragment gets an empty Bundle.
         */
        fun newInstance(): Fragment {
            val fragment = ManualSceneFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    private val mAdapter: ManualSceneAdapter by lazy { ManualSceneAdapter() }


    /**
     * Registered as a property initializer so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            getManualScene()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_manual_scene

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Child clicks reach the listener below only for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.iv_do_task)
        binding.rvScene.adapter = mAdapter
        mAdapter.setNbOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_do_task) {
                val scene = mAdapter.data[position]
                // isAllOffline is nullable, so null counts as not offline and the dialog still
                // opens.
                if (scene.isAllOffline == true) {
                    ToastUtils.showCenterLong(getString(R.string.str_scene_device_all_offline_tips))
                    return@setNbOnItemChildClickListener
                }
                DoSceneTaskDialog(requireContext(), scene).show()
            }
        }
        mAdapter.setNbOnItemClickListener { _, _, position ->
            val scene = mAdapter.data[position]
            CreateSceneActivity.start(requireContext(), scene, resultLauncher)
        }
    }

    override fun initData() {
        // Only the first load calls changeSceneLanguage, and it runs before getSceneList so the
        // list is read afterwards.
        lifecycleScope.launch {
            DeviceSceneManager.changeSceneLanguage()
            val sceneList=DeviceSceneManager.getSceneList()
            withContext(Dispatchers.Main){
                // setList replaces the adapter's whole data set.
                mAdapter.setList(sceneList)
            }
        }

    }


    /**
     * Reloads every scene and replaces the adapter data. Event handlers and the editor result all
     * go through this method.
     */
    private fun getManualScene() {
        lifecycleScope.launch {
            val sceneList = DeviceSceneManager.getSceneList()
            withContext(Dispatchers.Main) {
                mAdapter.setList(sceneList)
            }
        }
    }

    /**
     * This subscriber has no thread mode, so it runs on the posting thread. The reload itself
     * still runs in lifecycleScope.
     */
    @Subscribe
    fun onManualSceneRefreshEvent(event: ManualSceneRefreshEvent) {
        if (event.type == SceneType.TYPE_1.type) getManualScene()
    }

    @Subscribe
    fun onDeleteSceneEvent(event: DeleteSceneEvent) {
        // Only the first row whose sceneNumber matches is handled. For example, sceneNumber 3 is
        // refreshed in place and sceneNumber 7 is removed.
        if (event.type == SceneType.TYPE_1.type) {
            lifecycleScope.launch {
                val list = mAdapter.data
                list.forEachIndexed { index, scene ->
                    if (scene.sceneNumber == event.sceneNumber) {
                        withContext(Dispatchers.Main){
                            // Scenes numbered up to 5 stay in the list and are only refreshed; others are removed
                            if (scene.sceneNumber <= 5) {
                                mAdapter.notifyItemChanged(index)
                            } else {
                                mAdapter.removeAt(index)
                            }
                        }
                        // Returning here stops the loop right after removeAt, so iteration never
                        // continues over the shortened list.
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * Both connectivity events reload the full list without reading the event's contents. This one
     * is delivered on the posting thread, while the online event uses MAIN.
     */
    @Subscribe
    fun onMeshDeviceOffLineEvent(event: DeviceOffLineEvent) {
        getManualScene()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        getManualScene()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddSceneOnRefreshEvent(event: AddSceneOnRefreshEvent) {
        // The whole list is reloaded after a scene is added.
        getManualScene()
    }
}
