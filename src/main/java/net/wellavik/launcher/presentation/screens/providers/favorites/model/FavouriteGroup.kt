package net.wellavik.launcher.presentation.screens.providers.favorites.model

/** The user's favourite vendors of one category. */
data class FavouriteGroup(val title: String?, val favourites: List<Favourite>) {

    data class Favourite(val name: String?, val url: String?, val imageUrl: String?)
}
