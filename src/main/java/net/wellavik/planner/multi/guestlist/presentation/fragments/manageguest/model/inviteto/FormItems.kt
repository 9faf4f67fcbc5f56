/*
 * Two id-and-name pairs, one for lists and one for menus.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto

data class FormList(val id: Int, val name: String)

data class FormMenu(val id: Int, val name: String)
