/*
 * Provides PreferencesProvider lazily from Koin: the object behaves as a () -> PreferencesProvider
 * and performs the lookup in the component's scope only when called.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PreferencesProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferencesProvider {
    /**
     * Opting into KoinInternalApi is required for getKoinScope; the qualifier picks among several
     * PreferencesProvider definitions, and null means the default one.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): PreferencesProvider =
        callbacks.getKoinScope().get(PreferencesProvider::class, qualifier, parameters)
}
