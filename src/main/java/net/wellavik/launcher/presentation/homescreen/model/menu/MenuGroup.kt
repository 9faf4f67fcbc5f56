package net.wellavik.launcher.presentation.homescreen.model.menu

import groups.ExpandableItem

/**
 * An entry of the user menu: a leaf opens [url]; one with a [submenu] opens and closes it. The
 * tracking's JavaScript runs on a tap.
 */
data class MenuGroup(
    val titleMenu: String = "",
    val url: String? = null,
    val trackingParams: TrackingParams? = null,
    val submenu: List<MenuGroup>? = null
) : ExpandableItem<MenuGroup> {

    data class TrackingParams(val javascript: String?)

    override val items: List<MenuGroup>
        get() = submenu.orEmpty()

    @Transient
    override var isExpanded: Boolean = false
}
