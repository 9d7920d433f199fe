package cn.com.cynoro.iot.light.utils

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Item clicks without bounce: a second tap within half a second of the last accepted one is dropped.
 */
fun BaseQuickAdapter<*, *>.setNbOnItemClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    setOnItemClickListener { adapter, view, position ->
        if (!TKDoubleTapHelper.doubleClick()) listener(adapter, view, position)
    }
}

/**
 * Child-view clicks without bounce, as setNbOnItemClickListener.
 */
fun BaseQuickAdapter<*, *>.setNbOnItemChildClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    setOnItemChildClickListener { adapter, view, position ->
        if (!TKDoubleTapHelper.doubleClick()) listener(adapter, view, position)
    }
}
