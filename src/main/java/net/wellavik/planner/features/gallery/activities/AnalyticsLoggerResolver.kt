package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import ru0.a_2

internal class AnalyticsLoggerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> AnalyticsLogger {
    /**
     * Looks the logger up on every call. Nothing is cached in this class.
     */
    override fun invoke(): AnalyticsLogger =
        au0.a_2.a(callbacks).b(AnalyticsLogger::class, qualifier, parameters)
}
