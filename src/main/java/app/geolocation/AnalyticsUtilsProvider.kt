package app.geolocation

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class AnalyticsUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ru0.a_2?,
    private val parametersProvider: (() -> Any?)?,
) : () -> AnalyticsUtils {
    /**
     * Each call asks the resolver again; this class keeps no instance.
     */
    override fun invoke(): AnalyticsUtils =
        au0.a_2.a(callbacks).b(AnalyticsUtils::class,qualifier,parametersProvider)
}
