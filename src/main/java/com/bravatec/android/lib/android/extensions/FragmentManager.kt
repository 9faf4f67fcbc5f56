package com.bravatec.android.lib.android.extensions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Creates the fragment through fragmentFactory, so any custom factory is used, gives it args, then
 * adds it under tag and commits it with push as the primary navigation fragment.
 */
fun FragmentManager.addFragmentInstance(
        transaction: FragmentTransaction,
        classLoader: ClassLoader,
        containerId: Int,
        className: String,
        tag: String,
        args: Bundle? = null
) {
    val newFragmentInstance = this.fragmentFactory.instantiate(classLoader, className)
    newFragmentInstance.arguments = args
    transaction.add(containerId, newFragmentInstance, tag)
    transaction.push(newFragmentInstance)
}

/** The navOptions' animations, if any; an unset one (-1) is none (0). */
private fun FragmentTransaction.setAnimations(navOptions: NavOptions?) {
    navOptions?.let { setCustomAnimations(it.enterAnim.coerceAtLeast(0), it.exitAnim.coerceAtLeast(0), it.popEnterAnim.coerceAtLeast(0), it.popExitAnim.coerceAtLeast(0)) }
}

/**
 * Every branch ends in exactly one push, which commits the shared transaction. A fragment whose
 * class name matches destination.className gives its tag, so it is found again by tag.
 */
fun FragmentManager.navigateTo(
    destination: FragmentNavigator.Destination,
    containerId: Int,
    classLoader: ClassLoader,
    removePreviousFragments: Boolean = false,
    hasToShowSavedFragmentState: Boolean = true,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {

    // Try to find a fragment of the destination's class and reuse its tag
    var tagFragment: String? =
        fragments.firstOrNull { it.javaClass.name == destination.className }?.tag
    // Fall back to the destination id as tag
    tagFragment = tagFragment ?: destination.id.toString()
    // Init a fragment transaction
    val transaction = beginTransaction()
    transaction.setAnimations(navOptions)

    if (removePreviousFragments) {
        fragments.forEach { transaction.remove(it) }
        addFragmentInstance(
            transaction,
            classLoader,
            containerId,
            destination.className,
            tagFragment,
            args
        )
    } else {
        // Hiding instead of removing keeps the current fragment's view and state for a later show.
        primaryNavigationFragment?.let { lastFragment ->
            transaction.hide(lastFragment)
            lastFragment.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
            lastFragment.manageChildrenLifecycle(true)
        }
        // An untagged fragment is removed and re-added under its id as tag in this transaction, and
        // the push below commits it; the other fragments in the container stay.
        fragments.firstOrNull { it.tag.isNullOrEmpty() }
            ?.let { transaction.remove(it).add(containerId, it, it.id.toString()) }
        // Try to find an existing tagged fragment
        val existingFragment: Fragment? = findFragmentByTag(tagFragment)
        if (existingFragment == null) {
            // Add a brand new fragment instance
            addFragmentInstance(
                transaction,
                classLoader,
                containerId,
                destination.className,
                tagFragment,
                args
            )
        } else {
            // When false, the saved instance is dropped and a fresh one is created under the same
            // tag.
            if (hasToShowSavedFragmentState) {
                // Show an existing tagged fragment
                transaction.show(existingFragment)
                transaction.push(existingFragment)
                // Runs after push has committed the show (or queued it if commitNow failed).
                existingFragment.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
                existingFragment.manageChildrenLifecycle(false)
            } else {
                // Remove an existing tagged fragment
                transaction.remove(existingFragment)
                // Add a brand new fragment instance
                addFragmentInstance(
                    transaction,
                    classLoader,
                    containerId,
                    destination.className,
                    tagFragment,
                    args
                )
            }
        }
    }
}

/**
 * Detach destroys the current fragment's view but keeps the instance in the manager. Attach
 * rebuilds the view of an existing tagged fragment instead of creating a new one.
 */
fun FragmentManager.navigateWithoutPersistingTo(
    destination: FragmentNavigator.Destination,
    containerId: Int,
    classLoader: ClassLoader,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {

    // Try to find a fragment of the destination's class and reuse its tag
    var tagFragment: String? =
        fragments.firstOrNull { it.javaClass.name == destination.className }?.tag
    // Fall back to the destination id as tag
    tagFragment = tagFragment ?: destination.id.toString()
    // Init a fragment transaction
    val transaction = beginTransaction()
    transaction.setAnimations(navOptions)
    // Detach last fragment
    primaryNavigationFragment?.let { lastFragment ->
        transaction.detach(lastFragment)
    }
    // Try to find an existing tagged fragment
    val existingFragment: Fragment? = findFragmentByTag(tagFragment)
    if (existingFragment == null) {
        // Add a brand new fragment instance
        addFragmentInstance(
            transaction,
            classLoader,
            containerId,
            destination.className,
            tagFragment,
            args
        )
    } else {
        // Attach an existing tagged fragment
        transaction.attach(existingFragment)
        transaction.push(existingFragment)
    }
}

fun FragmentManager.setupForAccessibility() {
    // Only the top fragment stays visible to accessibility services
    addOnBackStackChangedListener {
        fragments.forEach {
            if (it.view != null) {
                // Only fragments.last() is exposed to accessibility services. Fragments without a
                // view are skipped.
                it.view?.importantForAccessibility =
                    if (it == fragments.last()) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
    }
}
