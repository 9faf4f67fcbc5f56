/*
 * Holds the favourites in a UI shape and maps the remote favourite group into it.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.model

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity

/** The user's favourite vendors. */
data class FavouriteGroup(val favourites: List<Favourite>) {

    data class Favourite(val name: String?, val url: String?, val imageUrl: String?)
}

/**
 * A null favourites list maps to an empty group; name, url and image carry over unchanged.
 */
fun RemoteProviderEntity.FavouriteGroup.toFavouriteGroup() =
    FavouriteGroup(favourites.orEmpty().map { FavouriteGroup.Favourite(it.name, it.url, it.image) })
