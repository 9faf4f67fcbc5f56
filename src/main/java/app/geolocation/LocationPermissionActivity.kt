package app.geolocation

import android.Manifest
import android.os.Bundle
import androidx.core.app.ActivityCompat
import base.BaseActivity
import org.koin.android.ext.android.inject

/**
 * Asks for the fine location permission and notes when it asked, so the tabs ask again only
 * after some days. Its result is OK when the permission was granted.
 */
class LocationPermissionActivity : BaseActivity() {

    private val geoLocationController: GeoLocationController by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        geoLocationController.savePermissionDate()
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        setResult(if (geoLocationController.hasFineLocationPermission()) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    private companion object {
        const val REQUEST_CODE = 1
    }
}
