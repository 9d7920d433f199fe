/*
 * Lets the user pick a place on an AMap 2D map and hands it back to the caller as a
 * MapSelectResult. Startup checks that GPS is on and location permission is held, then asks for
 * one location fix. That fix, or a tapped search suggestion, moves the camera through
 * setMapCenter. When the camera stops, reverse geocoding fills selectAddress and city, and the
 * title bar's right text returns them with latlng. Text typed in the search box is debounced
 * through handler into input-tip queries limited to the current city, whose results fill the
 * suggestion list.
 */
package cn.com.cynoro.iot.light.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.adapter.MapSearchTipsAdapter
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.bean.MapSelectResult
import cn.com.cynoro.iot.light.databinding.ActivityMapSelectBinding
import cn.com.cynoro.iot.light.manager.LocationManager
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.log.ULog
import cn.com.cynoro.tool.dialog.RequestPermissionDialog
import cn.com.cynoro.tool.utils.AppSettingUtils
import cn.com.cynoro.tool.utils.CollectionUtils
import cn.com.cynoro.tool.utils.DialogUtils
import cn.com.cynoro.tool.utils.KeyboardUtils
import cn.com.cynoro.tool.utils.NetworkUtils
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.tool.widget.SimpleTextWatcher
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.just.agentweb.AgentWebUtils

/**
 * Implements the AMap callback interfaces itself, so the location client, camera, tip query and
 * geocoder all report back into the shared fields latlng, city and selectAddress.
 */
