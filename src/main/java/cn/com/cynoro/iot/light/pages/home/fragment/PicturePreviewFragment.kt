/*
 * Shows one picture, passed as a string in the fragment arguments, in a photo view. newInstance
 * puts the string in the bundle, and initArguments copies it into picture. initData then decodes
 * it off the main thread: from the network for http-prefixed strings, otherwise from a resolved
 * local path. The bitmap is then handed to the view on the main thread.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseFragment
import cn.com.cynoro.iot.light.databinding.FragmentPicturePreviewBinding
import cn.com.cynoro.iot.light.utils.FileUtil

import java.io.File
import java.io.IOException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PicturePreviewFragment : BaseFragment<FragmentPicturePreviewBinding>() {

    /**
     * initData reads this, so initArguments must have set it first; because it is lateinit,
     * reading it earlier throws.
     */
    lateinit var picture: String

    companion object {
        fun newInstance(picture: String): Fragment {
            val fragment = PicturePreviewFragment()
            val bundle = Bundle()
            bundle.putString("extra_picture", picture)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_picture_preview
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initArguments(bundle: Bundle) {
        super.initArguments(bundle)
        // A missing argument yields an empty string, which takes the local-path branch.
        picture = bundle.getString("extra_picture", "")
    }

    override fun initData() {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The prefix check also matches https URLs.
                    val bitmap: Bitmap = if (picture.startsWith("http")) {
                        val url = URL(picture)
                        url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    } else {
                        val realPathFromURI =
                            FileUtil.getRealPathFromURI(requireContext(), Uri.parse(picture))
                        // An unresolvable URI is turned into an IOException, so the catch below
                        // handles it like a network failure.
                        val file = File(realPathFromURI ?: throw IOException("Cannot resolve path: $picture"))
                        BitmapFactory.decodeFile(file.path)
                    }
                    withContext(Dispatchers.Main) {
                        binding.photoView.setImageBitmap(bitmap)
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught; on that failure the view is left without an image.
                e.printStackTrace()
            }
        }
    }

}
