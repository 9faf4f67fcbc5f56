/*
 * Shows an expanded filter screen: the query map, broad-search string and city kept in the
 * arguments are handed to FiltersViewModel, which is then asked to load filters. Its LiveData
 * drives what is on screen: filter groups fill a sticky-header list, and loading, error,
 * checked-item and search-field states toggle views. A second list shows viewModel.vendors under a
 * search input that fades in and out. The binding exists only between onCreateView and
 * onDestroyView, and every access goes through binding?, so work arriving outside that window is
 * skipped.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.animation.Animator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FilterGroupsAdapter
import adapters.VendorFiltersAdapter
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.showKeyboard
import databinding.VendorFiltersExpandedBinding
import filters.FiltersViewModel
import homescreen.BaseFragment
import launcher.homescreen.viewmodel.HomeScreenViewModel
import net.wellavik.data.network.models.vendors.ProvidersCity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.attrs.ColorResIds
import app.attrs.LayoutResIds
import app.attrs.ProfileEditBR
import app.attrs.StyleResIds
import widget.TextViewStyles

class VendorFiltersExpandedFragment : BaseFragment<FiltersViewModel>() {

    /**
     * Koin scopes this view model to the fragment, while homeScreenViewModel below is scoped to
     * the activity and so is shared with anything else in the same activity.
     */
    override val viewModel: FiltersViewModel by viewModel()

    private val homeScreenViewModel: HomeScreenViewModel by activityViewModel()

    private var binding: VendorFiltersExpandedBinding? = null

    override val layoutId: Int = LayoutResIds.fragment_vendor_filters_expanded

    /**
     * Pairs each ProfileEditBR variable id with the view model it names, so a layout variable of
     * that id can be bound to it.
     */
    override fun buildViewModelMap(): Map<Int, ViewModel> {
        return mapOf(Pair(ProfileEditBR.viewModel, viewModel), Pair(ProfileEditBR.homeScreenViewModel, homeScreenViewModel))
    }

    @Suppress("UNCHECKED_CAST")
    private val queryParams get() = arguments?.getSerializable("query") as HashMap<String, String>?
    private val broadSearch get() = arguments?.getString("broadSearch")
    /**
     * These getters read the arguments on every access rather than caching them.
     */
    private val city get() = arguments?.getSerializable("city") as ProvidersCity?

    companion object Factory {

        /**
         * The values are kept in the arguments, so a fragment made again by the system has them.
         * observeViewModel hands them to the view model when the view is created.
         */
        fun newInstance(query: HashMap<String, String>?, isBroadSearch: String?, city: ProvidersCity?): VendorFiltersExpandedFragment = VendorFiltersExpandedFragment().apply {
            arguments = bundleOf("query" to query, "broadSearch" to isBroadSearch, "city" to city)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return VendorFiltersExpandedBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Every later use goes through binding?, so a callback that arrives after the view is
        // gone does nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the search list is set up, so the view model already
        // holds the parameters and has started loading when the adapters are created.
        observeViewModel()
        setupFilterList()
    }

    private fun setupFilterList(): RecyclerView? {
        return binding?.searchLayout?.searchResultsList?.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            // The adapter is given the fragment itself as lifecycle owner, not the view's
            // lifecycle owner.
            adapter = VendorFiltersAdapter(viewModel.vendors, this@VendorFiltersExpandedFragment, viewModel)
                .apply {
                    lifecycleOwner = this@VendorFiltersExpandedFragment
                }
            // Scrolling this list hides the keyboard opened for the search input.
            hideKeyboardOnScroll(binding?.searchLayout?.searchInput)
        }
    }

    private fun hideSearchField() {
        binding?.searchLayout?.let { searchBinding ->

            if (searchBinding.searchContainer.alpha == 1f) {
                context?.hideKeyboard()
                searchBinding.searchContainer.apply {
                    alpha = 1f
                    animate().alpha(0f).setDuration(150).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            // GONE after the 150 ms fade, so the hidden container no longer takes
                            // layout space.
                            visibility = View.GONE
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationStart(animator: Animator) {
                        }
                    })
                }
            }
        }
    }

    private fun showSearchField() {

        binding?.searchLayout?.let { searchBinding ->

            if (searchBinding.searchContainer.alpha == 0f) {
                context?.hideKeyboard()
                searchBinding.searchContainer.apply {
                    alpha = 0f
                    animate().alpha(1f).setDuration(300).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationStart(animator: Animator) {
                            // A GONE view is not drawn, so it is made visible as the 300 ms fade
                            // starts.
                            searchBinding.searchContainer.visibility = View.VISIBLE
                        }
                    })
                }
            }
        }
    }

    private fun observeViewModel(): FiltersViewModel {

        viewModel.apply {
            filterParams = queryParams
            categoryId = broadSearch
            selectedCity = city
            // Runs after the three fields above are set, so the load sees this screen's arguments.
            loadFilters()

            // The first emission builds the list, later ones only refresh it
            filterGroups.observeQueue(viewLifecycleOwner) {
                val adapter = binding?.filterGroupsList?.adapter
                when {
                    // The adapter is null the first time after each new view is created, because
                    // the binding is new then; later emissions redraw the whole list through
                    // notifyDataSetChanged.
                    adapter == null -> setupStickyList()
                    else -> adapter.notifyDataSetChanged()
                }
            }

            filtersLoading.observe(viewLifecycleOwner) { isLoading ->
                binding?.loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
            }

            checkedItem.observe(viewLifecycleOwner) { item ->
                if (item != null) setItemState(item.first, item.second, item.third)
            }

            calendarLoading.observe(viewLifecycleOwner) { visible ->
                when (visible) {
                    false -> hideSearchField()
                    true -> {
                        showSearchField()
                        val searchAC = binding?.searchLayout?.searchInput
                        searchAC?.context?.showKeyboard(searchAC)
                    }
                    null -> Unit
                }
            }

            filtersError.observe(viewLifecycleOwner) { isError ->
                binding?.errorView?.visibility = if (isError) View.VISIBLE else View.GONE
            }
        }
        return viewModel
    }

    /**
     * Syncs the checkbox, then picks the selected or plain title style. Size and colour are set
     * afterwards, so every title is 17sp in filter_title_text whatever the chosen style sets.
     */
    private fun setItemState(itemSelected: Boolean, checkbox: CheckBox, filterTitle: TextView) {
        context?.hideKeyboard()

        checkbox.isChecked = itemSelected

        if (itemSelected) {
            TextViewStyles.setTextAppearance(filterTitle, StyleResIds.filter_title_selected)
        } else {
            TextViewStyles.setTextAppearance(filterTitle, StyleResIds.filter_title)
        }

        filterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
        context?.let { filterTitle.setTextColor(it.color(ColorResIds.filter_title_text)) }
    }

    private fun setupStickyList(): RecyclerView? {
        return binding?.filterGroupsList?.apply {
            // Adapter changes do not alter the list's own size, so it need not remeasure itself on
            // each refresh.
            setHasFixedSize(true)
            // Keeps the adapter's header rows pinned at the top while their group scrolls past.
            layoutManager = StickyHeadersLinearLayoutManager<FilterGroupsAdapter>(activity, LinearLayoutManager.VERTICAL, false)
            // Built on viewModel.filterGroups, the same data whose later emissions call
            // notifyDataSetChanged above.
            adapter = FilterGroupsAdapter(viewModel.filterGroups, viewModel, this@VendorFiltersExpandedFragment)
            hideKeyboardOnScroll()
        }
    }
}
