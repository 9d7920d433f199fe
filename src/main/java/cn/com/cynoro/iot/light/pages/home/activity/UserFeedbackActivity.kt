/*
 * Lists the user's feedback entries in a RecyclerView and opens a detail screen for a tapped
 * entry. initData shows a loading dialog and asks the presenter both for the list and to clear
 * unread messages. The presenter answers through setFeedbackList and setClearUnreadMsg.
 * setFeedbackList fills the adapter, rebuilds the empty view and switches it between a no-feedback
 * state and a network-error state with a retry button. The retry button and a
 * RefreshUserFeedbackEvent from the event bus both re-run the same load path, and the clear result
 * is rebroadcast as a ClearUnreadMsgEvent.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.databinding.ActivityUserFeedbackBinding
import cn.com.cynoro.iot.light.event.ClearUnreadMsgEvent
import cn.com.cynoro.iot.light.event.RefreshUserFeedbackEvent
import cn.com.cynoro.iot.light.pages.home.adapter.UserFeedbackAdapter
import cn.com.cynoro.iot.light.pages.home.contract.UserFeedbackContract
import cn.com.cynoro.iot.light.pages.home.entity.FeedbackBean
import cn.com.cynoro.iot.light.pages.home.presenter.UserFeedbackPresenter
import cn.com.cynoro.iot.light.utils.setNbOnItemClickListener
import cn.com.cynoro.iot.light.utils.DensityUtils
import cn.com.cynoro.iot.light.widget.SpacesItemDecoration
import cn.com.cynoro.tool.utils.DebounceHelper

import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class UserFeedbackActivity : BaseMVPActivity<UserFeedbackContract.View, UserFeedbackContract.Presenter, ActivityUserFeedbackBinding>(),
    UserFeedbackContract.View {
    /**
     * Created lazily on first use in initView; the same instance backs both the list and the empty
     * layout built later.
     */
    private val mAdapter: UserFeedbackAdapter by lazy { UserFeedbackAdapter() }

    override fun submitFeedbackSuccess(integer: Int?) {
        super.submitFeedbackSuccess(integer)
    }

    override fun createPresenter(): UserFeedbackContract.Presenter {
        return UserFeedbackPresenter()
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorDayBg)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initView() {
        val itemDecoration = SpacesItemDecoration(DensityUtils.dp2px(20f), 0)
        binding.rvUserFeedback.addItemDecoration(itemDecoration)
        binding.rvUserFeedback.adapter = mAdapter
        // The clicked position indexes the adapter's data, so getItem hands that entry's
        // FeedbackBean to the detail screen.
        mAdapter.setNbOnItemClickListener { _, _, position ->
            FeedbackDetailsActivity.start(this, mAdapter.getItem(position))
        }
    }
    /**
     * These views live inside the adapter's empty layout and are assigned only in initEmptyView,
     * so showEmpty must not run before it.
     */
    private lateinit var mFeedbackProblemView: View
    private lateinit var mLlEmpty: LinearLayoutCompat
    private lateinit var tvFeedbackProblem: TextView
    private lateinit var btRefreshNow: AppCompatButton
    private lateinit var tvNetworkErrorTips: TextView
    private fun initEmptyView() {
        mAdapter.setEmptyView(R.layout.layout_empty_user_feedback)
        // The non-null assertion depends on setEmptyView on the previous line having just created
        // this layout.
        mFeedbackProblemView = mAdapter.emptyLayout!!
        mLlEmpty = mFeedbackProblemView.findViewById(R.id.ll_empty)
        tvFeedbackProblem = mFeedbackProblemView.findViewById(R.id.tv_feedback_problem)
        btRefreshNow = mFeedbackProblemView.findViewById(R.id.bt_refresh_now)
        tvNetworkErrorTips = mFeedbackProblemView.findViewById(R.id.tv_network_error_tips)
        DebounceHelper.click(tvFeedbackProblem, 1L) {
            FeedbackProblemActivity.start(this)
        }
        DebounceHelper.click(btRefreshNow, 1L) { getFeedbackList() }
    }

    override fun initData() {
        super.initData()
        getFeedbackList()
        mPresenter.clearUnreadMsg()
    }

    /**
     * Every load goes through here, so each call opens a loading dialog that setFeedbackList later
     * dismisses.
     */
    private fun getFeedbackList() {
        showLoadingDialog()
        mPresenter.feedbackList()
    }

    /**
     * true: no feedback yet; false: loading failed, offer a retry.
     */
    private fun showEmpty(isShow: Boolean) {
        tvFeedbackProblem.visibility = if (isShow) View.VISIBLE else View.GONE
        tvNetworkErrorTips.visibility = if (isShow) View.GONE else View.VISIBLE
        btRefreshNow.visibility = if (isShow) View.GONE else View.VISIBLE
        mLlEmpty.setBackgroundResource(if (isShow) R.mipmap.ic_empty_feedback else R.mipmap.ic_network_error)
    }

    override fun setFeedbackList(data: List<FeedbackBean>?) {
        dismissLoadingDialog()
        // The "add feedback" title action appears only once at least one entry exists; with an
        // empty list, the empty view's own link offers the same screen.
        if (!data.isNullOrEmpty()) {
            binding.titleBar.setRightText(getString(R.string.str_add_feedback))
            binding.titleBar.setOnRightTextClickListener {
                FeedbackProblemActivity.start(this)
            }
        }
        mAdapter.setList(data ?: emptyList())
        // This runs on every result, so the lateinit views and their debounced click handlers are
        // bound again before showEmpty touches them.
        initEmptyView()

        // Null counts as a failed load: null gives showEmpty(false) with the error image and retry
        // button, while an empty list gives showEmpty(true) with the no-feedback image and link.
        showEmpty(data != null)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_feedback
    }

    /**
     * 刷新用户反馈
     */
    @Subscribe
    fun onRefreshUserFeedbackEvent(event: RefreshUserFeedbackEvent) {
        getFeedbackList()
    }

    override fun setClearUnreadMsg(data: Boolean?) {
        // A null or false result both post false; only an explicit true posts true.
        EventBus.getDefault().post(ClearUnreadMsgEvent(data == true))
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, UserFeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
