package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import interactors.GalleryInteractor
import ru0.a_2

internal class GalleryInteractorResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> GalleryInteractor {

    /**
     * Resolves on every call. The qualifier and parameters are passed unchanged.
     */
    override fun invoke(): GalleryInteractor =
        au0.a_2.a(callbacks).b(GalleryInteractor::class, qualifier, parameters)
}
