/*
 * Keeps lists of JSON strings per device MAC, each string holding an integer "sceneId". The map is
 * loaded once from SPUtils under "diy_data" when the object is first used, and the whole map is
 * written back after every change. saveDiy keeps each sceneId at most once per MAC by replacing a
 * matching entry. saveDiyByShareCode renumbers an incoming entry whose id collides before handing
 * it to saveDiy.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.utils.SPUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object DiyDataManager {

    /**
     * Replaced in init by the stored map when it reads back as a mutable map; otherwise it starts
     * empty.
     */
    private var mDiyMap = mutableMapOf<String, MutableList<String>>()

    init {
        val type = object : TypeToken<Map<String, List<String>>>() {}.type
        val diyData = SPUtils.readObject("diy_data", type) as? MutableMap<String, MutableList<String>>
        diyData?.let {
            mDiyMap = it
        }
    }

    private fun saveToLocal() {
        SPUtils.saveObject("diy_data", mDiyMap)
    }

    fun saveDiy(mac: String, diyData: String) {
        if (mDiyMap.containsKey(mac)) {
            val diyList = mDiyMap[mac]
            val obj = JSONObject(diyData)
            // Parsing throws if the new or a stored string lacks an integer sceneId. A matching
            // entry is dropped and the new one appended, so ids [1,2] saved with id 1 become
            // [2,1].
            val old = diyList?.firstOrNull {
                JSONObject(it).getInt("sceneId") == obj.getInt("sceneId")
            }
            if (old != null) {
                diyList.remove(old)
            }
            diyList?.add(diyData)
        } else {
            mDiyMap[mac] = mutableListOf<String>().apply {
                this.add(diyData)
            }
        }
        saveToLocal()
    }

    fun getDiyData(mac: String): MutableList<String>? {
        // Returns the stored list itself, so a caller's edits to it are persisted only when a
        // later write calls saveToLocal.
        return mDiyMap[mac]
    }

    fun removeDiyById(mac: String, sceneId: String) {
        val diys = mDiyMap[mac]
        val oldDiy = diys?.firstOrNull {
            // Compares the id as decimal text, so "01" does not match 1.
            JSONObject(it).getInt("sceneId").toString() == sceneId
        }
        if (oldDiy != null) {
            diys.remove(oldDiy)
            saveToLocal()
        }
    }

    fun saveDiyByShareCode(mac: String, data: String) {
        val obj = JSONObject(data)
        if (!obj.has("sceneId")) {
            return
        }
        val sceneId = obj.getInt("sceneId")
        val diys = mDiyMap[mac]
        //是否已存在相同的id
        val isExist = diys != null && diys.any {
            JSONObject(it).getInt("sceneId") == sceneId
        }
        if (!isExist) {
            saveDiy(mac, obj.toString())
        } else {
            //已有相同的id,寻找下一个可用id保存
            val maxSceneId =
                diys?.indices?.map { JSONObject(diys[it]).getInt("sceneId") }?.maxOrNull()
            // Non-null whenever isExist is true, since the list then has entries; ids [1,3] with
            // incoming 1 save the entry as 4.
            if (maxSceneId != null) {
                val newDataObj = obj.run {
                    put("sceneId", maxSceneId + 1)
                    this
                }
                saveDiy(mac, newDataObj.toString())
            }
        }
    }

    fun removeDataByMac(mac: String) {
        if (mDiyMap.containsKey(mac)) {
            mDiyMap.remove(mac)
            saveToLocal()
        }
    }
}
