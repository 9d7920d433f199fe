/*
 * Saves and reads values in the private tp_data preferences file. put picks the storage type from
 * the value's runtime type, get picks the reader from the default's type, and getObject parses
 * JSON that put saved. A value must be read as the same type it was written as.
 */
package cn.com.cynoro.datahelper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Key/value store over one SharedPreferences file: primitives as themselves, any other object as JSON.
 */
object TPUtils {

    private const val FILE_NAME = "tp_data"
    private val gson = Gson()

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        val editor = sp(context).edit()
        when (value) {
            // A null value deletes the key instead of storing anything.
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        // apply saves in the background, so a crash right after may lose the write.
        editor.apply()
    }

    /**
     * The stored value of the default's type, or the default when the key is absent.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(context: Context, key: String, default: T): T {
        val sp = sp(context)
        if (!sp.contains(key)) return default
        // A default of another type, or a null default, falls to else and is returned even when
        // the key exists; objects saved as JSON are read with getObject.
        return when (default) {
            is String -> sp.getString(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            else -> default
        } as T
    }

    @JvmStatic
    fun <T> getObject(context: Context, key: String, clazz: Class<T>): T? =
        sp(context).getString(key, null)?.let { gson.fromJson(it, clazz) }

    @JvmStatic
    fun remove(context: Context, key: String) {
        sp(context).edit().remove(key).apply()
    }
}
