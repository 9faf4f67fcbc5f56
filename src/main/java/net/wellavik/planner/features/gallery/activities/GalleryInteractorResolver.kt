/*
 * Gives a () -> GalleryInteractor that asks Koin for a GalleryInteractor in the scope belonging to
 * the given component, with the qualifier and parameters fixed at construction.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import interactors.GalleryInteractor
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GalleryInteractorResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> GalleryInteractor {

    /**
     * Koin picks the definition by class plus qualifier; with a null qualifier the unqualified
     * GalleryInteractor definition is returned, and each call repeats the lookup.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): GalleryInteractor =
        callbacks.getKoinScope().get(GalleryInteractor::class, qualifier, parameters)
}
