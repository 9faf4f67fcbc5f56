package app.guestlist.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.signup.form.BudgetGuestFormFragment
import app.signup.form.MarriageOptionsFragment
import net.wellavik.launcher.R
import om0.SignupForm

/**
 * The signup steps' host: it owns the [SignupForm]. "Getting married" goes on to the guest count and
 * budget, whose button hands the answered form to [onDone]; "I'm a guest" closes it.
 */
class SignupScreen : Fragment() {

    private val signupForm = SignupForm()
    private var onDone: ((SignupForm) -> Unit)? = null

    companion object {
        fun create(onDone: (SignupForm) -> Unit) = SignupScreen().apply { this.onDone = onDone }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.signup_steps }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A step the system made again (a rotation) lacks the form and callbacks create() gave it,
        // so the step shown is made anew.
        val budget = childFragmentManager.fragments.any { it is BudgetGuestFormFragment }
        show(if (budget) budgetStep() else MarriageOptionsFragment.create({ show(budgetStep()) }, { close() }))
    }

    private fun budgetStep() = BudgetGuestFormFragment.create(getString(R.string.signup_continue), signupForm) {
        onDone?.invoke(signupForm)
        close()
    }

    private fun show(step: Fragment) = childFragmentManager.beginTransaction().replace(requireView().id, step).commit()

    private fun close() = parentFragmentManager.popBackStack()
}
