/*
 * Collects a guest count and a budget, each as a typed whole number or a not-decided switch, and
 * writes them into the shared SignupForm. The caller passes the button label, form and click
 * callback through create. Each edit to a text input or its switch goes through postValue into the
 * form's guestCount or budget LiveData. Observers tied to the view lifecycle then disable an input
 * while its value is NotDecided, and enable the action button only when both values are non-null.
 */
package app.signup.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import databinding.BudgetGuestFormBinding
import java.util.Currency
import java.util.Locale
import om0.SignupForm
import om0.SignupForm.Amount

class BudgetGuestFormFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that runs outside the view's
     * lifetime reads it through safe calls.
     */
    private var binding: BudgetGuestFormBinding? = null

    private var actionButtonText: String = ""
    private var formState: SignupForm? = null
    private var onActionButtonClicked: (() -> Unit)? = null

    companion object {
        /**
         * Fills the fields that are read once the view exists; a null callback makes the action
         * button do nothing on click.
         */
        fun create(
            actionButtonText: String,
            signupForm: SignupForm,
            onActionButtonClicked: (() -> Unit)?
        ) =
            BudgetGuestFormFragment().apply {
                this.actionButtonText = actionButtonText
                this.formState = signupForm
                this.onActionButtonClicked = onActionButtonClicked
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return BudgetGuestFormBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupView(it) }
        // With no form set, no observers are added and the inputs never post values.
        formState?.let { observeViewModel(it) }
    }

    private fun setupView(binding: BudgetGuestFormBinding) {
        setupGuestCountInput(binding)
        setupBudgetInput(binding)
        setupActionButton(binding)
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    private fun observeViewModel(form: SignupForm) {
        // Disables the field while its value is NotDecided; a null or a Value leaves it enabled,
        // so unchecking the switch re-enables typing.
        form.guestCount().observe(viewLifecycleOwner) {
            binding?.guestCount?.isEnabled = it !is SignupForm.Amount.NotDecided
        }
        form.budget().observe(viewLifecycleOwner) {
            binding?.budget?.isEnabled = it !is SignupForm.Amount.NotDecided
        }
        // Registered separately so the button is rechecked whenever either value changes.
        form.guestCount().observe(viewLifecycleOwner) { updateConfirmButton() }
        form.budget().observe(viewLifecycleOwner) { updateConfirmButton() }
    }

    private fun updateConfirmButton() {
        formState?.let {
            // A null value means the text was empty or not a whole number, so the button stays
            // disabled until both fields hold a Value or NotDecided.
            binding?.actionButton?.componentEnabled = it.guestCount().value != null && it.budget().value != null
        }
    }

    private fun setupActionButton(binding: BudgetGuestFormBinding) {
        binding.actionButton.text = actionButtonText
        binding.actionButton.setSafeOnClickListener {
            onActionButtonClicked?.invoke()
        }
        // Sets the button's first enabled state before onViewCreated adds the observers.
        updateConfirmButton()
    }

    private fun setupBudgetInput(binding: BudgetGuestFormBinding) {
        binding.budget.setOnTextChanged {
            formState?.budget()?.let { data -> postValue(binding.budget, binding.budgetNotDecided, data) }
        }
        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // supported country; the input then has no prefix.
        binding.budget.prefix = runCatching { Currency.getInstance(Locale.getDefault()).symbol }.getOrNull()
        // Toggling the switch here fires its checked-change listener below, which posts the new
        // value.
        binding.budgetNotDecidedLabel.setSafeOnClickListener {
            binding.budgetNotDecided.isChecked = !binding.budgetNotDecided.isChecked
        }
        binding.budgetNotDecided.setOnCheckedChangeListener { button, _ ->
            formState?.budget()?.let { data -> postValue(binding.budget, button, data) }
        }
    }

    private fun setupGuestCountInput(binding: BudgetGuestFormBinding) {
        binding.guestCount.setOnTextChanged {
            formState?.guestCount()?.let { data -> postValue(binding.guestCount, binding.guestCountNotDecided, data) }
        }

        binding.guestCountNotDecidedLabel.setSafeOnClickListener {
            binding.guestCountNotDecided.isChecked = !binding.guestCountNotDecided.isChecked
        }

        binding.guestCountNotDecided.setOnCheckedChangeListener { button, _ ->
            formState?.guestCount()?.let { data -> postValue(binding.guestCount, button, data) }
        }
    }

    // Posts NotDecided while the switch is checked, otherwise the typed number without the input's prefix
    private fun postValue(
        input: GPEditText,
        notDecided: CompoundButton,
        data: MutableLiveData<Amount<Int>>
    ) {
        // With prefix "$", the text "$120" gives Value(120), while "12a" or an empty text gives
        // null; while the switch is checked, the text is ignored.
        val value = when {
            notDecided.isChecked -> Amount.NotDecided
            else -> input.text?.let { text -> input.prefix?.let { text.removePrefix(it) } ?: text }?.toIntOrNull()?.let {
                Amount.Value(it)
            }
        }
        // postValue delivers on the main thread later, so observers and updateConfirmButton see
        // the change after this call returns.
        data.postValue(value)
    }
}
