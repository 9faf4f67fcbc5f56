/*
 * Resolves a List from the Koin scope of a component when invoked as a () -> List<*>.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ListResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> List<*> {
    /**
     * List::class carries no element type, so Koin tells list definitions apart only by the
     * qualifier; the result is typed List<*> for the same reason.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): List<*> = callbacks.getKoinScope().get(List::class, qualifier, parameters)
}
