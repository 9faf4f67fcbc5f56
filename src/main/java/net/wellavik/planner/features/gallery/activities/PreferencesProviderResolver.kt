package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import ru0.a_2

internal class PreferencesProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> PreferencesProvider {
    /**
     * Resolves anew on each call. The qualifier and parameters are forwarded as given.
     */
    override fun invoke(): PreferencesProvider =
        au0.a_2.a(callbacks).b(PreferencesProvider::class, qualifier, parameters)
}
