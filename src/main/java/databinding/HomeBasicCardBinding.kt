/*
 * Inflates or binds the basic home card layout and exposes the BasicCardView inside it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import basecard.BasicCardView
import net.wellavik.launcher.R

/** The views of layout/home_basic_card: the title above the basic card. */
class HomeBasicCardBinding private constructor(
    val root: View,
    val card: BasicCardView,
) {

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HomeBasicCardBinding {
            val root = inflater.inflate(R.layout.home_basic_card, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind receives the card's own root, not parent, because inflation is always detached.
            return bind(root)
        }

        /**
         * Throws a NullPointerException if root has no card view.
         */
        fun bind(root: View) = HomeBasicCardBinding(root, root.findViewById<BasicCardView>(R.id.card)!!)
    }
}
