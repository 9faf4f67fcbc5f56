package vendorsearch

import android.content.DialogInterface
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
import app.homescreen.vendorsearch.VendorSearchViewModel
import common.AccessibilityHandler
import homescreen2.HomeScreenViewModel
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import search.SearchInputView
import vendorsearch.VendorSearchScreen.ProfileEditSource

/**
 * The home screen's vendor search for the venue (or, from the home screen, the category a card
 * picked): find the vendor by name and add it, hired or not, or add one that isn't listed. It
 * closes when the vendor shows in the profile's panel, or on close.
 */
class VendorSearchFragment : DialogFragment() {

    private lateinit var hscVM: HomeScreenViewModel
    private lateinit var behavior: ProfileEditSource
    private var accessibilityHandler: AccessibilityHandler? = null
    private var isSearchEnabled = false

    private val viewModel: VendorSearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
        if (behavior == ProfileEditSource.FROM_HOME) {
            // The card's category is the one to search in (the home screen sets it before opening this).
            hscVM.uiState.selectedCategoryId.value?.let { id ->
                hscVM.state.venueCategoryId.value = id
                hscVM.state.venueCategoryDescription.value = hscVM.uiState.selectedCategoryTitle.value
                hscVM.state.venueCategoryIcon.value = hscVM.uiState.selectedCategoryIcon.value
                hscVM.state.venueCategoryUrl.value = hscVM.uiState.selectedCategoryUrl.value
            }
        }
        viewModel.hscVM = hscVM
        viewModel.sourceScreen.value = behavior
        viewModel.handleSourceDispatch()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vendor_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<SearchInputView>(R.id.vendor_search_input)!!
        val progress = view.findViewById<View>(R.id.vendor_search_progress)!!
        val hired = view.findViewById<SwitchCompat>(R.id.vendor_search_hired)!!
        val add = view.findViewById<View>(R.id.vendor_search_add)!!
        val adapter = VendorSearchAdapter<VendorSearchItemEntity>({ it.name to it.location }, viewModel::onVendorItemSelected, viewModel::onSubmitSearch)

        hscVM.state.venueCategoryDescription.observe(viewLifecycleOwner, view.findViewById<TextView>(R.id.vendor_search_title)!!::setText)
        input.isEnabled = isSearchEnabled
        input.listener = viewModel
        view.findViewById<RecyclerView>(R.id.vendor_search_list)!!.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        viewModel.vendorItems.observeQueue(viewLifecycleOwner) { adapter.items = viewModel.vendorItems.toList() }
        viewModel.isLoadingVendors.observe(viewLifecycleOwner) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.isSearchError.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.vendor_search_empty)!!.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.selectedVendorName.observe(viewLifecycleOwner) { name ->
            view.findViewById<TextView>(R.id.vendor_search_selected)!!.text = name
            input.setText(name)
        }
        viewModel.isAddVendorEnabled.observe(viewLifecycleOwner) { add.isEnabled = it }
        viewModel.isSearchExpanded.observe(viewLifecycleOwner) { hired.isChecked = it }
        hired.setOnClickListener { viewModel.toggleSearchExpanded() }
        add.setOnClickListener { viewModel.submitVendorAdd() }
        view.findViewById<View>(R.id.vendor_search_category)!!.setOnClickListener { viewModel.startVendorAddFlow() }
        view.findViewById<View>(R.id.vendor_search_close)!!.setOnClickListener { viewModel.emitDismiss() }
        viewModel.dismissEvent.observe(viewLifecycleOwner) { event -> event.consume { dismiss() } }
        hscVM.state.vendorPanelEvent.observe(viewLifecycleOwner) { event -> event.consume { dismiss() } }
        accessibilityHandler?.focusForAccessibility(input)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hscVM.uiState.isVendorSearchShown = false
    }

    companion object {
        /**
         * [screen] moves the screen reader's focus to the search field; [isSearchEnabled] lets the
         * user type a search (else only the category's page can be opened).
         */
        fun newInstance(
            viewModel: HomeScreenViewModel,
            screen: AccessibilityHandler,
            behavior: ProfileEditSource,
            isSearchEnabled: Boolean
        ): VendorSearchFragment = VendorSearchFragment().apply {
            hscVM = viewModel
            accessibilityHandler = screen
            this.behavior = behavior
            this.isSearchEnabled = isSearchEnabled
        }
    }
}
