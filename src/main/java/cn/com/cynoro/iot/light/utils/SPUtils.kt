/*
 * Stores and reads simple values and Gson-encoded objects in one private SharedPreferences file
 * named by SP_DEFAULT. The file is reached through the application instance, so callers pass no
 * Context. Writers use edit() followed by apply(), so they return before the disk write completes,
 * while reads see the new in-memory value at once. saveObject stores objects as JSON through
 * putString. The readObject variants decode them back, and any decoding failure is printed and
 * becomes null.
 */
package cn.com.cynoro.iot.light.utils

import android.content.Context

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.network.DataTypeAdapter

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

class SPUtils {
    companion object {

        /**
         * 判断SharedPreferences是否有指定的key，没有则返回默认值
         * @param key
         * @param defaultValue
         * @return 默认值为null
         */
        fun getString(key: String, defaultValue: String? = null): String? {
            // Returns defaultValue only when the key is absent. If the key holds another type,
            // SharedPreferences throws ClassCastException.
            return getContext().getSharedPreferences(
                SP_DEFAULT, Context.MODE_PRIVATE
            ).getString(key, defaultValue)
        }

        /**
         * 存储String 类型key-value
         * @param key
         */
        fun putString(key: String, value: String?) {
            // SharedPreferences treats a null value as a removal of the key, which is how
            // saveObject clears an entry when given null.
            getContext().getSharedPreferences(SP_DEFAULT, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply()
        }

        /**
         * 写 boolean 缓存
         * @param key
         * @param value
         */
        fun putBoolean(key: String, value: Boolean?) {
            // A null value is stored as false, so later reads cannot tell it apart from an
            // explicit false or a missing key.
            getContext().getSharedPreferences(SP_DEFAULT, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value ?: false)
                .apply()
        }

        /**
         * 写 long 缓存
         * @param key
         * @param value
         */
        fun putLong(key: String, value: Long) {
            getContext().getSharedPreferences(SP_DEFAULT, Context.MODE_PRIVATE).edit()
                .putLong(key, value)
                .apply()
        }

        /**
         * 读 Long 缓存
         * @param key
         * @param defaultValue 默认值
         */
        fun getLong(key: String, defaultValue: Long): Long {
            return getContext().getSharedPreferences(
                SP_DEFAULT, Context.MODE_PRIVATE
            ).getLong(key, defaultValue)
        }

        /**
         * 读 boolean 缓存
         * @param key
         */
        fun getBoolean(key: String): Boolean {
            // A missing key reads as false.
            return getContext().getSharedPreferences(
                SP_DEFAULT, Context.MODE_PRIVATE
            ).getBoolean(key, false)
        }

        /**
         * @param key
         */
        fun removeString(key: String) {
            // Removes whatever value type is stored under the key, not only strings.
            getContext().getSharedPreferences(SP_DEFAULT, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply()
        }

        /**
         * 缓存对象
         *
         * @param key
         * @param value
         */
        fun saveObject(key: String, value: Any?) {
            // Stays null when value is null or Gson throws. putString then removes the key instead
            // of storing text.
            var jsonString: String? = null
            try {
                value?.let {
                    jsonString = Gson().toJson(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            putString(key, jsonString)
        }

        /**
         * 获取缓存的对象
         *
         * @param key
         * @param clazz
         */
        fun <T> readObject(key: String, clazz: Class<T>): T? {
            // A missing key returns null without calling Gson. Malformed or mismatched JSON is
            // caught and also yields null.
            val jsonString: String? = getString(key)
            var bean: T? = null

            try {
                jsonString?.let {
                    bean = Gson().fromJson(it, clazz)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

        fun <T> readObject(key: String, type: Type): T? {
            val jsonString: String? = getString(key)
            var bean: T? = null

            try {
                jsonString?.let {
                    // Passing a Type, such as one built for List<Foo>, keeps generic element types
                    // that a plain Class argument would lose.
                    bean = Gson().fromJson(it, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

        fun <T> readObjectWithDataTypeAdapter(key: String, type: Type): T? {
            val jsonString: String? = getString(key)
            var bean: T? = null

            try {
                jsonString?.let {
                    // A new Gson is built on every call with DataTypeAdapter registered for this
                    // type, so values of that type are decoded by the adapter instead of Gson's
                    // default mapping.
                    val gson: Gson = GsonBuilder().registerTypeAdapter(type, DataTypeAdapter()).create()
                    bean = gson.fromJson(it, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

        // 同步json 字符串到bean 对象.
        fun <T> readObject(key: String, value: String?, type: Type): T? {
            // Decodes the given value directly without reading SharedPreferences. Null or
            // unparsable input gives null.
            var bean: T? = null

            try {
                value?.let {
                    bean = Gson().fromJson(it, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

        private fun getContext(): Context {
            return MyApplication.getInstance()
        }

        /**
         * The one preferences file name used by every reader and writer in this class. Changing it
         * leaves data already stored under the old name unreachable.
         */
        private const val SP_DEFAULT =  "sp_default"
    }
}
