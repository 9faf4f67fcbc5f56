package zalnolio

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCountryEntity
import wo.t_2

/**
 * Every call returns a Result, so HTTP, body and connectivity failures come back as a CustomError
 * rather than a thrown exception.
 */
internal interface LocationsDataSource {
    fun getCountries(): t_2<Result<List<RemoteCountryEntity>, CustomError>>

    fun searchCities(
        searchText: String,
        countryId: String
    ): t_2<Result<List<RemoteCityEntity>, CustomError>>
}
