/*
 * Collects unrelated Android helpers on one object: permission checks, a no-op interface proxy,
 * digit-to-Chinese text, unwrapping a JSON string literal, sharing a file through a chooser,
 * rotating an image view and reading the device's UTC offset. Each method works on its own
 * arguments. Of the object's fields, only NO_OP_HANDLER is read, and noOpDelegate passes it to
 * every proxy it builds.
 */
package cn.com.cynoro.tool.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch
import cn.com.cynoro.tool.R

object ToolExt {
    @JvmField
    val NO_OP_HANDLER = InvocationHandler { _, _, _ -> Unit }
    var testIP: String = ""

    fun hasPermission(context: Context, permission: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else {
            context.packageManager.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED
        }

    private fun isIpV6Address(address: String): Boolean {
        return try {
            // A literal such as "::1" parses without a lookup and yields an Inet6Address, while a
            // host name may trigger a DNS resolution.
            val inetAddress = InetAddress.getByName(address)
            inetAddress is Inet6Address
        } catch (ex: UnknownHostException) {
            false
        }
    }

    internal inline fun <reified T> noOpDelegate(): T {
        val clazz = T::class.java
        // Proxy accepts only interfaces, so T must be one, and every method call on the result
        // goes to NO_OP_HANDLER.
        return Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), NO_OP_HANDLER) as T
    }

    fun numberToChinese(num: Int): String{
        val chineseList = listOf("零","一","二","三","四","五","六","七","八","九")//列表
        // Each digit is replaced by the list entry at its index, so 105 becomes entries 1, 0 and
        // 5. A minus sign is left as it is.
        return num.toString().replace("[0-9]".toRegex()) {
            chineseList[it.value.toInt()]
        }
    }

    fun transferParseJson(jsonString: String): String{
        return try {
            // 将JsonPrimitive类型的字符串解析为普通的字符串类型
            val jsonParser = JsonParser.parseString(jsonString)
            // A JSON string such as "\"a\\nb\"" comes back unescaped. Objects, arrays or malformed
            // input throw and give "".
            jsonParser.asString
        }catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun shareFile(activity: FragmentActivity, path: String, shareContent: String? = null) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        // Runs in the activity's lifecycle scope, so the share is dropped if the activity is
        // destroyed first.
        activity.lifecycleScope.launch {
            val image = Intent(Intent.ACTION_SEND)
            image.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val fileUri = FileUtil.getFileProvider(activity, File(path))
            image.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The MIME type comes from the content resolver for the Uri returned by
            // FileUtil.getFileProvider.
            image.type = activity.contentResolver.getType(fileUri)
            image.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                val resInfoList =
                    activity.packageManager.queryIntentActivities(
                        image,
                        0
                    )
                // From API 24, each app that can handle the send intent is granted read access to
                // the Uri explicitly.
                resInfoList.forEach {
                    val packageName = it.activityInfo.packageName
                    activity.grantUriPermission(
                        packageName,
                        fileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
            if (shareContent != null)
                image.putExtra(Intent.EXTRA_TEXT, shareContent)
            val intent = Intent.createChooser(image, activity.getString(R.string.choose_email_client))
            activity.startActivity(intent)
        }
    }

    fun setImageRotate(imageView: ImageView, fromDegrees: Float, toDegrees: Float) {
        val animation = RotateAnimation(
            fromDegrees, toDegrees,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        // The view rotates around its centre for 300 ms, and fillAfter keeps it at toDegrees once
        // the animation ends.
        animation.duration = 300
        animation.fillAfter = true
        imageView.startAnimation(animation)
    }

    fun getZone(): Int {
        val dateTime = Date().time
        val timeZone = TimeZone.getDefault()
        // Takes the offset for the current instant, so daylight saving is included.
        val offset = timeZone.getOffset(dateTime)
        // Converts milliseconds to seconds, so UTC+8 gives 28800000 / 1000 = 28800.
        return offset / 1000
    }
}
