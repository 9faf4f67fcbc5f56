package quanelix

import model.ToolsStats
import io.reactivex.rxjava3.core.Single

/**
 * Implemented by QuaneLixRepositoryImpl, which reads ToolsStatsService and maps to ToolsStats.
 */
interface QuaneLixRepository {

	fun observeQuaneLix() : Single<ToolsStats>
}
