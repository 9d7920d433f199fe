/*
 * instructionDetailList takes a product id, and setInstructionDetailList receives a nullable
 * ProductInstructionBean list, so the view must handle null as well as empty.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.ProductInstructionBean

interface ProductDescContract {
    interface View : IView {
        fun setInstructionDetailList(data: List<ProductInstructionBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun instructionDetailList(mProductId: String)
    }
}
