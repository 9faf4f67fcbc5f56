package service

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import model.RemoteToolsStatsEntity
import retrofit2.http.GET

/** The planner tools' figures, on the tools API. */
interface ToolsStatsService {

    @GET("stats")
    fun get(): Single<PojoResponse<RemoteToolsStatsEntity>>
}
