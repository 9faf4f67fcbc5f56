/*
 * Holds typed references to the countdown layout's views, including its nested time-unit and
 * action bindings. inflate creates the root, attaches it on request, and passes it to bind, which
 * finds each view by id and throws if one is missing.
 */
package app.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import net.wellavik.launcher.R

/** The views of layout/countdown: the background photo, the time units over it and the photo actions. */
class CountdownBinding private constructor(
    val root: View,
    val backgroundImage: ImageView,
    val timeUnits: TimeUnitsBinding,
    val actionsView: ActionsBinding,
) {

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): CountdownBinding {
            val root = inflater.inflate(R.layout.countdown, parent, false)
            // The root is inflated unattached and then added by hand, so with attachToParent true
            // but no parent it stays unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = CountdownBinding(
            root,
            root.findViewById(R.id.background_image)!!,
            TimeUnitsBinding.bind(root.findViewById(R.id.time_units)!!),
            ActionsBinding.bind(root.findViewById(R.id.actions_view)!!),
        )
    }
}
