/*
 * A menu entry: its name, id and selected state.
 */
package model

data class MenuItem(val name: String, val menuId: Int, val isSelected: Boolean)
