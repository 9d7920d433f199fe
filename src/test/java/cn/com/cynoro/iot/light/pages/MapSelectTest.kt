package cn.com.cynoro.iot.light.pages

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.activity.MapSelectActivity
import cn.com.cynoro.iot.light.bean.MapSelectResult
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.widget.EasyTitleBar
import cn.com.cynoro.networkconfig.BleTestKit
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A point picked on the map returns to the weather card that asked for it. */
@RunWith(RobolectricTestRunner::class)
class MapSelectTest {
    private lateinit var cloud: CloudStandIn
    private val app = MyApplication.getInstance()

    @Before
    fun setUp() {
        cloud = startCloud()
        fetchToken()
    }

    @After
    fun tearDown() = cloud.stop()

    /** The main screen, its request for a place, and the map it opened, once a GPS fix has shown the map. */
    private fun openMapAtFix(): Triple<MainActivity, Intent, MapSelectActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BleTestKit.idle(300)
        tap(main.findViewById(R.id.rl_default_weather))
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MapSelectActivity::class.java.name, request.component!!.className)

        val map = Robolectric.buildActivity(MapSelectActivity::class.java, request).setup().get()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737; accuracy = 5f }
        // the GPS fix, given until AMap's location client (which registers on its own thread) has taken it
        awaitMain(30_000) {
            shadowOf(locations).simulateLocation(fix.apply { time = System.currentTimeMillis() })
            Thread.sleep(100)
            map.findViewById<View>(R.id.map_view).visibility == View.VISIBLE
        }
        BleTestKit.idle(1_000)
        return Triple(main, request, map)
    }

    @Test
    fun pickedPointReturnsToTheWeatherCard() {
        val (main, request, map) = openMapAtFix()

        tap(map.findViewById<EasyTitleBar>(R.id.map_select_title_bar).findViewById(R.id.tv_title_bar_right))
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        val picked = shadowOf(map).resultIntent.getSerializableExtra("extra_select_address") as MapSelectResult
        // AMap moves the GPS (WGS-84) fix onto its own GCJ-02 grid, a few hundred metres off
        assertEquals(31.2304, picked.latitude!!, 0.01)
        assertEquals(121.4737, picked.longitude!!, 0.01)

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(map).resultIntent)
        // (a weather place cached by an earlier start may show first)
        awaitMain { main.findViewById<TextView>(R.id.tv_location_address).text.toString() == picked.city }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_home_weather_has_address).visibility)
    }

    @Test
    fun pannedMapReturnsTheNewCentre() {
        val (_, _, map) = openMapAtFix()

        // the user pans the map to another spot, then confirms
        map.findViewById<MapView>(R.id.map_view).map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(31.40, 121.70)))
        BleTestKit.idle(1_000)
        tap(map.findViewById<EasyTitleBar>(R.id.map_select_title_bar).findViewById(R.id.tv_title_bar_right))
        val picked = shadowOf(map).resultIntent.getSerializableExtra("extra_select_address") as MapSelectResult
        assertEquals(31.40, picked.latitude!!, 0.001)
        assertEquals(121.70, picked.longitude!!, 0.001)
    }
}
