package quanelix

import model.ToolsStats
import model.ToolsStatsMapper
import service.ToolsStatsService
import wo.t_2

class QuaneLixRepositoryImpl(private val quaneLixService: ToolsStatsService) :
	QuaneLixRepository {

	override fun observeQuaneLix(): t_2<ToolsStats> {
		// The service result goes through r(tp.a_2.b()), then j applies ToolsStatsMapper::map.
		return quaneLixService.get().r(tp.a_2.b())
			.j(ToolsStatsMapper::map)
	}
}
