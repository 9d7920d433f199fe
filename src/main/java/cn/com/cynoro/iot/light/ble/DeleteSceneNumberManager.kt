/*
 * Keeps an in-memory list of scenes deleted locally. The list is loaded once from the key
 * SCENE_NUMBER_LIST_delete when the object is first used. It is written back as JSON after any add
 * or remove that changes it.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.bean.SceneNumberBean
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.getCommonContext
import cn.com.cynoro.network.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 本地删除的编号
 */
object DeleteSceneNumberManager {

    private var mDeleteSceneNumberList: ArrayList<SceneNumberBean> = ArrayList()
    init {
        mDeleteSceneNumberList = ArrayList<SceneNumberBean>()
        // The TypeToken keeps the generic list type so the stored JSON is read back as
        // ArrayList<SceneNumberBean>; a null result falls back to an empty list.
        val listType: Type = object : TypeToken<ArrayList<SceneNumberBean>>() {}.type
        val deviceList = TPUtils.get(getCommonContext(), "SCENE_NUMBER_LIST_delete", "")
        mDeleteSceneNumberList = SPUtils.readObject(
            "SCENE_NUMBER_LIST_delete",
            deviceList,
            listType
        ) as ArrayList<SceneNumberBean>? ?: ArrayList<SceneNumberBean>()
    }

    /**
     * The number acts as the key. A scene whose number is already stored is ignored, and nothing
     * is saved.
     */
    fun add(scene:SceneNumberBean){
        //防止重复添加
        val temp = mDeleteSceneNumberList.find {
            it.number == scene.number
        }
        if (temp!=null){
            return
        }
        mDeleteSceneNumberList.add(scene)
        saveToLocal()
    }

    /**
     * Removes the first entry whose number equals sceneId and saves; when nothing matches, nothing
     * is written.
     */
    fun remove(sceneId:Int){
        val temp = mDeleteSceneNumberList.find {
            it.number == sceneId
        }
        if (temp!=null){
            mDeleteSceneNumberList.remove(temp)
            saveToLocal()
        }
    }


    /**
     * Returns the live list itself, so later add or remove calls show through the returned
     * reference.
     */
    fun getList():List<SceneNumberBean>{
        return mDeleteSceneNumberList
    }

    private fun saveToLocal() {
        //保存到本地
        TPUtils.put(
            getCommonContext(),
            "SCENE_NUMBER_LIST_delete",
            GsonUtils.formatString(mDeleteSceneNumberList)
        )
    }

}
