package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.android.network.NetworkManager
import ru0.a_2

internal class NetworkManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> NetworkManager {
    /**
     * Each call performs a new lookup. No instance is held by this class.
     */
    override fun invoke(): NetworkManager = au0.a_2.a(callbacks).b(NetworkManager::class, qualifier, parameters)
}
