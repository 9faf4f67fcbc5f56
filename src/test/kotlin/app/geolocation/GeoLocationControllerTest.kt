/*
 * Covers GeoLocationController inside the running app: how it keeps the geo preference id and the
 * last city, when the vendors tab's pages open LocationPermissionActivity, how a device fix
 * reaches a tab's page through JavaScript, and the scroll arithmetic of CollapsibleToolbarHelper.
 * Activities are built with Robolectric, and main-looper work is drained with idleMain after each
 * step that posts to it.
 */
package app.geolocation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FlagSystemManager
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.tabPage

class GeoLocationControllerTest : AppTest() {

    /**
     * A getter, so each use looks the controller up again from the container.
     */
    private val geo get() = get<GeoLocationController>()

    @Test
    fun `the geo preference id and the last city are kept, the home flag only while home cities are on`() {
        get<FlagSystemManager>().flags["isHomeCityEnabled"] = false
        geo.saveGeoPreferencesId("12")
        // A null save leaves the earlier id in place, so "12" is still read back.
        geo.saveGeoPreferencesId(null)
        assertEquals("12", geo.getGeoPreferencesId())
        geo.saveLastSelectedCity(Provider.City("1", "Lugo", "2", "Galicia", "3").apply { home = true })
        // The city was saved with home set, but it reads back false while isHomeCityEnabled is
        // off; turning the flag on afterwards makes the same stored city read back with home true,
        // so the flag is applied when reading.
        assertEquals(false, geo.getLastSelectedCity()!!.home)
        get<FlagSystemManager>().flags["isHomeCityEnabled"] = true
        assertEquals(Provider.City("1", "Lugo", "2", "Galicia", "3") to true, geo.getLastSelectedCity()!!.let { it to it.home })
        geo.clearSelectedCity()
        assertNull(geo.getLastSelectedCity())
    }

    @Test
    fun `the vendors tab's pages open the permission screen the first time and again after three days`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vendors = "${server.baseUrl}/vendors.php"
        // Simulates a page start in the current tab's web view and returns the class name of any
        // activity started in response, or null.
        fun pageStarted(url: String): String? {
            val webView = get<PlannerDeepNavigationController>().getCurrentScreen().let { it as WebViewFragment }.webView!!
            shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
            idleMain()
            return shadowOf(activity).nextStartedActivity?.component?.className
        }
        // On the first tab the vendors page opens nothing.
        assertNull(pageStarted(vendors))
        activity.selectTab(1)
        idleMain()
        // On the second tab, with no permission date saved yet, a vendors page opens the
        // permission screen even with a query string.
        assertEquals(LocationPermissionActivity::class.java.name, pageStarted("$vendors?page=2"))
        geo.savePermissionDate()
        assertNull(pageStarted(vendors))
        // Moving the saved date four days back (4 × 86,400,000 ms) puts it past the three-day
        // wait, so the screen opens again.
        get<PreferencesProvider>().putLong(key = "permissionActivityDateAppearance", value = System.currentTimeMillis() - 4 * 86_400_000L)
        assertEquals(LocationPermissionActivity::class.java.name, pageStarted(vendors))
    }

    @Test
    fun `a device fix goes to the tab's page and is kept, once per install`() {
        // Fine location is granted and a recent network fix is set before the activity starts, so
        // the coordinates the page receives are the ones set here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation("network", Location("network").apply {
            latitude = 42.5; longitude = -8.1; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        val tab = get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment
        geo.requestLocationIfNeeded(tab)
        idleMain()
        assertTrue(shadowOf(tab.webView!!).lastEvaluatedJavascript.contains("latitude: 42.5, longitude: -8.1"))
        assertEquals("42.5" to "-8.1", geo.getLatitudeString() to geo.getLongitudeString())
        // The coordinates are kept as strings, and hasUpdatedLocation then reports true.
        assertTrue(geo.hasUpdatedLocation())
        activity.finish()
    }

    @Test
    fun `a page's geoLocate without the permission asks for it, and once granted the page gets the fix`() {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation("network", Location("network").apply {
            latitude = 40.4; longitude = -3.7; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        // Without the permission, geoLocate only asks for fine location; the page gets its
        // coordinates once the result callback reports it granted.
        activity.tabPage.geoLocate()
        idleMain()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is set on the app before the callback, so the app's permission state agrees
        // with the result passed in.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleMain()
        val tab = get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment
        assertTrue(shadowOf(tab.webView!!).lastEvaluatedJavascript.contains("mobile_common_geoLocation({ coords: {latitude: 40.4, longitude: -3.7}"))
    }

    @Test
    fun `the toolbar offset follows the scroll, clamped to the toolbar's height, and expanding moves it by that height`() {
        // A stub toolbar 56 units high that records the toolbar offset, the content offset and the
        // last scroll, with the other members doing nothing.
        val toolbar = object : CollapsibleToolbar {
            var offset = 0f
            var content = 0f
            var last = 0f
            override val tabPosition = 0
            override fun getToolbarHeight() = 56f
            override fun collapseToolbar() = Unit
            override fun setContentOffset(position: Float) { content = position }
            override fun setTranslation(position: Float) = Unit
            override fun onScrolled(newScrollY: Int) = Unit
            override fun getToolbarOffset() = offset
            override fun setToolbarOffset(offset: Float) { this.offset = offset }
            override fun isScrollable() = false
            override fun isCollapsed() = false
            override fun getLastScrollY() = last
            override fun setLastScrollY(lastScrollY: Float) { last = lastScrollY }
            override fun matchesUrl(currentUrl: String) = false
        }
        CollapsibleToolbar.CollapsibleToolbarHelper.handleScroll(toolbar, 30)
        // A scroll of 30, within the height, moves both the toolbar and the content by 30.
        assertEquals(30f to 30f, toolbar.offset to toolbar.content)
        CollapsibleToolbar.CollapsibleToolbarHelper.handleScroll(toolbar, 500)
        // A scroll of 500 is clamped to the toolbar height converted by toPx.
        assertEquals(56f.toPx(), toolbar.offset)
        CollapsibleToolbar.CollapsibleToolbarHelper.handleScroll(toolbar, 0)
        // Scrolling back to 0 resets the offset and records 0 as the last scroll.
        assertEquals(0f to 0f, toolbar.offset to toolbar.last)
        CollapsibleToolbar.CollapsibleToolbarHelper.expandToolbar(toolbar)
        // Expanding sets both offsets to the unconverted height of 56.
        assertEquals(56f to 56f, toolbar.offset to toolbar.content)
    }
}
