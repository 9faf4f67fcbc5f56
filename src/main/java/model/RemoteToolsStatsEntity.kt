package model

/** The tools-stats answer as the API sends it; a figure it leaves out is null. */
data class RemoteToolsStatsEntity(
    val tasks: Int?,
    val tasksDone: Int?,
    val guests: Int?,
    val guestsConfirmed: Int?,
    val vendors: Int?,
    val vendorsHired: Int?,
)
