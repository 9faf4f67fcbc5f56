package model

import com.bravatec.android.lib.base.classes.PojoResponse

object ToolsStatsMapper {

    /** A figure the API leaves out counts as 0. */
    fun map(response: PojoResponse<RemoteToolsStatsEntity>): ToolsStats = with(response.response) {
        ToolsStats(
            tasks ?: 0, tasksDone ?: 0, guests ?: 0, guestsConfirmed ?: 0, vendors ?: 0, vendorsHired ?: 0,
        )
    }
}
