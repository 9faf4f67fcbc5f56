package homescreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * A screen of layout [layoutId] on [viewModel]: once its view is made, its binding (if the view
 * has one) gets each view model of [buildViewModelMap] under its variable id, and the view's
 * lifecycle.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {

    abstract val viewModel: VM

    abstract val layoutId: Int

    open fun buildViewModelMap(): Map<Int, ViewModel> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.getTag(androidx.databinding.library.R.id.dataBinding) as? ViewDataBinding)?.let { binding ->
            binding.lifecycleOwner = viewLifecycleOwner
            buildViewModelMap().forEach { (id, viewModel) -> binding.setVariable(id, viewModel) }
            binding.executePendingBindings()
        }
    }
}
