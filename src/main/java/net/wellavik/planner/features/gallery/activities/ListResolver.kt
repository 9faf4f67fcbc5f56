package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import ru0.a_2

internal class ListResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> List<*> {
    /**
     * Requested by raw List::class, so the element type is unchecked.
     */
    override fun invoke(): List<*> = au0.a_2.a(callbacks).b(List::class, qualifier, parameters)
}
