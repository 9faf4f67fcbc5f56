package net.wellavik.launcher.presentation.homescreen.model.alert

/** A notice for the home screen: its title and the page it opens; empty when there is none. */
data class Alert(val title: String = "", val url: String = "")
