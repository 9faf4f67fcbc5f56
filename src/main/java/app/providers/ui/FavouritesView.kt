/*
 * Declares refresh, clearing, a favourite count with nullable lookup of FavouriteGroup.Favourite
 * by position, and URL opening.
 */
package app.providers.ui

import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup

interface FavouritesView {


    fun refresh()

    fun onCleared()

    fun getFavouriteCount(): Int
    fun getFavourite(position: Int): FavouriteGroup.Favourite?

    fun openUrl(url: String?)
}
