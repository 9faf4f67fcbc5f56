package com.bravatec.android.lib.android.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * commitNow applies the transaction at once. If it throws IllegalStateException, the same
 * transaction is queued with commitAllowingStateLoss instead, so a push after the state was saved
 * still runs.
 */
fun FragmentTransaction.push(fragment: Fragment, isReorderingAllowed: Boolean = true) {
    this.setPrimaryNavigationFragment(fragment)
    this.setReorderingAllowed(isReorderingAllowed)
    try {
        this.commitNow()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        this.commitAllowingStateLoss()
    }
}
