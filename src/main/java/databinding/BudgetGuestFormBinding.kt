/*
 * A ViewBinding for the guest-count and budget form. It has a field for each, each with a
 * not-decided toggle and its label, plus an action button. inflate inflates the layout and hands
 * the result to bind, which finds every view under that root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/** View binding of layout budget_guest_form. */
class BudgetGuestFormBinding private constructor(
    private val rootView: View,
    val guestCount: GPEditText,
    val guestCountNotDecided: CompoundButton,
    val guestCountNotDecidedLabel: View,
    val budget: GPEditText,
    val budgetNotDecided: CompoundButton,
    val budgetNotDecidedLabel: View,
    val actionButton: GPButton
) : ViewBinding {

    /**
     * When inflate attaches to a parent, LayoutInflater returns the parent, so this root and all
     * the lookups are the parent's rather than the form's own view.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java code call inflate on the class directly, without going through
         * Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BudgetGuestFormBinding =
            bind(inflater.inflate(R.layout.budget_guest_form, parent, attachToParent))

        /**
         * Every id must exist under root; a missing one throws a NullPointerException from the !!.
         */
        @JvmStatic
        fun bind(root: View) = BudgetGuestFormBinding(
            root,
            root.findViewById(R.id.guestCount)!!,
            root.findViewById(R.id.guestCountNotDecided)!!,
            root.findViewById(R.id.guestCountNotDecidedLabel)!!,
            root.findViewById(R.id.budget)!!,
            root.findViewById(R.id.budgetNotDecided)!!,
            root.findViewById(R.id.budgetNotDecidedLabel)!!,
            root.findViewById(R.id.actionButton)!!
        )
    }
}
