package net.wellavik.planner.features.gallery.activities

import android.content.ComponentCallbacks
import navigation.PlannerDeepNavigationController
import ru0.a_2

internal class PlannerDeepNavigationControllerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any)?
) : () -> PlannerDeepNavigationController {

    /**
     * Each invocation resolves the controller anew with the stored qualifier and parameters. No
     * instance is kept.
     */
    override fun invoke(): PlannerDeepNavigationController =
        au0.a_2.a(callbacks).b(PlannerDeepNavigationController::class, qualifier, parameters)
}
