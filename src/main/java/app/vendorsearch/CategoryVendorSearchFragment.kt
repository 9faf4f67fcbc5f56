/*
 * Shows a full-screen vendor search for one category. `newInstance` packs the category into the
 * arguments, and `onCreate` unpacks it into the view model and wires its URL callbacks to
 * `MainActivity`. `onViewCreated` then binds the layout: each `LiveData` of the view model drives
 * one view, and typing, clicks and adapter taps go back to the view model. The category must be
 * set in `onCreate`, before `onViewCreated` reads its name for the title. Opening a URL and
 * dismissing the dialog are both reached through view-model callbacks and events.
 */
package app.vendorsearch

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homescreen.vendorsearch.VendorSearchAdapter
import app.vendorsearch.viewmodel.VendorSearchViewModel
import app.vendorsearch.viewmodel.VendorSearchViewModelImpl
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import search.SearchInputView

/**
 * The vendor search of one category (a completed task's): find the vendor by name and add it,
 * hired or not (the vendor's page opens), add one that isn't listed, or open the category's page.
 */
class CategoryVendorSearchFragment : DialogFragment() {

    /**
     * The view model is scoped to this fragment and built by Koin with `true` as its parameter.
     */
    private val viewModel: VendorSearchViewModel by viewModel<VendorSearchViewModelImpl> { parametersOf(true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, drawn in the app theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
        // Throws when the fragment was not built with arguments, as `newInstance` builds it.
        val args = requireArguments()
        // Missing entries read as id 0 and empty strings.
        viewModel.vendorSearchCategory = VendorSearchCategory(
            args.getInt(ID), args.getString(NAME).orEmpty(), args.getString(ICON).orEmpty(), args.getString(URL).orEmpty()
        )
        viewModel.setAddEnabled(true)
        // Category pages and vendor pages open the same way.
        viewModel.setOnOpenUrl(::openUrl)
        viewModel.setOnVendorUrl(::openUrl)
        // The vendor's name is added to the add URL as a query parameter. For example,
        // "/vendors/new" with "Ana B" becomes "/vendors/new?name=Ana%20B".
        viewModel.setOnAddVendor { name, url -> openUrl(Uri.parse(url).buildUpon().appendQueryParameter("name", name).toString()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vendor_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each `!!` makes a missing id in the layout fail at once.
        val input = view.findViewById<SearchInputView>(R.id.vendor_search_input)!!
        val clear = view.findViewById<View>(R.id.vendor_search_clear)!!
        val empty = view.findViewById<View>(R.id.vendor_search_empty)!!
        val progress = view.findViewById<View>(R.id.vendor_search_progress)!!
        val selected = view.findViewById<TextView>(R.id.vendor_search_selected)!!
        val hired = view.findViewById<SwitchCompat>(R.id.vendor_search_hired)!!
        val add = view.findViewById<View>(R.id.vendor_search_add)!!
        // Rows show each item's name and location. The two callbacks pass a row's item to
        // `selectVendor` and `confirmVendor`.
        val adapter = VendorSearchAdapter<SearchVendorItem>({ it.name to it.location }, viewModel::selectVendor, viewModel::confirmVendor)

        view.findViewById<TextView>(R.id.vendor_search_title)!!.text = viewModel.vendorSearchCategory.name
        input.listener = object : SearchInputView.Listener {
            // Cleared text (null) is sent as an empty query.
            override fun onTextChanged(text: String?) = viewModel.searchQuerySubject.onNext(text.orEmpty())
            override fun onSubmitSearch() = viewModel.confirmVendor()
        }
        view.findViewById<RecyclerView>(R.id.vendor_search_list)!!.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Everything below follows the view lifecycle, so the observers stop when the view is
        // destroyed.
        viewModel.vendorItems.observe(viewLifecycleOwner) { adapter.items = it }
        viewModel.searchInProgress.observe(viewLifecycleOwner) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.clearButtonVisibility.observe(viewLifecycleOwner, clear::setVisibility)
        viewModel.emptyStateVisibility.observe(viewLifecycleOwner, empty::setVisibility)
        // The chosen vendor's name shows in the label and fills the search field.
        viewModel.selectedVendorName.observe(viewLifecycleOwner) { name ->
            selected.text = name
            input.setText(name)
        }
        // Adding is only possible while a vendor is selected.
        viewModel.vendorSelectedState.observe(viewLifecycleOwner) { add.isEnabled = it }
        viewModel.toggleState.observe(viewLifecycleOwner) { hired.isChecked = it }
        clear.setOnClickListener { input.text?.clear() }
        hired.setOnClickListener { viewModel.toggle() }
        add.setOnClickListener { viewModel.addVendor() }
        view.findViewById<View>(R.id.vendor_search_category)!!.setOnClickListener { viewModel.openCategoryUrl() }
        view.findViewById<View>(R.id.vendor_search_close)!!.setOnClickListener { viewModel.dismissScreen() }
        // A finish event always closes the dialog; a dismiss event closes it only when it carries
        // true.
        viewModel.finishEvent.observe(viewLifecycleOwner) { event -> event.consume { dismiss() } }
        viewModel.dismissEvent.observe(viewLifecycleOwner) { event -> event.consume { if (it) dismiss() } }
    }

    /**
     * Does nothing when the host activity is not `MainActivity`.
     */
    private fun openUrl(url: String) {
        (activity as? MainActivity)?.openUrl(url)
    }

    companion object {
        private const val ID = "categoryId"
        private const val NAME = "name"
        private const val ICON = "icon"
        private const val URL = "url"

        /** The search of [category]'s vendors. */
        fun newInstance(category: VendorCategory) = CategoryVendorSearchFragment().apply {
            // Arguments are restored with the fragment, so the category survives recreation.
            arguments = Bundle().apply {
                putInt(ID, category.id)
                putString(NAME, category.name)
                putString(ICON, category.icon)
                putString(URL, category.url)
            }
        }
    }
}
