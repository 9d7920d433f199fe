/*
 * Gives fragments a common setup: a data-binding layout is inflated in onCreateView, then
 * onViewCreated runs initArguments, initView and initData in that order. EventBus registration for
 * BindEventBus-annotated classes follows the view lifecycle, starting in onViewCreated and ending
 * in onDestroyView. Loading dialogs go through DialogHelper.
 */
package cn.com.cynoro.tool.component.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.com.cynoro.log.ULog
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.eventbus.EmptyEvent
import cn.com.cynoro.tool.dialog.DialogHelper
import cn.com.cynoro.tool.utils.ToastUtils

import com.trello.rxlifecycle4.components.support.RxFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment<VDB : ViewDataBinding> : RxFragment() {

    protected lateinit var binding: VDB
    private var loadingDialog: Dialog? = null

    abstract fun getLayoutResId(): Int

    abstract fun initView(rootView: View, savedInstanceState: Bundle?): Unit


    abstract fun initData()

    open fun initArguments(bundle: Bundle) {

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ULog.d("当前",javaClass.name)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when no arguments were set.
        arguments?.apply(::initArguments)
        initView(view, savedInstanceState)
        initData()

        // Registration comes after initData, so events posted during initView or initData do not
        // reach this fragment.
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        ULog.d("onStart",javaClass.name)
    }
    override fun onStop() {
        super.onStop()
        ULog.d("onStop",javaClass.name)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun showToast(context: Context, msg: String) {
        ToastUtils.showCenterLong(context, msg)
    }

    fun showLoading() {
        showLoadingDialog()
    }

    fun dismissLoading() {
        dismissLoadingDialog()
    }

    fun showLoadingDialog() {
        // requireContext throws IllegalStateException when the fragment is not attached, and
        // unlike the activity version this call does not switch to the UI thread.
        DialogHelper.showLoadingDialog(requireContext())
    }

    fun dismissLoadingDialog() {
        DialogHelper.dismissLoadingDialog()
    }

    @Subscribe
    open fun emptyEvent(event: EmptyEvent) {

    }
}