class MapSelectActivity : BaseActivity<ActivityMapSelectBinding>(), PoiSearch.OnPoiSearchListener,
    Inputtips.InputtipsListener, AMapLocationListener, AMap.OnCameraChangeListener,
    GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Taken from mapView once in init; initMap and addMarkersToMap dereference it with !!, so both
     * depend on init having run first.
     */
    private var aMap: AMap? = null
    private var markerOption: MarkerOptions? = null
    private var marker: Marker? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    private var searchTipsAdapter: MapSearchTipsAdapter? = null
    /**
     * Acts as the city filter for input tips, and as the city in the returned result, until the
     * first successful reverse geocode replaces it.
     */
    private var city = "北京"
    private val searchTimeThreshold = 300//搜索提示输入监听延时时间
    /**
     * The debounce message id; a message with this id is either pending or absent, never queued
     * twice, because afterTextChanged removes it before posting.
     */
    private val MSG_SEARCH_TIPS = 1
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * Null means no denial dialog is on screen; onDenied reads it to avoid stacking a second
     * dialog, and only the settings button resets it.
     */
    var showPermissionDeniedDialog: Dialog? = null
    private var latlng =
        LatLng(39.91746, 116.396481)//设置初始位置为天安门
    /**
     * Stays empty until onRegeocodeSearched succeeds; it is the address text placed in the result.
     */
    private var selectAddress = ""

    private val locationManager = LocationManager()
    /**
     * Runs when the user comes back from the system location settings; the permission flow only
     * continues if GPS is now on, otherwise the page stays as it is with the map hidden.
     */
    private val locSwitchForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (NetworkUtils.isOPenGPS(this@MapSelectActivity)) {
            checkLocationPermission()
        }
    }
    val locPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

    }


    /**
     * Bound to the main looper, so the tip query starts on the UI thread; onDestroy sets it to
     * null, which turns later calls through handler? into no-ops.
     */
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_SEARCH_TIPS) {
                // Reads the box text when the delay expires, not when the change happened, so
                // quick typing of "a", "ab", "abc" within 300 ms sends one query for "abc".
                val inputTips = InputtipsQuery(binding.etMapSelect.text.toString(), city)
                val inputTipsAction = Inputtips(this@MapSelectActivity, inputTips)
                inputTipsAction.setInputtipsListener(this@MapSelectActivity)
                inputTipsAction.requestInputtipsAsyn()

            }
        }

    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_map_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapView needs each lifecycle call forwarded; this one must come before init reads
        // binding.mapView.map.
        binding.mapView.onCreate(savedInstanceState)
        init()

    }

    private fun init() {
        if (aMap == null) {
            aMap = binding.mapView.map
            // Kept hidden so the unmoved default camera is never shown; setMapCenter makes the map
            // visible once there is a real position.
            binding.mapView.visibility = View.INVISIBLE
        }
        initMap()
        checkLocationSwitch()
        binding.etMapSelect.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty: it hides the list and posts no new query.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    handler?.removeMessages(MSG_SEARCH_TIPS)
                    handler?.sendEmptyMessageDelayed(MSG_SEARCH_TIPS, searchTimeThreshold.toLong())
                } else {
                    binding.rvMapSelectSearchTips.visibility = View.GONE
                }
            }
        })
        // When focus arrives while the hint holds a geocoded address rather than the default
        // prompt, the address is copied into the text, which fires the watcher and starts a tip
        // query for it.
        binding.etMapSelect.setOuterFocusChangeListener { v, hasFocus ->
            if (hasFocus && !TextUtils.isEmpty(binding.etMapSelect.hint) && binding.etMapSelect.hint != getString(
                    R.string.search_address
                )
            ) {
                binding.etMapSelect.setText(binding.etMapSelect.hint)
            }
        }
        searchTipsAdapter = MapSearchTipsAdapter()
        binding.rvMapSelectSearchTips.layoutManager = LinearLayoutManager(this)
        binding.rvMapSelectSearchTips.adapter = searchTipsAdapter
        // Clearing the text takes the watcher's empty branch and hides the list; moving focus to
        // llEditRoot takes it away from the search box before the camera moves. tip.point is
        // non-null here because onGetInputtips drops tips without a point.
        searchTipsAdapter!!.setOnItemClickListener { adapter, view, position ->
            binding.rvMapSelectSearchTips.visibility = View.GONE
            binding.etMapSelect.setText("")
            binding.llEditRoot.isFocusable = true
            binding.llEditRoot.isFocusableInTouchMode = true
            binding.llEditRoot.requestFocus()
            KeyboardUtils.hideKeyboard(this)
            val tip = searchTipsAdapter!!.data[position]
            latlng = LatLng(tip.point.latitude, tip.point.longitude)
            setMapCenter()
        }
        binding.mapSelectTitleBar.setOnRightTextClickListener {
            if (TextUtils.isEmpty(selectAddress)) {
                ULog.e("选择地址为空！")
                finish()
            }
            // The coordinates come from latlng, which follows the map centre once a camera move
            // finishes, together with selectAddress and city.
            val result = MapSelectResult(city, selectAddress, latlng.latitude, latlng.longitude)
            val intent = Intent()
            // The caller reads the result under this key; putExtra accepts MapSelectResult only as
            // a Parcelable or Serializable.
            intent.putExtra("extra_select_address", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    private fun initMap() {
        locationClient = AMapLocationClient(applicationContext)
        locationOption = AMapLocationClientOption()
        //声明定位callback对象
        locationClient?.setLocationListener(this)
        //设置定位模式
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔
        locationOption?.interval = -1000
        //设置是否单次定位
        locationOption?.isOnceLocation = true
        // Replaced by setGeoLanguage a few lines down; the language used is decided by the two
        // checks that follow.
        locationOption?.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN)
        var language = AMapLocationClientOption.GeoLanguage.ZH
        var amapLanguage = "en"
        // Location geocoding defaults to Chinese and switches to English for any fixed language
        // starting with "en", while the map and search services default to "en" and use "zh_cn"
        // only on an exact case-insensitive match. For example, "zh_TW" gives Chinese location
        // text but an English map.
        if (PhoneUtils.getFixedLanguage().startsWith("en")) {
            language = AMapLocationClientOption.GeoLanguage.EN
        }
        if (PhoneUtils.getFixedLanguage()
                .equals("zh_cn", ignoreCase = true)
        ) {
            amapLanguage = "zh_cn"
        }
        aMap?.setMapLanguage(amapLanguage)
        ServiceSettings.getInstance().language = amapLanguage
        locationOption?.setGeoLanguage(language)
        locationClient?.setLocationOption(locationOption)
        // This listener drives the whole selection: every finished camera move leads to a reverse
        // geocode.
        aMap!!.setOnCameraChangeListener(this)
    }


    /**
     * From Android S on, only coarse location is checked; below that, both fine and coarse must be
     * held. If they are, requestPermission runs at once; otherwise an explanation dialog comes
     * first, and dismissing it with isOk false leaves the page without a location request.
     */
    private fun checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (AgentWebUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission()
                return
            }
        } else {
            if (AgentWebUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) && AgentWebUtils.hasPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                requestPermission()
                return
            }
        }
        RequestPermissionDialog(this@MapSelectActivity, getString(R.string.str_app_name)).setPermissionName(getString(
            R.string.str_request_gps_permission))
            .setPermissionDesc(
                getString(
                    R.string.str_gps_weather_data_device
                )
            )
            .setClickListener { isOk ->
                if (isOk) {
                    requestPermission()
                }
            }.show()
    }

    /**
     * LocationManager decides whether to prompt. A grant starts the one-shot fix, whose result
     * arrives in onLocationChanged.
     */
    private fun requestPermission() {
        locationManager.checkLocationPermission(object : LocationManager.RequestCallback {
            override fun onGranted() {
                locationClient?.startLocation()
            }

            override fun onDenied() {
                if (showPermissionDeniedDialog == null) {
                    showPermissionDeniedDialog = DialogUtils.showDialog(
                        mContext, R.string.take_location,
                        R.string.take_location_weather_mes, R.string.cancel, 0, 0,
                        object : DialogUtils.Companion.CallBack {
                            // Declining closes the picker without setting a result.
                            override fun leftClick() {
                                super.leftClick()
                                finish()
                            }

                            // The field is cleared first, so a later denial can open a new dialog
                            // after the user comes back from app settings.
                            override fun rightClick() {
                                super.rightClick()
                                showPermissionDeniedDialog = null
                                AppSettingUtils.gotoAppDetailForResult(locPermission)
                            }

                        })
                } else {
                    ULog.d("manul showPermissionDeniedDialog is showing")
                }
            }

        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishAfterTransition()
    }

    private fun checkLocationSwitch() {
        // This is the first LocationManager call in the class; every later one (checkLocation,
        // checkLocationPermission, release) is reached only after it.
        locationManager.init(this)
        if (NetworkUtils.isOPenGPS(this)) {
            checkLocationPermission()
        } else {
            locationManager.checkLocation(R.string.request_location,
                R.string.request_loction_home,
                0,
                0,
                object : LocationManager.SwitchCallback {
                    // Refusing to turn on location services closes the picker.
                    override fun cancel() {
                        super.cancel()
                        finish()
                    }

                    override fun toSetting() {
                        locSwitchForResult.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }

                })
        }
    }

    //添加标记
    private fun addMarkersToMap() {
        //清理之前的图标
        if (marker != null) {
            marker?.hideInfoWindow()
            marker?.remove()
        }

        markerOption = MarkerOptions()
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.home_ic_cur_location
                    )
                )
            ).position(latlng).title("标题").snippet("详细信息").draggable(true)

        marker = aMap!!.addMarker(markerOption)
        marker?.showInfoWindow()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        locationClient?.stopLocation()
    }

    /**
     * Pending debounce messages are cleared so a tip query cannot start after destruction; the
     * location listener is unregistered before the client is destroyed and dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        locationManager.release()
        locationOption = null
        locationClient?.unRegisterLocationListener(this)
        locationClient?.onDestroy()
        locationClient = null
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {

    }

    /**
     * On success, tips without a point are dropped and at most 10 are kept. For example, 14 tips
     * with 2 lacking a point leave 12, then the first 10. A null list gives an empty one, which
     * hides the list. On any other code only a log is written, so the previous suggestions stay as
     * they were.
     */
    override fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            var tipsList: MutableList<Tip> = ArrayList()
            tipList?.let {
                tipsList = it.filter { tip -> tip.point != null }.toMutableList()
                // 最多显示10条提示
                if (tipsList.size > 10) {
                    tipsList = tipsList.subList(0, 10)
                }
            }
            searchTipsAdapter?.setList(tipsList)
            if (CollectionUtils.isEmpty(tipsList)) {
                binding.rvMapSelectSearchTips.visibility = View.GONE
            } else {
                binding.rvMapSelectSearchTips.visibility = View.VISIBLE
            }
        } else {
            ULog.e("onGetInputtips eror : $rCode")
        }
    }

    override fun initView() {
        // Marks the privacy notice as shown and agreed for both the location SDK and the search
        // services SDK, which are used later by the location client, input tips and geocoder.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
        // The title bar's back icon and colours follow isNightNow: a white icon on black at night,
        // a black icon on the day background otherwise.
        if (isNightNow()) {
            binding.mapSelectTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.mapSelectTitleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.mapSelectTitleBar.setBackgroundColor(resources.getColor(R.color.black))
        } else {
            binding.mapSelectTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.mapSelectTitleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.mapSelectTitleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // Only errorCode 0 moves the map. On any other code, or a null location, only a log is
        // written, so if no earlier move happened the map stays hidden.
        if (amapLocation != null && amapLocation.errorCode == 0) {
            ULog.d("定位成功: " + amapLocation.toStr())
            latlng = LatLng(amapLocation.latitude, amapLocation.longitude);
            setMapCenter()
        } else {
            ULog.e(
                "location Error, ErrCode:"
                        + amapLocation?.errorCode + ", errInfo:"
                        + amapLocation?.errorInfo
            )
        }
    }

    /**
     * Animates to latlng over 300 ms at zoom 15 with no tilt or bearing. The end of the animation
     * reaches onCameraChangeFinish, which reverse geocodes the new centre.
     */
    private fun setMapCenter() {
        aMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latlng, 15f, 0f, 0f
                )
            ), 300, null
        )
        binding.mapView.visibility = View.VISIBLE
    }

    /**
     * Fires during any camera movement, including user drags: the hint goes back to the default
     * prompt, so the focus listener stops copying it, and emptying the text takes the watcher's
     * branch that hides the list.
     */
    override fun onCameraChange(cameraPosition: CameraPosition) {
        binding.etMapSelect.setHint(getString(R.string.search_address))
        binding.etMapSelect.setText("")
        binding.rvMapSelectSearchTips.visibility = View.GONE
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        ULog.d("onCameraChangeFinish: $cameraPosition")
        val latLng = cameraPosition.target
        // latlng becomes the actual resting centre, which replaces the point from a fix or tip and
        // is what the confirm action returns.
        latlng = latLng
        getGeocodeSearch(latLng)
    }

    private fun getGeocodeSearch(latLng: LatLng) {
        // Created once and reused; the listener is set again on every call. Each finished camera
        // move issues its own asynchronous query, so after quick successive moves the last result
        // to arrive sets the fields.
        if (geocodeSearch == null) {
            geocodeSearch = GeocodeSearch(this)
        }
        geocodeSearch!!.setOnGeocodeSearchListener(this)
        // Searches around the point within a 1000 radius, with "autonavi" given as the coordinate
        // type of the point.
        val query = RegeocodeQuery(
            LatLonPoint(latLng.latitude, latLng.longitude),
            1000f,
            "autonavi"
        )
        geocodeSearch!!.getFromLocationAsyn(query)
    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, i: Int) {
        // Only result code 1000 is handled; any other code leaves the address, hint and city
        // unchanged.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.regeocodeAddress != null) {
                // The address is the district text followed directly by the township text, with no
                // separator, so district "A" and township "B" give "AB".
                val formatAddress =
                    regeocodeResult.regeocodeAddress.district + regeocodeResult.regeocodeAddress.township
                selectAddress = formatAddress
                binding.tvCurLocationBubble.text = formatAddress
                binding.etMapSelect.hint = formatAddress
                if (binding.etMapSelect.hasFocus()) {
                    // Setting the text while focused fires the watcher, and the 300 ms delay means
                    // the query it starts sees the city assigned below.
                    binding.etMapSelect.setText(formatAddress)
                    binding.etMapSelect.setSelection(formatAddress.length)
                }
                binding.tvCurLocationBubble.visibility = View.VISIBLE
                // Updates the city used to filter later tip queries and placed in the result.
                city = regeocodeResult.regeocodeAddress.city
            }
        }
    }

    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {

    }


}
