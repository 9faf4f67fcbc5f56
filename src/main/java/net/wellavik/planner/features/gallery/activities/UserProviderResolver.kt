package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import ru0.a_2
import user.UserProvider

internal class UserProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> UserProvider {
    /**
     * Resolved on every call, with the stored qualifier and parameters.
     */
    override fun invoke(): UserProvider = au0.a_2.a(callbacks).b(UserProvider::class, qualifier, parameters)
}
