/*
 * Shows the vendor categories as a Compose picker and opens a category's vendor search when one is
 * picked. The categories are fetched when the view is created. They are kept twice, in the same
 * order: as `VendorCategory` values for opening the search and as display models for the screen. A
 * picked index therefore maps straight back to its category. The subscription lives only as long
 * as the view.
 */
package app.torvinor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.torvinor.model.VendorCategoryModels.VendorCategoryModel
import app.vendorsearch.CategoryVendorSearchFragment
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getResourceIdFromDrawable
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import org.koin.android.ext.android.inject
import vendor.remote.VendorRepository

/**
 * The vendor-category picker: the task vendor categories in [TorviNorScreen]; a pick opens the
 * search of that category's vendors, close goes back.
 */
class VendorCategoriesFragment : Fragment() {

    /**
     * Supplied by Koin.
     */
    private val vendorRepository: VendorRepository by inject()
    /**
     * Holds the category request, so it can be stopped when the view goes away.
     */
    private val disposables = CompositeDisposable()
    /**
     * Same order as `models`, so the index `TorviNorScreen` reports selects the matching category
     * here.
     */
    private var categories: List<VendorCategory> = emptyList()
    /**
     * Compose state: null until a successful response, and setting it redraws the screen.
     */
    private val models = mutableStateOf<List<VendorCategoryModel>?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Close pops this fragment off the back stack. A pick shows the search dialog for
                // `categories[index]` under `SEARCH_TAG`.
                TorviNorScreen(getString(R.string.vendor_categories_title), models.value, parentFragmentManager::popBackStack) { index ->
                    CategoryVendorSearchFragment.newInstance(categories[index]).show(parentFragmentManager, SEARCH_TAG)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Results arrive on the main thread, since the Compose state and `categories` are read
        // there. A result that is not `Success` changes nothing.
        vendorRepository.getCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result is Success) {
                    // Missing fields get fallbacks. For example, an item with no id, text, icon or
                    // url becomes `VendorCategory(-1, "", "", "")`.
                    categories = result.value.map { VendorCategory(it.id ?: -1, it.text.orEmpty(), it.icon.orEmpty(), it.url.orEmpty()) }
                    // Each model takes its category's name and the drawable named by its icon
                    // field.
                    models.value = categories.map { VendorCategoryModel(it.name, icon(it.icon)) }
                }
            }.addTo(disposables)
    }

    override fun onDestroyView() {
        // `clear` disposes the subscription but, unlike `dispose`, leaves the container usable
        // when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /** The app's drawable named [name], if there is one. */
    private fun icon(name: String) = requireContext().run { getResourceIdFromDrawable(name).takeIf { it != 0 }?.let(::drawable) }

    /**
     * `openFrom` reads the screen name from the launching intent.
     */
    companion object {
        /** The intent extra naming a screen to open, as the checklist's screens are opened. */
        private const val EXTRA_SCREEN = "nativeScreen"
        const val SCREEN = "vendorCategories"
        private const val SEARCH_TAG = "vendor_search"

        /** Opens the picker over the activity's screen when [intent] names it. */
        fun openFrom(activity: FragmentActivity, intent: Intent?) {
            // A null intent, a missing extra or any other screen name leaves the activity as it
            // is.
            if (intent?.getStringExtra(EXTRA_SCREEN) != SCREEN) return
            // The picker replaces the main container's content and goes on the back stack, so back
            // or close returns to the previous screen.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, VendorCategoriesFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
