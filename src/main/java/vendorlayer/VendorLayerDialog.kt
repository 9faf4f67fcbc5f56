package vendorlayer

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer

/**
 * Suggests looking for vendors: the search opens the layer's page ([onSearch]), close closes the
 * overlays ([onClose]); once it is gone, [onDismissed].
 */
class VendorLayerDialog : DialogFragment() {

    private var layer = VendorLayer()
    private var onSearch: (String) -> Unit = {}
    private var onClose: () -> Unit = {}
    private var onDismissed: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.vendor_layer_title)
        .setMessage(R.string.vendor_layer_text)
        .setPositiveButton(R.string.vendor_layer_search) { _, _ -> layer.url?.let(onSearch) }
        .setNegativeButton(R.string.vendor_layer_close) { _, _ -> onClose() }
        .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }

    companion object {
        fun newInstance(layer: VendorLayer, onSearch: (String) -> Unit, onClose: () -> Unit, onDismissed: () -> Unit) =
            VendorLayerDialog().apply {
                this.layer = layer
                this.onSearch = onSearch
                this.onClose = onClose
                this.onDismissed = onDismissed
            }
    }
}
