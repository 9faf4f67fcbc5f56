/*
 * Resolves UserProvider from Koin for the given component whenever it is called as a () ->
 * UserProvider, with an optional qualifier and parameters.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import user.UserProvider

internal class UserProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> UserProvider {
    /**
     * When the component has its own Koin scope, this call only succeeds while that scope is open;
     * after it is closed Koin throws here.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): UserProvider = callbacks.getKoinScope().get(UserProvider::class, qualifier, parameters)
}
