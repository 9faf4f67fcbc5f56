package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import ru0.a_2

internal class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> AnalyticsUtils {
    /**
     * A fresh lookup happens on each call. This class caches nothing.
     */
    override fun invoke(): AnalyticsUtils = au0.a_2.a(callbacks).b(AnalyticsUtils::class, qualifier, parameters)
}
