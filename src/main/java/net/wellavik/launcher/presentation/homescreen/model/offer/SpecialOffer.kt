package net.wellavik.launcher.presentation.homescreen.model.offer

/** A promotion shown over the home screen, with the page it opens. */
data class SpecialOffer(val title: String? = null, val text: String? = null, val url: String? = null)
