/*
 * Shows a list of pictures in a swipeable pager, starting at a chosen index and titling each page
 * as "current/total". start packs the picture strings, the start index and a delete-icon flag into
 * the intent, and initIntentData unpacks them. initView builds one PicturePreviewFragment per
 * string, so mList and mFragments stay index-aligned. When the delete icon is enabled, removing a
 * page updates both lists and the adapter, and posts the removed string on EventBus. The activity
 * finishes once no pages are left.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.ViewPager2Adapter
import cn.com.cynoro.iot.light.databinding.ActivityPicturePreviewBinding
import cn.com.cynoro.iot.light.event.DeleteIPictureEvent
import cn.com.cynoro.iot.light.pages.home.fragment.PicturePreviewFragment
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

class PicturePreviewActivity : BaseActivity<ActivityPicturePreviewBinding>(){

    /**
     * Must be set in initIntentData before initView reads it, since a lateinit property throws if
     * read unset; an absent extra gives an empty list.
     */
    private lateinit var mList:ArrayList<String>
    private var currentPosition = 0
    private var mFragmentPager: ViewPager2Adapter? = null
    /**
     * Holds one fragment per entry of mList at the same index; the delete handler removes from
     * both lists at one position to keep them aligned.
     */
    private val mFragments = ArrayList<Fragment>()
    private lateinit var mPageChangeCallback:ViewPager2.OnPageChangeCallback
    private var showTitleRightDeleteIcon = false
    companion object{

        /**
         * The flag is nullable with a default of false, so callers can omit it and the delete icon
         * stays hidden.
         */
        fun start(context: Context, currentPosition:Int, list:ArrayList<String>, showTitleRightDeleteIcon:Boolean? = false){
            val intent = Intent(context, PicturePreviewActivity::class.java)
            intent.putStringArrayListExtra("extra_pictures", list)
            intent.putExtra("extra_current_position", currentPosition)
            intent.putExtra("extra_show_title_right_delete_icon", showTitleRightDeleteIcon)
            context.startActivity(intent)
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        mList = intent.getStringArrayListExtra("extra_pictures") ?: arrayListOf()
        currentPosition = intent.getIntExtra("extra_current_position", 0)
        showTitleRightDeleteIcon = intent.getBooleanExtra("extra_show_title_right_delete_icon", false)
    }

    override fun initData() {
        super.initData()
        if (showTitleRightDeleteIcon){
            binding.titleBar.setRightDrawable(ContextCompat.getDrawable(this,R.drawable.ic_delete_img))
            binding.titleBar.setOnRightIconClickListener {
                // The page shown right now decides which entry is removed.
                val position = binding.vpPicturePreview.currentItem
                val remove = mList.removeAt(position)
                mFragments.removeAt(position)
                // The adapter is handed the shortened list before it is told to refresh.
                mFragmentPager?.update(mFragments)
                mFragmentPager?.notifyDataSetChanged()
                // The title is rebuilt from the pager's current item and the new size. For
                // example, after deleting one of 3 pictures the total reads 2.
                setPageTitle(binding.vpPicturePreview.currentItem)
                // The removed string is posted so that other screens can drop the same picture.
                EventBus.getDefault().post(DeleteIPictureEvent(remove))
                // Deleting the last page leaves nothing to show, so the activity closes.
                if (mFragments.isEmpty()){
                    finish()
                }
            }
        }
    }

    private fun setPageTitle(position: Int) {
        // Converts the zero-based position to one-based, so index 0 of 4 reads "1/4".
        binding.titleBar.setTitle("${position + 1}/${mList.size}")
    }

    override fun initView() {
        // The fragments and adapter are built only once per activity instance, which stops a
        // second call from adding duplicate fragments.
        if (mFragmentPager == null) {
            mList.forEach { str ->
                mFragments.add(
                    PicturePreviewFragment.newInstance(str)
                )
            }
            mFragmentPager = ViewPager2Adapter(this, mFragments)
        }

        mPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setPageTitle(position)
            }
        }
        binding.vpPicturePreview.registerOnPageChangeCallback(mPageChangeCallback)
        // The title is set directly here, so it is correct from the start and does not depend on
        // the callback firing for the initial item.
        setPageTitle(currentPosition)

        binding.vpPicturePreview.adapter = mFragmentPager
        binding.vpPicturePreview.currentItem = currentPosition
        // Keeps up to three pages on each side of the current one alive.
        binding.vpPicturePreview.offscreenPageLimit = 3
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in initView so the pager no longer calls back into this
        // activity.
        binding.vpPicturePreview.unregisterOnPageChangeCallback(mPageChangeCallback)
    }


    override fun getLayoutResId() = R.layout.activity_picture_preview
}
