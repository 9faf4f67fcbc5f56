/*
 * A menu choice for guests, named by its id and name.
 */
package net.wellavik.core.domain.guest.domain.entities

/**
 * A guest's menuId refers to this id.
 */
data class MenuItemEntity(val id: Int, val name: String)
