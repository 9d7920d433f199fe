/*
 * Shows one feedback record handed over by another screen. start puts a FeedbackBean into the
 * intent, initIntentData reads it back into mFeedbackBean, and initData fills the title, text
 * fields, image list and reply status from it. initData depends on initIntentData having run
 * first; otherwise every field comes out blank. The presenter is created but never called here.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.databinding.ActivityFeedbackDetailsBinding
import cn.com.cynoro.iot.light.pages.home.adapter.ChooseImageAdapter
import cn.com.cynoro.iot.light.pages.home.contract.UserFeedbackContract
import cn.com.cynoro.iot.light.pages.home.entity.FeedbackBean
import cn.com.cynoro.iot.light.pages.home.presenter.UserFeedbackPresenter
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.widget.SpacesItemDecoration
import com.gyf.immersionbar.ImmersionBar

class FeedbackDetailsActivity :
    BaseMVPActivity<UserFeedbackContract.View, UserFeedbackContract.Presenter, ActivityFeedbackDetailsBinding>(),
    UserFeedbackContract.View {

    /**
     * Stays null when the extra is missing; every read below uses safe calls, so the screen shows
     * blanks instead of crashing.
     */
    private var mFeedbackBean: FeedbackBean? = null
    private val mAdapter: ChooseImageAdapter by lazy { ChooseImageAdapter() }

    companion object {
        fun start(context: Context, bean: FeedbackBean) {
            val intent = Intent(context, FeedbackDetailsActivity::class.java)
            // This key must match the one read in initIntentData, or the details screen gets no
            // bean.
            intent.putExtra("extra_feedback_bean", bean)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): UserFeedbackContract.Presenter {
        return UserFeedbackPresenter()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorDayBg).statusBarDarkFont(true)
            .init()
    }

    override fun initIntentData() {
        super.initIntentData()
        // The cast to a nullable type turns a missing extra into null instead of throwing.
        mFeedbackBean = intent.getSerializableExtra("extra_feedback_bean") as FeedbackBean?
    }

    override fun initData() {
        super.initData()
        binding.titleBar.setTitle(mFeedbackBean?.problemClassify ?: "")
        binding.tvProblemType.text = mFeedbackBean?.problemClassify ?: ""
        binding.tvProblemDesc.text = mFeedbackBean?.description
        val spacing = DensityUtils.dp2px(10f)
        binding.rvFeedbackImg.addItemDecoration(SpacesItemDecoration(0, spacing))
        // Attached images are only viewed on this screen, so the adapter's delete controls are
        // hidden.
        mAdapter.showDelete(false)
        binding.rvFeedbackImg.adapter = mAdapter
        // Passes the clicked position and the adapter's full list, so the preview opens on the
        // tapped image.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            PicturePreviewActivity.start(this, position, mAdapter.data as ArrayList<String>)
        }
        mFeedbackBean?.picture?.let {
            // The picture field holds comma-separated entries, so "a,b" shows two images; empty
            // entries are skipped.
            mAdapter.setList(it.split(",").filter { entry -> entry.isNotEmpty() })
        }

        binding.tvCreateTime.text = mFeedbackBean?.createTime
        binding.tvContactInformation.text = mFeedbackBean?.contactInfo

        val replyState: String
        // This default color is kept for state 0 and for unknown states; only state 1 changes it.
        var replyColor = R.color.color_ffa026
        // For example, state 1 shows str_replied in color_16bc09, while a null bean or state 2
        // shows "UNKNOWN" in the default color.
        when (mFeedbackBean?.state) {
            0 -> {
                replyState = getString(R.string.str_wait_for_reply)
            }
            1 -> {
                replyState = getString(R.string.str_replied)
                replyColor = R.color.color_16bc09
            }
            else -> {
                replyState = "UNKNOWN"
            }
        }
        binding.tvProblemState.text = replyState
        binding.tvProblemState.setTextColor(ContextCompat.getColor(this, replyColor))

        binding.tvProblemStateContent.text = mFeedbackBean?.replyMessage
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_details
    }

    override fun initView() {

    }
}
