/*
 * Tracks the device location and the user's location-permission state, and keeps geo choices in
 * preferences. Preferences hold the geo preferences id, the fields of the last selected city, the
 * time the permission screen was last recorded and a flag saying an update was started. The
 * in-memory lastLocation only ever receives a fix whose latitude and longitude are both nonzero.
 * updateLocation sets the flag, builds a network location request and hands results to
 * LocationResultHandler, which stores the fix and passes it to a WebFragment page through
 * JavaScript. The permission screen is shown only when savePermissionDate has never run, or when
 * its stored time lies more than the window away from now.
 */
package app.geolocation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import app.screens.BaseWebScreen
import app.screens.WebFragment
import flags.FlagSystemManager
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import locationrequest.LocationRequestBuilder
import locationrequest.LocationRetryPolicy
import locationrequest.TimeoutDuration
import logging.Logger
import navigation.Navigator
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import app.providers.ui.VendorsTabView

/**
 * vendorsTabHomeUrl is the prefix that isVendorsTabUrl matches, and flagSystemManager decides
 * whether the saved home flag is read back.
 */
class GeoLocationController(
    private val appContext: Context,
    private val navigator: Navigator,
    private val vendorsTabHomeUrl: String,
    private val flagSystemManager: FlagSystemManager,
    private val preferencesProvider: PreferencesProvider
) {

    /**
     * Written only by LocationResultHandler and reset by clearLocation; the getters below still
     * apply the nonzero filter themselves.
     */
    private var lastLocation: Location? = null

    companion object {
        private const val PREFERENCE_KEY_GEO_PREFERENCES_ID = "PREFERENCE_KEY_GEO_PREFERENCES_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME = "PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME"
    }

    fun clearLocation() {
        lastLocation = null
    }

    /**
     * Null or empty ids are ignored, so an id stored earlier is kept rather than overwritten.
     */
    fun saveGeoPreferencesId(geoPreferencesId: String?) {
        if (!geoPreferencesId.isNullOrEmpty()) {
            preferencesProvider.putString(key = PREFERENCE_KEY_GEO_PREFERENCES_ID, value = geoPreferencesId)
        }
    }

    fun getGeoPreferencesId(): String {
        // Falls back to an empty string both through the default and when the provider returns
        // null, so callers never get null.
        return preferencesProvider.getString(key = PREFERENCE_KEY_GEO_PREFERENCES_ID, defaultValue = "") ?: ""
    }

    fun clearSelectedCity() {
        // Through the null city, every string key is written as null and the home flag as false,
        // which getLastSelectedCity then reads as no city.
        saveLastSelectedCity(null)
    }

    /**
     * All six keys are written on every call, so a city with some null fields erases older values
     * under those keys.
     */
    fun saveLastSelectedCity(city: Provider.City?) {
        preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID, value = city?.regionId)
        preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID, value = city?.townId)
        preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID, value = city?.geozoneId)
        preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME, value = city?.regionName)
        preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME, value = city?.townName)
        preferencesProvider.putBoolean(key = PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME, value = city?.home ?: false)
    }

    fun getLastSelectedCity(): Provider.City? {
        val regionId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID)
        val townId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID)
        val geozoneId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID)
        val regionName = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME)
        val townName = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME)
        val city = Provider.City(
            townId = townId,
            townName = townName,
            regionId = regionId,
            regionName = regionName,
            geozoneId = geozoneId
        )

        // Without the flag, the stored home value is not read and city.home is left as
        // Provider.City sets it.
        if (flagSystemManager.isHomeCityEnabled()) {
            city.home = preferencesProvider.getBoolean(key = PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME)
        }

        // The home flag is not part of this check, so a saved city whose only set field is home
        // still reads back as null.
        return if (city.regionId == null && city.townId == null && city.geozoneId == null && city.regionName == null
            && city.townName == null
        ) {
            null
        } else {
            city
        }
    }

    /**
     * The difference is taken as an absolute value, so a stored time in the future also counts. If
     * nothing was saved, the -1 default is far more than the window from now, so the method
     * returns true. A time saved 2 days ago gives 172800000, which is below the limit, so it
     * returns false.
     */
    fun isPermissionDialogExpired(): Boolean {
        // 259200000 ms = 3 days
        return (preferencesProvider.getLong(key = "permissionActivityDateAppearance", defaultValue = -1L) - Date().time)
            .absoluteValue > 259200000L
    }

    /**
     * Passes -1 as the request code and does nothing when fine permission is already granted.
     */
    fun requestLocationPermission(context: Context) {
        if (!hasFineLocationPermission()) {
            showLocationPermissionScreen(context, -1)
        }
    }

    fun requestLocationIfNeeded(view: BaseWebScreen) {
        // Once markLocationUpdateDone has set the persisted flag, this call does nothing.
        // updateLocation can still be called directly.
        if (hasFineLocationPermission() && !hasUpdatedLocation()) {
            updateLocation(view)
        }
    }

    fun updateLocation(screen: DeepScreen) {
        // The flag is set before the request starts, so a failed or filtered result still counts
        // as done for requestLocationIfNeeded.
        markLocationUpdateDone()

        // The request adds a cached "network" fix up to 2 hours old, then a live "network" request
        // with a 5-second timeout. The default is a bare Location whose coordinates are 0.0, so
        // the handler's zero filter discards it.
        val locationBuilder = LocationRequestBuilder(appContext)
            .addLastKnownLocation(
                "network",
                TimeoutDuration(2L, TimeUnit.HOURS),
                LocationRetryPolicy(null)
            )
            .addLocationRequest(
                "network",
                TimeoutDuration(5L, TimeUnit.SECONDS),
                LocationRetryPolicy(null)
            )
            .setDefaultLocation(Location("network"))
            .build()

        val onSuccess = LocationResultHandler(screen)
        val onFailure = ThrowableLogger

        // Successful results go to LocationResultHandler, and errors are only logged through
        // Logger.d.
        locationBuilder.subscribe(
            { location -> onSuccess.invoke(location) },
            { error -> onFailure.logError(error) }
        )
    }

    private fun setLastLocation(locationCapture: Location) {
        lastLocation = locationCapture
    }

    /**
     * Returns null both when there is no fix and when either coordinate is exactly 0.0.
     * getLongitudeString works the same way.
     */
    fun getLatitudeString(): String? {
        return lastLocation?.takeIf { it.latitude != 0.0 && it.longitude != 0.0 }?.latitude?.toString()
    }

    fun getLongitudeString(): String? {
        return lastLocation?.takeIf { it.latitude != 0.0 && it.longitude != 0.0 }?.longitude?.toString()
    }

    fun hasUpdatedLocation(): Boolean {
        return preferencesProvider.getBoolean(key = "hasDoneUpdateLocation", defaultValue = false)
    }

    fun hasRequestedPermissionBefore(): Boolean {
        return preferencesProvider.getLong(key = "permissionActivityDateAppearance", defaultValue = -1L) != -1L
    }

    fun hasFineLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * A null activity returns before any request is made. The answer arrives through the
     * activity's permission-result callback.
     */
    fun requestFineLocationPermission(activity: Activity?) {
        ActivityCompat.requestPermissions(
            activity ?: return,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            2
        )
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled.
     */
    fun isLocationServiceEnabled(): Boolean {
        val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    fun hasValidLocation(): Boolean {
        return lastLocation?.takeIf { it.latitude != 0.0 && it.longitude != 0.0 } != null
    }

    fun isVendorsTabUrl(urlString: String, tabPosition: Int): Boolean {
        // Only tab position 1 can match, and the URL must begin with vendorsTabHomeUrl.
        return tabPosition == 1 && urlString.startsWith(vendorsTabHomeUrl)
    }

    fun onTabUrlChanged(context: Context, urlString: String, requestCode: Int, currentTabPosition: Int) {
        if (isVendorsTabUrl(urlString, currentTabPosition) && !hasFineLocationPermission()) {
            showLocationPermissionScreen(context, requestCode)
        }
    }

    fun showLocationPermissionScreen(context: Context, requestCode: Int) {
        // This method never records the time itself; savePermissionDate must be called for the
        // window to apply. An IllegalStateException from the navigator is swallowed, so the caller
        // carries on.
        if (!hasRequestedPermissionBefore() || isPermissionDialogExpired()) {
            try {
                navigator.showLocationPermission(context, requestCode)
            } catch (exception: IllegalStateException) {
                // Ignored
            }
        }
    }

    fun savePermissionDate() {
        preferencesProvider.putLong(key = "permissionActivityDateAppearance", value = Date().time)
    }

    fun markLocationUpdateDone() {
        preferencesProvider.putBoolean(key = "hasDoneUpdateLocation", value = true)
    }

    fun requestLocationForScreen(screen: BaseWebScreen) {
        if (hasFineLocationPermission()) {
            updateLocation(screen)
        } else {
            requestFineLocationPermission(screen.getHostActivity())
        }
    }

    /**
     * Implementing Function1 lets the handler be invoked like a lambda, and being an inner class
     * lets it reach setLastLocation.
     */
    private inner class LocationResultHandler(private val deepScreen: DeepScreen) : Function1<Location?, Unit> {

        override fun invoke(location: Location?) {
            try {
                // Fixes with a zero coordinate are dropped silently. The two casts are
                // independent, so a screen that is both a WebFragment and a VendorsTabView gets
                // both the script and showLoading. If the page's function throws, the script's
                // catch calls appRemoveGeolocationPermission on the page bridge.
                location?.takeIf { it.latitude != 0.0 && it.longitude != 0.0 }?.let {
                    setLastLocation(it)
                    (deepScreen as? WebFragment)?.let { webFragment ->
                        webFragment.webView?.evaluateJavascript(
                            "try {mobile_common_geoLocation({ coords: {latitude: ${it.latitude}, longitude: ${it.longitude}}, timestamp: Date.now() }) }" +
                                " catch(err) { androidAppUsersProxy.appRemoveGeolocationPermission(); }"
                        )
                    }
                    (deepScreen as? VendorsTabView)?.showLoading()
                }
            } catch (throwable: Throwable) {
                // Any exception is printed and not rethrown, so a failure in the handler never
                // reaches the subscriber's error path.
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Single shared instance whose only job is to forward subscription errors to Logger.d.
     */
    private object ThrowableLogger {

        fun logError(throwable: Throwable) {
            Logger.d(throwable)
        }
    }
}
