/*
 * Fetches the instruction entries for one product from the IoT server and passes the list to the
 * view. The request is tied to the view's lifecycle through bindToLife before its schedulers are
 * switched. Errors are only logged, so on failure the view receives nothing.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.ProductDescContract
import cn.com.cynoro.iot.light.pages.home.entity.ProductInstructionBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.observer.CommonObserver

class ProductDescPresenter : BasePresenter<ProductDescContract.View>(), ProductDescContract.Presenter {
    override fun instructionDetailList(mProductId: String) {
        val paramsMap: MutableMap<String, Any> = mutableMapOf()
        paramsMap["productId"] = mProductId
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)
            .instructionDetailList(paramsMap)
            .compose(view?.bindToLife()!!)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<List<ProductInstructionBean>>>() {
                override fun onError(errorMsg: String?) {
                    DebugLog.d("leeee", "errorMsg：$errorMsg")
                }

                override fun onSuccess(t: BaseResponse<List<ProductInstructionBean>>?) {
                    // The view gets null when the response or its data is missing.
                    view?.setInstructionDetailList(t?.data)
                }
            })
    }
}
