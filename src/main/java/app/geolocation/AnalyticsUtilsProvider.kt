/*
 * Looks up an AnalyticsUtils instance in the Koin scope of the given component on every call. It
 * passes along the optional qualifier and parameter definition.
 */
package app.geolocation

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class AnalyticsUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProvider: ParametersDefinition?,
) : () -> AnalyticsUtils {
    /**
     * The opt-in is required because the scope lookup uses internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AnalyticsUtils =
        callbacks.getKoinScope().get(AnalyticsUtils::class, qualifier, parametersProvider)
}
