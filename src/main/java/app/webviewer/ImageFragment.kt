/*
 * Shows one image from a URL passed in at creation, with a loading indicator over it. When the
 * view is created, loadUrlWithTarget gets two callbacks: the first shows the indicator and hides
 * the image, and the second hides the indicator and shows the bitmap. Both callbacks read the
 * fragment's binding at the moment they run, so a result that arrives after onDestroyView changes
 * nothing.
 */
package app.webviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible
import databinding.ImageBinding

class ImageFragment : Fragment() {

    companion object {
        fun newInstance(url: String?) = ImageFragment().apply {
            arguments = Bundle().apply { putString("imageUrl", url) }
        }
    }

    // Kept in the arguments, so a fragment made again by the system (a rotation) still has it.
    private val imageUrl: String? get() = arguments?.getString("imageUrl")
    private var binding: ImageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An existing binding is reused; otherwise the layout is inflated and kept.
        val root = binding?.root ?: run {
            binding = ImageBinding.inflate(inflater, container, false)
            binding?.root
        }

        // The cast is needed because the elvis branch is typed as nullable, though inflate has
        // just set the binding.
        return root as View
    }

    override fun onDestroyView() {
        // Cleared so that late image callbacks find null and skip the view updates.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { loadImage(it) }
    }

    private fun loadImage(binding: ImageBinding) {
        // The indicator is shown before the request starts, so it is visible even if neither
        // callback runs.
        binding.loading.visible()
        binding.image.loadUrlWithTarget(imageUrl, {
            this.binding?.let {
                it.loading.visible()
                it.image.invisible()
            }
        }, { bitmap ->
            this.binding?.let {
                it.loading.invisible()
                it.image.visible()
                it.image.setImageBitmap(bitmap)
            }
        })
    }
}
