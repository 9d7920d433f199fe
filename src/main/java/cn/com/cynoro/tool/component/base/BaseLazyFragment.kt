/*
 * Base fragment that inflates its layout through data binding and defers loading. initData runs on
 * the first onResume after each view creation, not on later resumes of the same view.
 */
package cn.com.cynoro.tool.component.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * Data-binding fragment that loads its data lazily: initData runs on the first resume after each view creation.
 */
abstract class BaseLazyFragment<VDB : ViewDataBinding> : RxFragment() {

    /**
     * Set in onCreateView, so touching it earlier throws.
     */
    protected lateinit var binding: VDB
    private var loaded = false

    abstract fun getLayoutResId(): Int

    open fun initData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here makes a fragment whose view is rebuilt load its data again.
        loaded = false
    }
}
