/*
 * Opens the default camera, previews into the given SurfaceView and runs every preview frame
 * through a ZXing MultiFormatReader. Each frame's result reaches the analyser callback with a null
 * bitmap. startCamera reuses the camera if one is already open. When the surface view is detached
 * from its window, the camera is released and cleared, so the next startCamera opens it again.
 */
package cn.com.cynoro.iot.light.widget.core.camera

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import cn.com.cynoro.iot.light.widget.core.model.MNScanConfig
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * The QR scanner's camera: previews into the surface view and decodes each preview frame (NV21) with ZXing,
 * handing the frame's codes to the analyser callback (an empty list when it holds none).
 */
class CameraManager private constructor(private val context: Context, private val previewView: SurfaceView) {

    /** One code found in a frame. */
    class ScanCode(val displayValue: String?)

    private var scanConfig: MNScanConfig? = null
    private var analyserCallback: ((Bitmap?, List<ScanCode>) -> Unit)? = null
    private var camera: Camera? = null
    private val reader = MultiFormatReader()

    init {
        previewView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            // The preview callback is cleared before stopping and releasing, so no frame reaches a
            // released camera.
            override fun onViewDetachedFromWindow(v: View) {
                camera?.let {
                    it.setPreviewCallback(null)
                    it.stopPreview()
                    it.release()
                }
                camera = null
            }
        })
    }

    fun setScanConfig(config: MNScanConfig) {
        scanConfig = config
    }

    fun setOnCameraAnalyserCallback(callback: (Bitmap?, List<ScanCode>) -> Unit) {
        analyserCallback = callback
    }

    fun startCamera() {
        // Camera.open() returns null when the device has no back-facing camera, and then nothing
        // starts.
        val camera = camera ?: Camera.open() ?: return
        this.camera = camera
        // A failure to attach the surface is ignored and the preview is started anyway.
        runCatching { camera.setPreviewDisplay(previewView.holder) }
        camera.setPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            analyserCallback?.invoke(null, decode(data, size.width, size.height))
        }
        camera.startPreview()
    }

    private fun decode(data: ByteArray, width: Int, height: Int): List<ScanCode> {
        // NV21 begins with width×height luminance bytes, so the whole frame is used as the crop,
        // unmirrored.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        return try {
            listOf(ScanCode(reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text))
        } catch (e: Exception) {
            emptyList()
        } finally {
            // The reader is reset after each frame, found or not, so state kept by decodeWithState
            // doesn't carry into the next frame.
            reader.reset()
        }
    }

    companion object {
        /**
         * Each call builds a new manager with its own detach listener; nothing is cached.
         */
        fun getInstance(context: Context, previewView: SurfaceView) = CameraManager(context, previewView)
    }
}
