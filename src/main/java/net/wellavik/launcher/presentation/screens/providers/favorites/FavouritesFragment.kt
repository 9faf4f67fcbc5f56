/*
 * Loads the user's favourite vendors from the vendor repository and shows them as rows of the
 * shared providers list. refresh hides the content and shows progress, then on the main thread
 * stores the mapped favourites in the favourites field. The count, lookup and row-binding methods
 * all read that field. An empty result shows the empty message instead of the content, and a
 * failure goes to showFailure with the previous favourites left in place.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites

import android.view.View
import app.providers.ui.FavouritesView
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.commons.ProvidersListFragment
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import net.wellavik.launcher.presentation.screens.providers.favorites.model.toFavouriteGroup
import org.koin.android.ext.android.inject
import vendor.remote.VendorRepository

/** The user's favourite vendors: one row each, a tap opening the vendor's page; none, a line that says so. */
class FavouritesFragment : ProvidersListFragment(), FavouritesView {

    private val vendorRepository: VendorRepository by inject()
    /**
     * Replaced whole on each successful load; until the first one it is empty, so the row count is
     * zero.
     */
    private var favourites: List<FavouriteGroup.Favourite> = emptyList()

    override val title = R.string.providers_favourites_title

    override fun refresh() {
        hideContent()
        showProgress()
        vendorRepository.getFavouriteGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                hideProgress()
                when (result) {
                    is Success -> {
                        // toFavouriteGroup turns a null favourites list into an empty one, so the
                        // empty check below covers both a missing and an empty list.
                        favourites = result.value.response!!.toFavouriteGroup().favourites
                        if (favourites.isEmpty()) showEmptyState() else showContent()
                    }
                    is Failure -> showFailure(result.error)
                }
            }.addTo(disposables)
    }

    private fun showEmptyState() {
        empty.setText(R.string.providers_favourites_empty)
        empty.visibility = View.VISIBLE
    }

    override fun getFavouriteCount() = favourites.size

    override fun getFavourite(position: Int) = favourites.getOrNull(position)

    override fun rowCount() = getFavouriteCount()

    /**
     * Fills the row's name, clears its second line and returns the favourite's URL for the row; a
     * position past the end yields null texts and a null URL through getOrNull.
     */
    override fun bindRow(position: Int, row: Row): String? {
        val favourite = getFavourite(position)
        row.name.text = favourite?.name
        row.text.text = null
        return favourite?.url
    }
}
