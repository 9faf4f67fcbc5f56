package app.screens

import android.app.Activity
import androidx.fragment.app.Fragment

/** A fragment shown as one of the app's screens. */
open class ScreenFragment : Fragment() {

    /** The activity showing this screen; null while it is detached. */
    fun screenActivity(): Activity? = activity
}
