package cn.com.cynoro.network.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * JSON helpers over one Gson.
 */
object GsonUtils {

    /**
     * Numbers read into maps arrive as Double; whole ones are written back whole ("dp": 1, not 1.0), as the
     * callers that re-read the text with DataTypeAdapter and cast to Int (SwitchHelper's metadata) expect.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(Double::class.javaObjectType,
        JsonSerializer<Double> { src, _, _ -> if (src == src.toLong().toDouble()) JsonPrimitive(src.toLong()) else JsonPrimitive(src) }
    ).create()

    /** JSON text of any; a String is taken as JSON text already (the DIY entries are stored as such). */
    @JvmStatic
    fun formatString(any: Any?): String = if (any is String) any else gson.toJson(any)

    @JvmStatic
    fun <T> getArrayList(json: String?, type: Type): ArrayList<T> = gson.fromJson(json, type) ?: ArrayList()

    @JvmStatic
    fun objKeyMaps(json: String): Map<String, Any> =
        gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}
