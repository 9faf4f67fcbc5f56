package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

/** The checklist's counts, changed in place as tasks are ticked and removed. */
data class Header(var totalTasks: Int = 0, var completedTasks: Int = 0)
