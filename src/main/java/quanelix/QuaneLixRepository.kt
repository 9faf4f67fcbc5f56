package quanelix

import model.ToolsStats
import wo.t_2

/**
 * Implemented by QuaneLixRepositoryImpl, which reads ToolsStatsService and maps to ToolsStats.
 */
interface QuaneLixRepository {

	fun observeQuaneLix() : t_2<ToolsStats>
}
