/*
 * Keeps scene numbers and names, stored as JSON through TPUtils under "scene_number_list". On
 * first use it moves any scenes held by the mesh API into this list and removes them from the
 * mesh. It then merges them with the stored list and with those of the five default scenes whose
 * numbers are not yet stored. Deleted scenes go to DeleteSceneNumberManager, and getCreateScene
 * picks the next number from the largest one in use.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.SceneNumberBean
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.getCommonContext
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.manager.BleManager
import com.google.gson.reflect.TypeToken
import no.nordicsemi.android.mesh.Scene

object SceneNumberManager {

    const val MODE_LEAVE_HOME = 1
    const val MODE_HOME = 2
    const val MODE_GOODNIGHT = 3
    const val MODE_READING = 4
    const val MODE_WATCHING_MOVIE = 5

    private const val MAX_SCENE_NUMBER = 65535

    const val MAX_DEFAULT_SCENE_NUMBER = 5
    private val mSceneNumberList = ArrayList<SceneNumberBean>()

    init {
        val jsonType = object : TypeToken<ArrayList<SceneNumberBean>>() {}.type
        val jsonList = TPUtils.get(getCommonContext(), "scene_number_list", "")
        val list: ArrayList<SceneNumberBean> =
            SPUtils.readObject("scene_number_list", jsonList, jsonType) ?: ArrayList()

        // 将 mesh 中保存的场景迁移到本地列表
        val localSceneList = BleManager.getInstance.getMeshManagerApi().scenes
        val migrated = !localSceneList.isNullOrEmpty()
        if (!localSceneList.isNullOrEmpty()) {
            val tempSceneList = ArrayList<Scene>()
            // The loop runs over a copy, not over the collection that removeScene acts on.
            tempSceneList.addAll(localSceneList)
            for (scene in tempSceneList) {
                val number = scene.number
                val name = scene.name
                mSceneNumberList.add(SceneNumberBean(number, name))
                BleManager.getInstance.getMeshManagerApi().removeScene(scene.number)
            }
        }
        val oldMap = list
        val defaultMap = ArrayList<SceneNumberBean>()
        val wasEmpty = mSceneNumberList.isEmpty()
        val defaultList = getDefaultSceneList()
        // getDefaultSceneList, called just before, fills an empty list with the defaults; clearing
        // here undoes that, so the merge below adds them only once.
        if (wasEmpty) {
            mSceneNumberList.clear()
        }
        // Defaults whose number already appears in the stored list are skipped. If the stored
        // numbers are 1, 2 and 7, the defaults 3, 4 and 5 are appended after them.
        label@ for (item in defaultList) {
            for (bean in oldMap) {
                if (bean.number == item.number) {
                    continue@label
                }
            }
            defaultMap.add(item)
        }

        mSceneNumberList.addAll(list)
        if (defaultMap.isNotEmpty()) {
            mSceneNumberList.addAll(defaultMap)
        }
        // Storage is rewritten only when scenes were moved over from the mesh.
        if (migrated) {
            saveToLocal()
        }
    }

    fun initData(){

    }

    fun getDefaultSceneList(): ArrayList<SceneNumberBean> {
        val result: ArrayList<SceneNumberBean> = ArrayList<SceneNumberBean>()
        // Numbers 1 to 5 match the MODE constants, and 5 takes the cinema name through the else
        // branch.
        for (sceneId in 1..5) {
            val bean = SceneNumberBean(sceneId, "")
            when (sceneId) {
                MODE_LEAVE_HOME -> bean.name = getCommonContext().getString(R.string.str_leave_home_mode)
                MODE_HOME -> bean.name = getCommonContext().getString(R.string.str_home_mode)
                MODE_GOODNIGHT -> bean.name = getCommonContext().getString(R.string.str_goodnight_mode)
                MODE_READING -> bean.name = getCommonContext().getString(R.string.str_reading_mode)
                else -> bean.name = getCommonContext().getString(R.string.str_cinema_mode)
            }
            result.add(bean)
        }
        // As a side effect, an empty list is filled with these defaults.
        if (mSceneNumberList.isEmpty()) {
            mSceneNumberList.addAll(result)
        }
        return result
    }

    fun addScene(scene: SceneNumberBean) {
        DeleteSceneNumberManager.remove(scene.number)
        mSceneNumberList.add(scene)
        saveToLocal()
    }

    private fun saveToLocal() {

        TPUtils.put(getCommonContext(), "scene_number_list", GsonUtils.formatString(mSceneNumberList))
    }

    fun deleteScene(sceneNumber: Int) {
        // An unknown number changes nothing and saves nothing.
        mSceneNumberList.firstOrNull { it.number == sceneNumber }?.let {
            DeleteSceneNumberManager.add(it)
            mSceneNumberList.remove(it)
            saveToLocal()
        }
    }

    fun getCreateScene(): SceneNumberBean {
        val number = when {
            // The next number follows the largest number in the list. If the largest
            // is 7 the result is 8, and an empty list gives 1. At 65535 the first deleted
            // number is reused instead.
            (mSceneNumberList.maxOfOrNull { it.number } ?: 0) >= MAX_SCENE_NUMBER -> {
                // If DeleteSceneNumberManager.getList() returns an empty list, first() throws
                // NoSuchElementException.
                DeleteSceneNumberManager.getList().first().number
            }
            else -> (mSceneNumberList.maxOfOrNull { it.number } ?: 0) + 1
        }
        // The bean is not added to the list, so two calls before addScene return the same number.
        return SceneNumberBean(number, "")
    }

}
