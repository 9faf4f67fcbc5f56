/*
 * Flattens observable filter groups into one RecyclerView list, with sticky header rows using
 * filter_header and all other rows using filter_item. The layout id doubles as the view type, so
 * onCreateViewHolder inflates it directly and picks Header or Item from it. Each row keeps the
 * item it was last bound to, and its listeners send taps and city-search text to FiltersViewModel.
 * Header holders also observe the view model's city loading and error LiveData for as long as
 * lifecycleOwner lives.
 */
package adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import filtermodel.FilterGroup
import filtermodel.FilterItem
import filters.FiltersViewModel
import net.wellavik.launcher.R
import observable.ObservableMutableList

/**
 * The filter groups as one list: each group's items in turn, its header (item 0) first. The
 * location group's header holds the city search. A location, a found city or a link is chosen
 * with a tap; any other filter is checked with a tap.
 */
class FilterGroupsAdapter(
    private val groups: ObservableMutableList<FilterGroup>,
    private val viewModel: FiltersViewModel,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<FilterGroupsAdapter.Row>(), StickyHeaders {

    /**
     * Flattens every group on each call, so a lookup costs the total item count. For example,
     * groups of 3 and 2 items put the second group's header at position 3.
     */
    private fun item(position: Int): FilterItem = groups.flatMap { it.items }[position]

    /**
     * Must agree with item(): it is the sum of every group's item count.
     */
    override fun getItemCount(): Int = groups.sumOf { it.items.size }

    override fun isStickyHeader(position: Int): Boolean = item(position).kind == FilterItem.Kind.HEADER

    /**
     * Returning the layout resource id as the view type lets onCreateViewHolder inflate it without
     * a mapping.
     */
    override fun getItemViewType(position: Int): Int = if (isStickyHeader(position)) R.layout.filter_header else R.layout.filter_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any view type other than the header layout becomes a plain item row.
        return if (viewType == R.layout.filter_header) Header(view) else Item(view)
    }

    override fun onBindViewHolder(holder: Row, position: Int) = holder.bind(item(position))

    /**
     * Keeps the last bound item, so listeners that were set once at creation act on whatever row
     * the holder currently shows.
     */
    abstract class Row(view: View) : RecyclerView.ViewHolder(view) {
        // Assigned by bind, which must run before any listener reads it.
        lateinit var item: FilterItem

        open fun bind(item: FilterItem) {
            this.item = item
        }
    }

    /**
     * Shows a group's title. For the location group it also shows the city search field, whose
     * text changes go to the view model together with the bound header item.
     */
    private inner class Header(view: View) : Row(view) {
        private val title: TextView = view.findViewById(R.id.filter_header_title)!!
        private val cityInput: AppCompatAutoCompleteTextView = view.findViewById(R.id.filter_city_input)!!
        private val cityLoading: View = view.findViewById(R.id.filter_city_loading)!!
        private val cityError: View = view.findViewById(R.id.filter_city_error)!!

        /**
         * Listeners are added once per holder rather than per bind. The two LiveData observers
         * stay registered as long as lifecycleOwner, so every header holder created adds two more.
         */
        init {
            cityInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = viewModel.searchCities(item, cityInput)
            })
            // The indicators show only when this holder is bound to the location header.
            // isLocation is read when the LiveData value changes, and bind itself does not touch
            // these views.
            viewModel.cityLoading.observe(lifecycleOwner) { cityLoading.visibility = if (it && isLocation) View.VISIBLE else View.GONE }
            viewModel.cityError.observe(lifecycleOwner) { cityError.visibility = if (it && isLocation) View.VISIBLE else View.GONE }
        }

        /**
         * Declared after init, so it is assigned false after the observers are registered. A value
         * delivered during registration reads the field's default, which is also false.
         */
        private var isLocation = false

        override fun bind(item: FilterItem) {
            super.bind(item)
            title.text = item.name
            // Recomputed on every bind, because holders are reused across groups.
            isLocation = item.group.type == FilterGroup.Type.LOCATION
            cityInput.visibility = if (isLocation) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows a filter's name and check state. A tap either chooses the item or toggles its check,
     * and isChoice decides which.
     */
    private inner class Item(view: View) : Row(view) {
        private val check: CheckBox = view.findViewById(R.id.filter_item_check)!!
        private val title: TextView = view.findViewById(R.id.filter_item_title)!!

        init {
            view.setOnClickListener {
                // The choice is made at tap time from the bound item, so a recycled holder follows
                // its latest bind.
                if (isChoice()) viewModel.onItemClicked(item) else viewModel.onItemChecked(item, check, title)
            }
        }

        /** Locations and found cities are chosen one at a time; a link opens. Other filters are checked. */
        private fun isChoice() = item.group.type == FilterGroup.Type.LOCATION || item.target == FilterItem.Target.URL

        override fun bind(item: FilterItem) {
            super.bind(item)
            title.text = item.name
            // A null checked value counts as unchecked.
            check.isChecked = item.checked == true
        }
    }
}
