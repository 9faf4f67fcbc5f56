package net.wellavik.launcher.presentation.homescreen.model.menu

/** The user menu of the home screen. */
data class Menu(val groups: List<MenuGroup> = emptyList())
