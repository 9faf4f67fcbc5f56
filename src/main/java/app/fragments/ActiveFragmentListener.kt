package app.fragments

import androidx.fragment.app.Fragment

/** Hears which screen is shown. */
fun interface ActiveFragmentListener {
    fun onActiveFragment(fragment: Fragment?)
}
