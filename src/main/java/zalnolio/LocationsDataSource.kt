/*
 * Declares the two remote location lookups: all countries, and a city search by text within one
 * country. Each emits a single Result holding either the list or a CustomError.
 */
package zalnolio

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCountryEntity
import io.reactivex.rxjava3.core.Single

internal interface LocationsDataSource {
    fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>>

    fun searchCities(
        searchText: String,
        countryId: String
    ): Single<Result<List<RemoteCityEntity>, CustomError>>
}
