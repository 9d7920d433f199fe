/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that runs its
 * request when subscribed. Most calls post a JSON body, given either as a Map or as a prebuilt
 * RequestBody, and decode the reply into a BaseResponse wrapping a bean. The two common-API
 * methods take a full URL and hand back the raw ResponseBody unparsed. The weather and app-update
 * calls are form-encoded and send individual fields instead.
 */
package cn.com.cynoro.iot.light.network

import cn.com.cynoro.iot.light.bean.DeviceIdentifierBean
import cn.com.cynoro.iot.light.bean.GetShareCodeBean
import cn.com.cynoro.iot.light.bean.LuaDownloadBean
import cn.com.cynoro.iot.light.bean.MeshDeviceBean
import cn.com.cynoro.iot.light.bean.PanelBean
import cn.com.cynoro.iot.light.bean.PolicyConfigInfo
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.bean.WeatherInfo
import cn.com.cynoro.iot.light.pages.home.entity.AppUpdateInfo
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean
import cn.com.cynoro.iot.light.pages.home.entity.FeedbackBean
import cn.com.cynoro.iot.light.pages.home.entity.ProductInstructionBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

@JvmSuppressWildcards
interface ApiService {

    /**
     * Paths that start with a slash replace the base URL's path and resolve from the host root.
     * Paths without one, such as the listByIdentifier path below, are appended to the base URL's
     * path.
     */
    @POST("/user/app/token/go/getAccessToken")
    fun getToken(@Body requestBody: RequestBody):
            Observable<BaseResponse<TokenBean>>

    /**
     * Takes no parameters, so this POST goes out with an empty body.
     */
    @POST("distributionNetworkProduct/listByIdentifier")
    fun listByIdentifier(): Observable<BaseResponse<List<DeviceIdentifierBean>>>

    @POST("/device/innerapi/ble/active")
    fun activeDevice(@Body params: Map<String, Any>): Observable<BaseResponse<AuthorizationBean>>

    @POST("/device/innerapi/ble/queryBatchProductInfo")
    fun bleQueryBatchProductInfo(@Body params: Map<String, Any>): Observable<BaseResponse<List<BleDeviceBean>>>


    @POST("/device/innerapi/ble/deviceAuth")
    fun deviceAuth(@Body params: Map<String, Any>): Observable<BaseResponse<Any>>

    @POST("/device/innerapi/ble/queryProductInfo")
    fun bleQueryProductInfo(@Body params: Map<String, Any>): Observable<BaseResponse<BleDeviceBean>>

    @POST("/device/go/devProduct/instructionDetail/list")
    fun instructionDetailList(@Body params: Map<String, Any>): Observable<BaseResponse<List<ProductInstructionBean>>>


    @POST("/device/innerapi/ble/reportVersion")
    fun bleReportVersion(@Body params: Map<String, Any>): Observable<BaseResponse<Any>>

    @POST("/device/innerapi/ble/queryVersion")
    fun bleQueryVersion(@Body params: Map<String, Any>): Observable<BaseResponse<BleVersionBean>>

    @POST("/device/innerapi/ble/upgrade")
    fun bleUpgrade(@Body params: Map<String, Any>): Observable<BaseResponse<Any>>

    @POST("/device/innerapi/ble/reportUpgrade")
    fun bleReportUpgrade(@Body params: Map<String, Any>): Observable<BaseResponse<Any>>

    @POST("/device/innerapi/ble/batchActive")
    fun bleBatchActive(@Body params: Map<String, Any>): Observable<BaseResponse<Any>>

    @POST("/device/innerapi/business/feedbackList")
    fun feedbackList(@Body params: Map<String, Any>): Observable<BaseResponse<List<FeedbackBean>>>

    @POST("/device/innerapi/business/submitFeedback")
    fun submitFeedback(@Body params: Map<String, Any>): Observable<BaseResponse<Any>>

    /**
     * The reply's data is a Boolean, but it can still be null because BaseResponse.data is
     * nullable.
     */
    @POST("/device/innerapi/business/findUnreadMsg")
    fun findUnreadMsg(@Body params: Map<String, Any>): Observable<BaseResponse<Boolean>>

    @POST("/device/innerapi/business/clearUnreadMsg")
    fun clearUnreadMsg(@Body params: Map<String, Any>): Observable<BaseResponse<Boolean>>

    @POST("/device/innerapi/business/share")
    fun businessShare(@Body params: Map<String, Any>): Observable<BaseResponse<String>>

    @POST("/device/innerapi/business/getShareCode")
    fun businessGetShareCode(@Body params: Map<String, Any>): Observable<BaseResponse<GetShareCodeBean>>

    @GET
    fun getToNativeCommonApi(
        @Url url: String,
        @QueryMap queryMap: Map<String, Any?>
    ): Observable<ResponseBody>


    /**
     * Returns the raw ResponseBody so callers can parse any format; as with any OkHttp body, the
     * subscriber must read it or close it.
     */
    @POST
    fun postToNativeCommonApi(
        @Url url: String,
        @Body reqBody: RequestBody
    ): Observable<ResponseBody>

    /**
     * Form encoding sends city, lat and lng as application/x-www-form-urlencoded string fields, so
     * coordinates must be formatted as text before the call.
     */
    @FormUrlEncoded
    @POST("weather/weatherByLocationHF")
    fun getWeatherByLocation(
        @Field("city") city: String,
        @Field("lat") lat: String,
        @Field("lng") lng: String
    ): Observable<BaseResponse<WeatherInfo>>

    @POST("appTenantConfig/queryOtherConfig")
    fun queryOtherConfig(): Observable<BaseResponse<PolicyConfigInfo>>

    //批量查询版本号
    @POST("/device/innerapi/ble/getLastVersion")
    fun getPanelLastVersion(@Body requestBody: RequestBody): Observable<BaseResponse<List<PanelBean>>>

    //批量获取约定
    @POST("/device/innerapi/ble/getLastBleProtocol")
    fun getLastBleProtocol(@Body requestBody: RequestBody): Observable<BaseResponse<LuaDownloadBean>>

    // BLE数据上报
    @POST("/device/innerapi/ble/reportProperty")
    fun reportProperty(@Body body: RequestBody): Observable<BaseResponse<Any>>

    //批量查询MESH网络设备接口
    @POST("/device/innerapi/business/batchDetailByMacs")
    fun batchDetailByMacs(@Body detailRequestBody: Map<String, Any>): Observable<BaseResponse<List<MeshDeviceBean>>>

    //获取app版本更新信息
    @FormUrlEncoded
    @POST("version/appVersion/appUpgrade")
    fun getAppUpdate(
        @Field("channel") channel: String,
        @Field("appVersionName") version: String,
        @Field("userName") userName: String
    ): Observable<BaseResponse<AppUpdateInfo>>
}
