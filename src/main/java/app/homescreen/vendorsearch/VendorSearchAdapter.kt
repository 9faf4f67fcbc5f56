package app.homescreen.vendorsearch

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.R

/**
 * The vendors a search found, by name and place ([describe] gives both). The search always ends
 * its list with a blank item: that last row adds the typed vendor instead ([onAdd]).
 */
class VendorSearchAdapter<T>(
    private val describe: (T) -> Pair<String?, String?>,
    private val onSelected: (T) -> Unit,
    private val onAdd: () -> Unit
) : RecyclerView.Adapter<VendorSearchAdapter.Row>() {

    /** Hears the vendor picked from the list. */
    interface Listener {
        fun onVendorItemSelected(item: VendorSearchItemEntity)
    }

    var items: List<T> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.vendor_search_item, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        if (position == items.lastIndex) {
            holder.name.setText(R.string.vendor_search_add_unlisted)
            holder.location.text = null
            holder.itemView.setOnClickListener { onAdd() }
        } else {
            val (name, location) = describe(item)
            holder.name.text = name
            holder.location.text = location
            holder.itemView.setOnClickListener { onSelected(item) }
        }
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.vendor_search_item_name)!!
        val location: TextView = view.findViewById(R.id.vendor_search_item_location)!!
    }
}
