package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import flags.FlagSystemManager
import ru0.a_2

internal class FlagSystemManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> FlagSystemManager {

    /**
     * Each call repeats the lookup. The result is never stored here.
     */
    override fun invoke(): FlagSystemManager =
        au0.a_2.a(callbacks).b(FlagSystemManager::class, qualifier, parameters)
}
