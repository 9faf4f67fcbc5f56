package quanelix

import model.ToolsStats
import model.ToolsStatsMapper
import io.reactivex.rxjava3.schedulers.Schedulers
import service.ToolsStatsService
import io.reactivex.rxjava3.core.Single

class QuaneLixRepositoryImpl(private val quaneLixService: ToolsStatsService) :
	QuaneLixRepository {

	override fun observeQuaneLix(): Single<ToolsStats> {
		// The service call is subscribed on io, then map applies ToolsStatsMapper::map.
		return quaneLixService.get().subscribeOn(Schedulers.io())
			.map(ToolsStatsMapper::map)
	}
}
