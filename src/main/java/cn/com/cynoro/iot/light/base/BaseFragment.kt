package cn.com.cynoro.iot.light.base

import androidx.databinding.ViewDataBinding

/**
 * Base of the app's fragments: the tool module's data-binding fragment, told when its tab is shown.
 */
abstract class BaseFragment<VDB : ViewDataBinding> : cn.com.cynoro.tool.component.base.BaseFragment<VDB>() {

    /**
     * Called by the main screen each time this fragment's tab becomes the visible one.
     */
    open fun onVisible() {
    }
}
