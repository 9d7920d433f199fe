/*
 * Checks under Robolectric that the two stored-settings helpers give back what was written.
 * TPUtils is tested per value type and for objects, and SPUtils for JSON read back as maps and as
 * typed lists.
 */
package cn.com.cynoro.iot.light

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.bean.DeviceIdentifierBean
import cn.com.cynoro.iot.light.utils.SPUtils
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings the app keeps between starts: consent, token, theme and lists.
 */
@RunWith(RobolectricTestRunner::class)
class StoredSettingsTest {

    private val app = MyApplication.getInstance()

    @Test
    fun tpUtilsKeepsEachTypeAndFallsBackToTheDefault() {
        // This is read before anything is written, so the default false comes back.
        assertFalse(TPUtils.get(app, "user_privicy_agree", false))
        TPUtils.put(app, "user_privicy_agree", true)
        TPUtils.put(app, "last_show_update_time", 42L)
        TPUtils.put(app, "CURRENT_CHECKED_THEM_TYPE", 1)
        assertEquals(true, TPUtils.get(app, "user_privicy_agree", false))
        assertEquals(42L, TPUtils.get(app, "last_show_update_time", 0L))
        // The explicit type argument pins this read to Int with default 0.
        assertEquals(1, TPUtils.get<Int>(app, "CURRENT_CHECKED_THEM_TYPE", 0))

        // An object is stored under the token key; a one-field class is enough to round-trip, and
        // after remove the read gives null.
        TPUtils.put(app, "app_token", PolicyHolder("t1"))
        assertEquals("t1", TPUtils.getObject(app, "app_token", PolicyHolder::class.java)?.url)
        TPUtils.remove(app, "app_token")
        assertNull(TPUtils.getObject(app, "app_token", PolicyHolder::class.java))
    }

    @Test
    fun spUtilsReadsJsonNumbersAsWholeNumbers() {
        SPUtils.putString("diy_data", "{\"mode\":3,\"speed\":2.5,\"list\":[1]}")
        val map: Map<String, Any>? = SPUtils.readObjectWithDataTypeAdapter("diy_data", object : TypeToken<Map<String, Any>>() {}.type)
        // Whole JSON numbers come back as Int, 3 and not 3.0, while 2.5 stays a Double and list
        // items follow the same rule.
        assertEquals(3, map?.get("mode"))
        assertEquals(2.5, map?.get("speed"))
        assertEquals(listOf(1), map?.get("list"))

        // The list is read back through a TypeToken that carries the element type, so the items
        // come back as beans.
        SPUtils.saveObject("json_filter_device_list", listOf(DeviceIdentifierBean("2024-01-01", "1", "light", "p1", "t")))
        val list: List<DeviceIdentifierBean>? =
            SPUtils.readObject("json_filter_device_list", object : TypeToken<List<DeviceIdentifierBean>>() {}.type)
        assertEquals("p1", list?.first()?.productId)
    }

    private data class PolicyHolder(val url: String)
}
