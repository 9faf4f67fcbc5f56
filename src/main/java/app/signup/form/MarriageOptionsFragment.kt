/*
 * Shows two choices, getting married or attending as a guest, and forwards a tap on either one to
 * the callback given to create. Besides the binding and those two callbacks, the fragment keeps no
 * state of its own.
 */
package app.signup.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.MarriageOptionsBinding

class MarriageOptionsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; setupOptions runs within that window.
     */
    private var binding: MarriageOptionsBinding? = null

    private var onGettingMarriedClicked: (() -> Unit)? = null
    private var onImGuestClicked: (() -> Unit)? = null

    companion object {
        fun create(
            onGettingMarriedClicked: (() -> Unit)?,
            onImGuestClicked: (() -> Unit)?
        ) =
            MarriageOptionsFragment().apply {
                this.onGettingMarriedClicked = onGettingMarriedClicked
                this.onImGuestClicked = onImGuestClicked
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return MarriageOptionsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Dropped so the view hierarchy is not held once the view is destroyed while the fragment
        // lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { setupOptions(it) }
    }

    private fun setupOptions(binding: MarriageOptionsBinding) {
        // A null callback from create makes the matching option do nothing when tapped.
        binding.gettingMarried.setSafeOnClickListener { onGettingMarriedClicked?.invoke() }
        binding.guest.setSafeOnClickListener { onImGuestClicked?.invoke() }
    }

}
