/*
 * Resolves FlagSystemManager from the Koin scope of a component each time it is called as a () ->
 * FlagSystemManager, forwarding an optional qualifier and parameter definition.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import flags.FlagSystemManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FlagSystemManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FlagSystemManager {

    /**
     * The parameters lambda is not evaluated here but passed to Koin on each call, so what it
     * yields is decided at lookup time rather than when this object is built.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FlagSystemManager =
        callbacks.getKoinScope().get(FlagSystemManager::class, qualifier, parameters)
}
