package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import ru0.a_2
import web.CommonWebUtils

internal class CommonWebUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> CommonWebUtils {

    /**
     * Looked up on every call with the same qualifier and parameters.
     */
    override fun invoke(): CommonWebUtils =
        au0.a_2.a(callbacks).b(CommonWebUtils::class, qualifier, parameters)
}
