/*
 * Keeps a map from product id to pending panel update data, loaded once through SPUtils under the
 * key product_panel_update and written back after every change.
 */
package cn.com.cynoro.iot.light.manager

import cn.com.cynoro.iot.light.bean.PanelBean
import cn.com.cynoro.iot.light.utils.SPUtils

import com.google.gson.reflect.TypeToken

/**
 * <p>描述：产品面板更新标识类</p>
 */
object PanelUpdateFlagManager {
    private var mPanelUpdateMap: MutableMap<String, PanelBean> = mutableMapOf()

    init {
        val type =
            object :
                TypeToken<Map<String?, PanelBean?>?>() {}.type
        val temp = SPUtils
            .readObject<Map<String, PanelBean>>("product_panel_update", type)
        if (temp != null) {
            // A missing stored value leaves the empty map in place.
            mPanelUpdateMap = temp as MutableMap<String, PanelBean>
        }
    }

    fun getUpdateData(productId: String): PanelBean {
        // Throws when no entry exists, so check existUpdate first.
        return mPanelUpdateMap[productId]!!
    }

    fun putPanelUpdate(productId: String, bean: PanelBean) {
        // Replaces any earlier entry for the same product id.
        mPanelUpdateMap[productId] = bean
        saveToLocal()
    }

    /**
     * @param productId 产品Id
     * @return 是否存在需要更新的数据
     * */
    fun existUpdate(productId: String): Boolean {
        return mPanelUpdateMap.containsKey(productId)
    }

    fun removePanelUpdate(productId: String) {
        // Saves only when an entry was actually removed.
        if (mPanelUpdateMap.containsKey(productId)) {
            mPanelUpdateMap.remove(productId)
            saveToLocal()
        }
    }

    private fun saveToLocal() {
        SPUtils.saveObject("product_panel_update", mPanelUpdateMap)
    }
}
