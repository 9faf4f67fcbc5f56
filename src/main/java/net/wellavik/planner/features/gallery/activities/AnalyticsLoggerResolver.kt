/*
 * Supplies an AnalyticsLogger on demand: invoking the object asks Koin, through the scope of the
 * given component, for a lookup, so it fits anywhere a () -> AnalyticsLogger is expected.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AnalyticsLoggerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsLogger {
    /**
     * getKoinScope is Koin internal API, hence the opt-in; nothing is cached, so each call repeats
     * the lookup and a missing definition makes Koin throw.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AnalyticsLogger =
        callbacks.getKoinScope().get(AnalyticsLogger::class, qualifier, parameters)
}
