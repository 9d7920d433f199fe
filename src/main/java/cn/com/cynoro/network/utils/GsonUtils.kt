package cn.com.cynoro.network.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * JSON helpers over one Gson.
 */
object GsonUtils {

    private val gson = Gson()

    /** JSON text of any; a String is taken as JSON text already (the DIY entries are stored as such). */
    @JvmStatic
    fun formatString(any: Any?): String = if (any is String) any else gson.toJson(any)

    @JvmStatic
    fun <T> getArrayList(json: String?, type: Type): ArrayList<T> = gson.fromJson(json, type) ?: ArrayList()

    @JvmStatic
    fun objKeyMaps(json: String): Map<String, Any> =
        gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}
