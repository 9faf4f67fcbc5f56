/*
 * Retrofit interface for the two location endpoints. Each call returns a Single of the raw
 * Response wrapping a PojoResult, so status codes and error bodies are left for the caller to map.
 */
package zalnolio

import com.bravatec.android.lib.base.classes.PojoResult
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCountryEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

internal interface LocationsService {

    @GET("countries/all")
    fun getCountries(): Single<Response<PojoResult<List<RemoteCountryEntity>>>>

    /**
     * countryId is sent under the query name idPais, so searchText "ma" with countryId "3"
     * requests cities/search?searchText=ma&idPais=3 relative to the base URL.
     */
    @GET("cities/search")
    fun searchCities(
        @Query("searchText") searchText: String,
        @Query("idPais") countryId: String
    ): Single<Response<PojoResult<List<RemoteCityEntity>>>>
}
