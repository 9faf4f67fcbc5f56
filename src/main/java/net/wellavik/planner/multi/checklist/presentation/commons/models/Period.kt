package net.wellavik.planner.multi.checklist.presentation.commons.models

/** When a task is due, as a span before the wedding; an id of 0 or below is no period. */
data class Period(val id: Int = 0, val text: String = "")
