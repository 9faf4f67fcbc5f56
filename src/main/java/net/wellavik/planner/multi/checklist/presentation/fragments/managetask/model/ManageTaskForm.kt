package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

/** The task form's choices, and the task when the form is for an existing one. */
data class ManageTaskForm(val categories: List<Category> = emptyList(), val periods: List<Period> = emptyList(), val task: TaskDetail? = null)
