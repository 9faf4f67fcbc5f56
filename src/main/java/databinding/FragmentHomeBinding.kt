/*
 * Inflates the home fragment layout and looks up its toolbar, its connection error header and the
 * RecyclerView that holds the cards.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** The views of layout/home_fragment (the first home screen): toolbar, error header and the cards. */
class FragmentHomeBinding private constructor(
    val root: View,
    val toolbar: HomeScreenToolbar,
    val header: ConnectionErrorView,
    val recyclerView: RecyclerView
) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentHomeBinding {
            // Inflated detached and added by hand, so root is the home layout even when it is
            // attached to parent.
            val root = inflater.inflate(R.layout.home_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            // The lookups are forced with !!, so a missing id fails here instead of later in the
            // fragment.
            return FragmentHomeBinding(
                root, root.findViewById(R.id.toolbar)!!, root.findViewById(R.id.header)!!, root.findViewById(R.id.recyclerView)!!
            )
        }
    }
}
