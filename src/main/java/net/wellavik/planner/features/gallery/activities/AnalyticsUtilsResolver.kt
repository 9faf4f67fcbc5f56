/*
 * Wraps a Koin lookup of AnalyticsUtils in a () -> AnalyticsUtils function object; the component
 * passed as callbacks decides which Koin scope is searched.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsUtils {
    /**
     * Uses the component's own scope when it is a Koin scope component, otherwise the root scope;
     * a null qualifier selects the unqualified definition and null parameters pass none.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AnalyticsUtils = callbacks.getKoinScope().get(AnalyticsUtils::class, qualifier, parameters)
}
