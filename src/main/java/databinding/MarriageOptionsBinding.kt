/*
 * A ViewBinding for the marriage options layout, with its getting-married and guest choices as
 * plain views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of layout marriage_options. */
class MarriageOptionsBinding private constructor(
    private val rootView: View,
    val gettingMarried: View,
    val guest: View
) : ViewBinding {

    /**
     * When inflate attached to a parent, this is the parent view, because LayoutInflater returns
     * the parent in that case.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MarriageOptionsBinding =
            bind(inflater.inflate(R.layout.marriage_options, parent, attachToParent))

        /**
         * Both choices must be found under root, or !! throws a NullPointerException.
         */
        @JvmStatic
        fun bind(root: View) = MarriageOptionsBinding(
            root,
            root.findViewById(R.id.gettingMarried)!!,
            root.findViewById(R.id.guest)!!
        )
    }
}
