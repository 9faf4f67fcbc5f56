package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

/** An expense saved in the budget. */
data class Budget(val id: Int = 0, val title: String = "", val categoryId: Int = 0, val estimatedCost: Float = 0f)
