package app.geolocation

import android.content.ComponentCallbacks

class DependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ru0.a_2?,
    private val parametersProvider: (() -> Any?)?,
) : () -> GeoLocationController {
    /**
     * Resolves a GeoLocationController on every call; no instance is kept here.
     */
    override fun invoke(): GeoLocationController =
        au0.a_2.a(callbacks).b(GeoLocationController::class,qualifier,parametersProvider)
}
