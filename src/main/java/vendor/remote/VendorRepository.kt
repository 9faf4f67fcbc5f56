/*
 * Declares the remote vendor calls as Rx Singles that each emit a Result with a CustomError on
 * failure. Most listing calls wrap their data in RemotePojoTrackingResponse, which carries
 * tracking beside the response. getCategories, setVendorHired and searchVendorResults return bare
 * entities, and updateVendorUrl returns only a Boolean.
 */
package vendor.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity

/** The vendors' data: task categories, the vendor directory, and the user's hired vendors. */
interface VendorRepository {

    /**
     * Returns the categories as a plain list, without tracking.
     */
    fun getCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>>

    fun getTorviNor(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>>

    fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>>

    fun updateVendorUrl(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): Single<Result<Boolean, CustomError>>

    /**
     * The map's entries are the filter: GetRecommendedVendorsUseCase sends an empty map for all
     * vendors, or id_sector and thumbId for one category.
     */
    fun getVendorMetadata(query: Map<String, Any?>): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

    fun getFavouriteGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>>

    /**
     * Takes the same query map as getVendorMetadata plus five filter collections, each of which
     * may be null, and returns the same metadata page type.
     */
    fun searchVendorMetadata(
        faqs: Iterable<Any?>?,
        availability: Iterable<Any?>?,
        prices: Iterable<Any?>?,
        capacity: Iterable<Any?>?,
        attributes: Iterable<Any?>?,
        query: Map<String, Any?>,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

    /**
     * Every sector, group and location id may be null; isBroadSearch is passed as an Int.
     */
    fun getFilterGroups(
        sectorId: String?,
        groupId: String?,
        townId: String?,
        regionId: String?,
        provinceId: String?,
        geoZoneId: String?,
        isBroadSearch: Int,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>>

    fun getCities(countryId: Int?, searchText: String?, userId: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>>

    fun getSuggestions(searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>>

    /**
     * Both arguments may be null here, whereas searchVendorResults requires them and returns a
     * bare response entity instead of a tracked list.
     */
    fun searchVendors(sectorId: String?, searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>>

    /**
     * The hired flag marks or unmarks the vendor in the given category; the reply is the
     * added-vendor entity.
     */
    fun setVendorHired(vendorId: String, categoryId: String, hired: Boolean): Single<Result<RemoteSearchVendorAddedEntity, CustomError>>

    fun searchVendorResults(searchText: String, categoryId: String): Single<Result<RemoteSearchVendorResponseEntity, CustomError>>

    /**
     * The page, url and geoPreferencesId may each be null; the reply has the same metadata page
     * type as getVendorMetadata.
     */
    fun getVendorsPage(page: Int?, url: String?, geoPreferencesId: String?): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>
}
