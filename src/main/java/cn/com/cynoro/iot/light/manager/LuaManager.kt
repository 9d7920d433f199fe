/*
 * Runs per-product Lua scripts that turn app data into device payloads and back. A shared
 * singleton keeps one LuaState per product id in a concurrent map; the first call for a product
 * reads its script file, runs it to define global functions and caches the state. controlInt,
 * controlString, sendNoParams and controlDevice each call one named global with zero or one
 * argument and return its result as a string, or an empty string when the script file is missing
 * or any step throws. updateLuaByProductId reloads a script and closes the state it replaces.
 */
package cn.com.cynoro.iot.light.manager

import android.app.Application
import android.util.Log

import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.log.ULog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

import org.keplerproject.luajava.LuaException
import org.keplerproject.luajava.LuaState
import org.keplerproject.luajava.LuaStateFactory

class LuaManager {

    companion object {
        /** Lua文件名 */
        val fileName: String
            get() = FileName
        /**
         * javaClass here is the companion object's class, so the tag names LuaManager$Companion.
         */
        private val TAG = javaClass.name

        val instance: LuaManager
            /**
             * Backed by a holder object, so the single instance is created on first access.
             */
            @JvmName("instanceProperty") get() = LuaManagerExt.instance

        fun getInstance(): LuaManager = instance
        private val FileName = "jx-blelight-json.lua"
        /**key = ProductId; value = Lua脚本执行流程*/
        private val luaValueMap: ConcurrentHashMap<String, LuaState> =
            ConcurrentHashMap()
    }

    // 获取LuaState
    private fun putPanel(productId: String): LuaState? {
        val file = File(PanelConfig.getLuaPath(productId))
        if (file.exists()) {
            val lua = LuaStateFactory.newLuaState()
            lua.openLibs()
            try {
                // Exposes android.util.Log to scripts as the global Log; a failure here is logged
                // and loading continues.
                lua.pushObjectValue(Log::class.java)
                lua.setGlobal("Log")
            } catch (e: LuaException) {
                ULog.e(TAG, "putPanel lua error:" + e.message)
                e.printStackTrace()
            }
            //执行文件内容
            val luaCode = FileInputStream(file).use { readStream(it) }
            // Running the script defines its global functions; the status is only logged, so a
            // script that fails to load is still returned and cached.
            val loadLuaResult  = lua.LdoString(luaCode)
            ULog.i(TAG, "putPanel loadLuaResult:$loadLuaResult,productId:$productId")
            return lua
        } else {
            return null
        }
    }

    /**
     * 根据产品ID重新加载Lua文件并放入缓存
     */
    fun removeLuaByProductId(productId: String) {
        val lua = putPanel(productId)
        if (lua != null) {
            // put returns the state being replaced, which is closed to free its native memory;
            // when the file is gone nothing changes and the old state stays cached.
            luaValueMap.put(productId, lua)?.close()
        }
    }

    /**
     * 更新缓存文件流程
     */
    fun updateLuaByProductId(productId: String) {
        removeLuaByProductId(productId)
    }

