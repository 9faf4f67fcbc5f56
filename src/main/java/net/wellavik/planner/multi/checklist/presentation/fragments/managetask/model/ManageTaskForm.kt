package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period

/** The task form's choices. */
data class ManageTaskForm(val categories: List<Category> = emptyList(), val periods: List<Period> = emptyList())
