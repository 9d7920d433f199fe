package cn.com.cynoro.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import cn.com.cynoro.imageloader.core.ImageOptions
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors

private val executor = Executors.newFixedThreadPool(3)
private val mainHandler = Handler(Looper.getMainLooper())
// Holds up to an eighth of the heap, counted in bytes.
private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
    override fun sizeOf(key: String, value: Bitmap) = value.byteCount
}

/**
 * Shows an image from a resource id, an http(s) URL, a file path, a File or a content Uri: the placeholder at once,
 * then the image (corners rounded by roundingRadius px when asked), or the error image when it can't be read.
 */
fun ImageView.loadImage(
    url: Any?,
    placeHolder: Int = ImageOptions.DrawableOptions.DEFAULT.placeHolderResId,
    error: Int = ImageOptions.DrawableOptions.DEFAULT.errorResId,
    roundedCorners: Boolean = false,
    roundingRadius: Int = 0
) {
    tag = url
    if (url is Int) {
        // A vector or shape resource has no bitmap and is shown as it is.
        show(BitmapFactory.decodeResource(resources, url) ?: return setImageResource(url), url, roundedCorners, roundingRadius, error)
        return
    }
    if (placeHolder != 0) setImageResource(placeHolder) else setImageDrawable(null)
    val key = url?.toString()
    if (key.isNullOrEmpty()) {
        if (error != 0) setImageResource(error)
        return
    }
    cache.get(key)?.let { return show(it, url, roundedCorners, roundingRadius, error) }
    executor.execute {
        val bitmap = runCatching {
            when {
                url is File -> decodeSampled { url.inputStream() }
                key.startsWith("http") -> URL(key).openStream().use { BitmapFactory.decodeStream(it) }
                key.startsWith("content:") -> decodeSampled { context.contentResolver.openInputStream(Uri.parse(key)) }
                else -> decodeSampled { File(key).inputStream() }
            }
        }.getOrNull()
        bitmap?.let { cache.put(key, it) }
        mainHandler.post { show(bitmap, url, roundedCorners, roundingRadius, error) }
    }
}

/**
 * Decodes a local picture halved until its longer side fits the screen's longer side, so a camera photo is not
 * held at full size.
 */
private fun ImageView.decodeSampled(open: () -> InputStream?): Bitmap? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    open()?.use { BitmapFactory.decodeStream(it, null, bounds) }
    val screen = resources.displayMetrics.run { maxOf(widthPixels, heightPixels) }
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > screen) sample *= 2
    return open()?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
}

/**
 * Shows the image at url with the default placeholder and error images.
 */
fun ImageView.load(url: String?) = loadImage(url)

private fun ImageView.show(bitmap: Bitmap?, url: Any?, rounded: Boolean, radius: Int, error: Int) {
    if (tag != url) return
    when {
        bitmap == null -> if (error != 0) setImageResource(error)
        rounded -> setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { cornerRadius = radius.toFloat() })
        else -> setImageBitmap(bitmap)
    }
}
