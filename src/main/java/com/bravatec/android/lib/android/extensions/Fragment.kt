package com.bravatec.android.lib.android.extensions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/** Whether a fragment of the navigation graph is the one shown or is kept hidden behind it. */
enum class CustomNavGraphState { HIDDEN, SHOWN }

/** Registers (call it while the fragment is created) a launcher whose results go to [onResult]. */
fun Fragment.observeActivityResult(onResult: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult(it) }

/**
 * A hidden fragment is held at STARTED (paused), a shown one may resume. Does nothing for a
 * fragment that is not added or whose manager has already saved its state.
 */
fun Fragment.safetyChangeLifecycleState(state: CustomNavGraphState) {
    if (!isAdded || parentFragmentManager.isStateSaved) return
    val max = if (state == CustomNavGraphState.HIDDEN) Lifecycle.State.STARTED else Lifecycle.State.RESUMED
    parentFragmentManager.beginTransaction().setMaxLifecycle(this, max).commitNow()
}

/** Applies the same hidden or shown state to the fragment's children. */
fun Fragment.manageChildrenLifecycle(hidden: Boolean) {
    if (!isAdded) return
    val state = if (hidden) CustomNavGraphState.HIDDEN else CustomNavGraphState.SHOWN
    childFragmentManager.fragments.forEach { it.safetyChangeLifecycleState(state) }
}
