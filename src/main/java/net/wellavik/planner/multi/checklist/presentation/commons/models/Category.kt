package net.wellavik.planner.multi.checklist.presentation.commons.models

/** A task's category; an id of 0 or below is no category. */
data class Category(val id: Int = 0, val text: String = "", val icon: String? = null, val url: String? = null)
