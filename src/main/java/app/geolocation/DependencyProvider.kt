/*
 * Looks up a GeoLocationController in the Koin scope of the given component on every call. It
 * applies the optional qualifier and parameter definition.
 */
package app.geolocation

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks

class DependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProvider: ParametersDefinition?,
) : () -> GeoLocationController {
    /**
     * The opt-in is required because the scope lookup uses internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): GeoLocationController =
        callbacks.getKoinScope().get(GeoLocationController::class, qualifier, parametersProvider)
}
