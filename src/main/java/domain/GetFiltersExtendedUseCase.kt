package domain

import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.data.network.models.vendors.ProvidersCity
import vendor.remote.VendorRepository

/**
 * The directory's filter groups for a search: its sector and group, the city's ids and whether it
 * is a broad search ("1"). A failed load fails the stream with its error.
 */
class GetFiltersExtendedUseCase(private val vendorRepository: VendorRepository) {

    /** The search's own parameters, with the sector, group, broad-search flag and the city's ids set. */
    fun buildQuery(filterParams: Map<String, String>, sector: String, group: String, categoryId: String, city: ProvidersCity?): Map<String, String> =
        filterParams + listOf(
            SECTOR to sector, GROUP to group, BROAD_SEARCH to categoryId,
            TOWN to city?.townId, REGION to city?.regionId, PROVINCE to city?.provinceId, GEO_ZONE to city?.geoZoneId
        ).mapNotNull { (key, value) -> value?.let { key to it } }

    fun getFilters(query: Map<String, String>): Single<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>> =
        vendorRepository.getFilterGroups(
            query[SECTOR], query[GROUP], query[TOWN], query[REGION], query[PROVINCE], query[GEO_ZONE], query[BROAD_SEARCH]?.toIntOrNull() ?: 0
        ).map { result ->
            when (result) {
                is Success -> result.value
                is Failure -> throw result.error
            }
        }

    private companion object {
        const val SECTOR = "sectorId"
        const val GROUP = "groupId"
        const val BROAD_SEARCH = "isBroadSearch"
        const val TOWN = "id_poblacion"
        const val REGION = "id_region"
        const val PROVINCE = "id_provincia"
        const val GEO_ZONE = "geoZoneId"
    }
}
