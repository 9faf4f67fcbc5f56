/*
 * Looks up NetworkManager through Koin each time it is invoked as a () -> NetworkManager, using
 * the scope tied to the given component.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.android.network.NetworkManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class NetworkManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NetworkManager {
    /**
     * callbacks is held for this object's lifetime; the qualifier and parameters are forwarded
     * unchanged, and an unregistered NetworkManager makes Koin throw on this call.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): NetworkManager = callbacks.getKoinScope().get(NetworkManager::class, qualifier, parameters)
}