    /**
     * 调用lua中的指定方法
     *
     * @param function lua中的方法名
     * @param i 传递的整型参数
     * @param productId：产品Id
     */
    fun controlInt(
        function: String,
        i: Int,
        productId: String
    ): String {
        try {
            // The file is checked on every call, so a deleted script yields an empty string even
            // if a state is still cached.
            if (!checkLuaPathExist(productId)) {
                return ""
            }
            // On a cache miss the script is loaded once and stored for later calls with the same
            // product id.
            val lua: LuaState? = if (luaValueMap.containsKey(productId)) {
                luaValueMap[productId]
            } else {
                //如果缓存内没有则去获取一下
                val temp = putPanel(productId)
                if (temp != null) {
                    luaValueMap[productId] = temp
                    temp
                } else {
                    null
                }
            }
            return if (lua != null) {
                // Pushes the function and then the argument, calls it with one argument, one
                // result and no error handler, reads the top as a string and pops it so the stack
                // is left as before.
                lua.getGlobal(function)
                lua.pushInteger(i)
                lua.pcall(1, 1, 0)
                val luaResponse = lua.toString(-1)
                lua.pop(1)
                luaResponse ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
        return ""
    }

    private fun checkLuaPathExist(productId: String): Boolean {
        return if (productId.isNotEmpty()) {
            val panelLuaFile = File(PanelConfig.getLuaPath(productId))
            panelLuaFile.exists()
        } else {
            false
        }
    }

    /**
     * 调用lua中的指定方法
     *
     * @param function lua中的方法名
     * @param byte 传递的参数
     * @param productId：产品Id
     */
    fun controlString(
        function: String,
        byte: ByteArray,
        productId: String
    ): String {
        try {
            if (!checkLuaPathExist(productId)) {
                return ""
            }
            val lua: LuaState? = if (luaValueMap.containsKey(productId)) {
                luaValueMap[productId]
            } else {
                //如果缓存内没有则去获取一下
                val temp = putPanel(productId)
                if (temp != null) {
                    luaValueMap[productId] = temp
                    temp
                } else {
                    null
                }
            }
            return if (lua != null) {
                lua.getGlobal(function)
                // The bytes are passed to the function as its single argument.
                lua.pushString(byte)
                lua.pcall(1, 1, 0)
                val luaResponse = lua.toString(-1)
                lua.pop(1)
                luaResponse ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 调用lua中的指定方法（无参数）
     *
     * @param function lua中的方法名
     * @param productId：产品Id
     */
    fun sendNoParams(
        function: String,
        productId: String
    ): String {
        try {
            if (!checkLuaPathExist(productId)) {
                return ""
            }
            val lua: LuaState? = if (luaValueMap.containsKey(productId)) {
                luaValueMap[productId]
            } else {
                //如果缓存内没有则去获取一下
                val temp = putPanel(productId)
                if (temp != null) {
                    luaValueMap[productId] = temp
                    temp
                } else {
                    null
                }
            }
            return if (lua != null) {
                lua.getGlobal(function)
                // Zero arguments are pushed, so pcall is told 0 arguments and 1 result.
                lua.pcall(0, 1, 0)
                val luaResponse = lua.toString(-1)
                lua.pop(1)
                luaResponse ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 调用lua中的指定方法
     *
     * @param function lua中的方法名
     * @param json 传递的参数
     * @param productId：产品Id
     */
    fun controlDevice(
        function: String,
        json: String,
        productId: String
    ): String {
        // Unlike the other callers, the result goes through one variable so it can be logged
        // before returning; exceptions reset it to empty.
        var luaParseData: String? = ""
        try {
            val checkLuaPathExist = checkLuaPathExist(productId)
            ULog.d(TAG, "controlDevice checkLuaPathExist:$checkLuaPathExist")
            if (!checkLuaPathExist) {
                return ""
            }
            val lua: LuaState? = if (luaValueMap.containsKey(productId)) {
                luaValueMap[productId]
            } else {
                //如果缓存内没有则去获取一下
                val temp = putPanel(productId)
                if (temp != null) {
                    luaValueMap[productId] = temp
                    temp
                } else {
                    null
                }
            }
            if (lua != null) {
                lua.getGlobal(function)
                lua.pushString(json)
                lua.pcall(1, 1, 0)
                luaParseData = lua.toString(-1)
                lua.pop(1)
            } else {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            luaParseData = ""
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            luaParseData = ""
        }
        ULog.d(TAG,"controlDevice luaParseData:$luaParseData")
        return luaParseData ?: ""
    }

    // 读取流内容
    private fun readStream(inputStream: InputStream): String {
        try {
            val out = ByteArrayOutputStream()
            // Reads one byte at a time until end of stream, buffering everything in memory.
            var read: Int = inputStream.read()
            while (read != -1) {
                out.write(read)
                read = inputStream.read()
            }
            // Decoded with the platform default charset.
            return out.toString()
        } catch (e: IOException) {
            ULog.e(TAG, "读取文件流失败 error:" + e.message)
        }
        // On read failure the empty script is run, which defines no functions.
        return ""
    }

    private object LuaManagerExt {
        val instance = LuaManager()
    }

    /**
     * Does nothing; the singleton needs no setup.
     */
    fun init(application: Application) {
    }
}
