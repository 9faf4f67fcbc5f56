/*
 * Lists vendors from an observable list, one filter_vendor_item row each with name and image. Taps
 * go to FiltersViewModel.onVendorSelected. Once attached, the adapter redraws the whole list on
 * every queued change.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import filters.FiltersViewModel
import net.wellavik.data.network.models.vendors.ProvidersVendor
import net.wellavik.launcher.R
import observable.ObservableMutableList

/**
 * The vendors the filters' search found, shown as the list changes while [lifecycleOwner] is
 * active; a tap opens the vendor.
 */
class VendorFiltersAdapter(
    private val vendors: ObservableMutableList<ProvidersVendor>,
    var lifecycleOwner: LifecycleOwner,
    private val viewModel: FiltersViewModel
) : RecyclerView.Adapter<VendorFiltersAdapter.Row>() {

    /**
     * Observing starts only when the adapter is attached to a RecyclerView, and attaching again
     * registers another observer. lifecycleOwner is read at attach time, so a new owner must be
     * set before then.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        vendors.observeQueue(lifecycleOwner) { notifyDataSetChanged() }
    }

    override fun getItemCount(): Int = vendors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.filter_vendor_item, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) = holder.bind(vendors[position])

    inner class Row(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.filter_vendor_image)!!
        private val name: TextView = view.findViewById(R.id.filter_vendor_name)!!

        fun bind(vendor: ProvidersVendor) {
            name.text = vendor.name
            FiltersViewModel.loadImage(image, vendor.image)
            // The click listener is replaced on every bind, so a recycled row opens the vendor it
            // now shows.
            itemView.setOnClickListener { viewModel.onVendorSelected(vendor) }
        }
    }
}
