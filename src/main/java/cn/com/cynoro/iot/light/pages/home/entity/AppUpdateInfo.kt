package cn.com.cynoro.iot.light.pages.home.entity

/**
 * The newest app version the cloud offers: how to update, the package file and its MD5 file, its size and notes.
 */
data class AppUpdateInfo(
    val updateType: Int = 0,
    val fileUrl: String? = null,
    val fileMd5Url: String? = null,
    val fileLength: Long = 0,
    val versionName: String? = null,
    val content: String? = null
)
