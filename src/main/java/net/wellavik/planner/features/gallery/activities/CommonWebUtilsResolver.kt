/*
 * Hands out CommonWebUtils through Koin: the stored component, qualifier and parameters stay
 * unchanged and are only used when the object is invoked as a () -> CommonWebUtils.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import web.CommonWebUtils

internal class CommonWebUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CommonWebUtils {

    /**
     * Resolution is deferred to this call, so the definition must be registered by then; if Koin
     * finds none matching class and qualifier it throws instead of returning null.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CommonWebUtils =
        callbacks.getKoinScope().get(CommonWebUtils::class, qualifier, parameters)
}
