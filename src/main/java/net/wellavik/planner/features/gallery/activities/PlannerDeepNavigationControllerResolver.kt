/*
 * Defers the Koin lookup of PlannerDeepNavigationController until the object is invoked as a () ->
 * PlannerDeepNavigationController, searching the scope owned by the given component.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import navigation.PlannerDeepNavigationController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PlannerDeepNavigationControllerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PlannerDeepNavigationController {

    /**
     * Nothing is stored between calls, so whether two calls return the same controller depends on
     * how its Koin definition is declared, such as single or factory.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): PlannerDeepNavigationController =
        callbacks.getKoinScope().get(PlannerDeepNavigationController::class, qualifier, parameters)
}
