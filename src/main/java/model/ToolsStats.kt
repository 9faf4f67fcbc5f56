package model

/** How far the couple has got with each planner tool: tasks done, guests confirmed, vendors hired. */
data class ToolsStats(
    val tasks: Int,
    val tasksDone: Int,
    val guests: Int,
    val guestsConfirmed: Int,
    val vendors: Int,
    val vendorsHired: Int,
)
