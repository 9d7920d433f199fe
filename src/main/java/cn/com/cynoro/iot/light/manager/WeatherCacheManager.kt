/*
 * Caches the last LocationBean both in memory and in TPUtils under "weather_info". The init block
 * loads a saved value the first time the object is used. Each put overwrites both copies, so get
 * returns null only when nothing has been saved or loaded.
 */
package cn.com.cynoro.iot.light.manager

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.bean.LocationBean
import cn.com.cynoro.iot.light.utils.readObject
import cn.com.cynoro.network.utils.GsonUtils

/**
 *
 * Desc:    天气数据缓存
 *
 */
object WeatherCacheManager {
    private var mWeather: LocationBean? = null

    init {
        val last = TPUtils.get(BaseApplication.getInstance(), "weather_info", "")
        // An empty or missing stored string leaves mWeather null instead of being parsed.
        if (!last.isNullOrEmpty()) mWeather = readObject("weather_info", last, LocationBean::class.java)
    }

    fun get(): LocationBean? {
        return mWeather
    }

    fun put(data: LocationBean) {
        mWeather = data
        saveLocal()
    }

    private fun saveLocal() {
        TPUtils.put(
            BaseApplication.getInstance(),
            "weather_info",
            GsonUtils.formatString(mWeather)
        )
    }
}
