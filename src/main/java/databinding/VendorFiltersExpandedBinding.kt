/*
 * A ViewDataBinding whose views are all found at construction. Setting a FiltersViewModel as the
 * layout's viewModel variable wires the retry, vendor search, back and clear clicks and the search
 * field to that view model. It keeps no observable fields, so everything happens in bind and the
 * binding hooks do nothing. A lifecycle owner has to be set before the variable, because bind
 * reads lifecycleOwner only once, when it hooks up resetEvent.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ProfileEditBR
import filters.FiltersViewModel
import net.wellavik.launcher.R

/**
 * The expanded filters' layout (fragment_vendor_filters_expanded): the filter list, the loading and
 * error views, and the vendor search over them. Its `viewModel` variable, the [FiltersViewModel],
 * gets the layout's actions: retry, open or close the vendor search, search while typing, clear.
 */
class VendorFiltersExpandedBinding private constructor(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {

    /**
     * These lookups run as property initializers before init, so a missing id throws during
     * construction.
     */
    val filterGroupsList: RecyclerView = root.findViewById(R.id.filter_groups_list)!!
    val loadingView: View = root.findViewById(R.id.loading_view)!!
    val errorView: View = root.findViewById(R.id.error_view)!!
    val errorRetry: View = root.findViewById(R.id.error_retry)!!
    val searchVendor: View = root.findViewById(R.id.search_vendor)!!
    /**
     * SearchLayout searches only inside the search container, so its ids need not be unique in the
     * whole layout.
     */
    val searchLayout = SearchLayout(root.findViewById(R.id.search_container)!!)

    /** The vendor search: its field, clear and back buttons, and the vendors found. */
    class SearchLayout(val searchContainer: View) {
        val searchInput: AppCompatAutoCompleteTextView = searchContainer.findViewById(R.id.search_input)!!
        val searchResultsList: RecyclerView = searchContainer.findViewById(R.id.search_results_list)!!
        val searchClear: View = searchContainer.findViewById(R.id.search_clear)!!
        val searchBack: View = searchContainer.findViewById(R.id.search_back)!!
    }

    init {
        // Tags the root with this binding so that DataBindingUtil.getBinding on the root finds it.
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (variableId != ProfileEditBR.viewModel) return false
        (variable as? FiltersViewModel)?.let(::bind)
        // Returns true for the viewModel id even when variable is null or not a FiltersViewModel;
        // in that case nothing is wired.
        return true
    }

    /**
     * Click listeners replace any set before, but the text watcher and the resetEvent observer add
     * up with each call.
     */
    private fun bind(viewModel: FiltersViewModel) {
        errorRetry.setOnClickListener { viewModel.onRetry() }
        searchVendor.setOnClickListener { viewModel.showCalendarLoading() }
        searchLayout.searchBack.setOnClickListener { viewModel.resetCalendar() }
        searchLayout.searchClear.setOnClickListener(viewModel::onClearClicked)
        searchLayout.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // The view model receives the input view itself after every edit, including the
            // clearing done on resetEvent.
            override fun afterTextChanged(s: Editable?) = viewModel.searchVendors(searchLayout.searchInput)
        })
        // With no lifecycle owner at this point the field is never cleared. With one, each event
        // empties the input, which in turn fires afterTextChanged and a search.
        lifecycleOwner?.let { owner -> viewModel.resetEvent.observe(owner) { searchLayout.searchInput.text.clear() } }
    }

    override fun executeBindings() = Unit

    override fun invalidateAll() = Unit

    override fun hasPendingBindings(): Boolean = false

    /**
     * Returns false because no observable field is tracked, so nothing here asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        /**
         * With attachToParent true, LayoutInflater returns parent, so the constructor's lookups
         * and the root tag go to the parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorFiltersExpandedBinding =
            VendorFiltersExpandedBinding(inflater.inflate(R.layout.fragment_vendor_filters_expanded, parent, attachToParent))
    }
}
