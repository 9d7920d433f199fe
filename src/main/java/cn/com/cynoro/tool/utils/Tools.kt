/*
 * Gathers JSON and object helpers: Gson parsing that returns null instead of throwing, MAC address
 * formatting, turning org.json arrays into ArrayLists, a key-prefix check, a deep copy made by a
 * Java serialization round trip, and a JSONObject-to-Map conversion. The JvmName wrappers only
 * forward to the matching JSONArray extensions so Java callers can reach them.
 */
package cn.com.cynoro.tool.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.Type
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object Tools {

    fun <T> readObject(key: String, jsonStr: String, clazz: Class<T>): T? {
        return try {
            // Malformed JSON or a type mismatch is caught and gives null.
            Gson().fromJson(jsonStr, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> readObject(key: String, jsonStr: String, type: Type): T? {
        return try {
            Gson().fromJson(jsonStr, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * 格式化mac字符串，每两位加一个英文 :
     */
    fun formatMac(mac: String) : String{
        // Inserts a colon after each pair of word characters that is not at the end, so
        // "aabbccddeeff" gives "AA:BB:CC:DD:EE:FF", while the odd-length "abc" gives "AB:C".
        val formattedText = mac.replace(Regex("(\\w{2})(?!$)"), "$1:").uppercase(Locale.ROOT)
        return formattedText
    }



    @JvmName("toArrayListOf")
    fun toArrayList(jsonArray: JSONArray): ArrayList<Int> = jsonArray.toArrayList()

    fun JSONArray.toArrayList(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        for (index in 0 until this.length()) {
            // getInt converts numeric strings such as "5" and throws JSONException for anything
            // else, so one bad element aborts the whole conversion.
            this.getInt(index)?.let {
                list.add(it)
            }
        }
        return list
    }
    @JvmName("toStringArrayListOf")
    fun toStringArrayList(jsonArray: JSONArray): ArrayList<String> = jsonArray.toStringArrayList()
    fun JSONArray.toStringArrayList(): ArrayList<String> {
        val list = arrayListOf<String>()
        for (index in 0 until this.length()) {
            // Non-string elements come back in their text form, so 5 becomes "5".
            this.getString(index)?.let {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 判断 jsonObj 中是否有以 prefix 开头的 key
     */
    fun JSONObject.startsWith(jsonObj: JSONObject, prefix: String): Boolean {
        // Only the keys of the jsonObj argument are checked, and an empty object gives false.
        for (key in jsonObj.keys()) {
            if (key.startsWith(prefix)) {
                return true
            }
        }
        return false
    }

    fun <T: Serializable> deepCopy(obj: T?): T? {
        // 将对象写入到字节流中
        obj ?: return null
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Every object reachable from obj must be Serializable, or writeObject throws
        // NotSerializableException. Transient fields come back with default values.
        ObjectOutputStream(byteArrayOutputStream).use {  stream->
            stream.writeObject(obj)
        }

        // 将字节流转为对象并读取
        return ObjectInputStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray())).use {  stream->
            stream.readObject() as T
        }
    }

    fun JSONObject.toMapWithGson(): Map<String, Any> {
        val gson = GsonFactory.getSingletonGson()
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // The conversion goes through the JSON text, so nested objects and arrays become nested
        // maps and lists.
        return gson.fromJson(this.toString(), type)
    }

}
