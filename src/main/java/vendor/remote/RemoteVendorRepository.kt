package vendor.remote

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.PojoResults
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClient
import kv0.t_2
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import vendor.remote2.VendorCategoryApi
import vendor.remote2.VendorDirectoryApi
import vendor.remote2.VendorSearchApi

class RemoteVendorRepository(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val vendorsApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean,
) : VendorRepository {
    /**
     * Built once on first use, so vendorsApiUrl is read only then, and later calls reuse the same
     * instance.
     */
    private val vendorsApi: VendorDirectoryApi by lazy {
        httpClient.create(
            VendorDirectoryApi::class.java,
            vendorsApiUrl.value,
        )
    }

    /**
     * This getter calls httpClient.create again on every access, unlike vendorsApi, which is built
     * once.
     */
    private val coreApi: VendorSearchApi
        get() = httpClient.create(VendorSearchApi::class.java, coreApiUrl)
    private val toolsApi: VendorCategoryApi
        get() = httpClient.create(VendorCategoryApi::class.java, toolsApiUrl)

    /**
     * The connectivity check and per-response mapping run first, then toFinalResult keeps only the
     * response field of a successful PojoResponse.
     */
    override fun getCategories(): wo.t_2<Result<List<RemoteVendorCategoryEntity>, CustomError>> =
        toolsApi.getTorviNor().checkedResult()
            .j { result -> result.toFinalResult() }

    override fun getTorviNor(): wo.t_2<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>> {
        return vendorsApi.getCategories().checkedPojoResult()
    }

    override fun getMessageGroups(): wo.t_2<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>> {
        return vendorsApi.getMessages().checkedPojoResult()
    }

    override fun updateVendorUrl(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?,
    ): wo.t_2<Result<Boolean, CustomError>> {
        // This returns true only on success, because the call carries no body to return.
        return vendorsApi.toggleFavorite(vendorId, reducedUrl, sectorId, type)
            .checkedEmptyResult()
    }

    override fun getVendorMetadata(query: Map<String, Any?>): wo.t_2<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        return vendorsApi.searchWithQuery(query).checkedPojoResult()
    }

    override fun getFavouriteGroups(): wo.t_2<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>> {
        return vendorsApi.getFavourites().checkedPojoResult()
    }

    override fun searchVendorMetadata(
        faqs: Iterable<Any?>?,
        availability: Iterable<Any?>?,
        prices: Iterable<Any?>?,
        capacity: Iterable<Any?>?,
        attributes: Iterable<Any?>?,
        query: Map<String, Any?>,
    ): wo.t_2<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        return vendorsApi.searchWithFilters(
            faqs,
            availability,
            prices,
            capacity,
            attributes,
            query,
        ).checkedPojoResult()
    }

    override fun getFilterGroups(
        sectorId: String?,
        groupId: String?,
        townId: String?,
        regionId: String?,
        provinceId: String?,
        geoZoneId: String?,
        isBroadSearch: Int,
    ): wo.t_2<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>> {
        return vendorsApi.getFilters(
            sectorId,
            groupId,
            townId,
            regionId,
            provinceId,
            geoZoneId,
            isBroadSearch,
        ).checkedPojoResult()
    }

    override fun getCities(
        countryId: Int?,
        searchText: String?,
        userId: String?,
    ): wo.t_2<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>> {
        return vendorsApi.getCities(countryId, searchText, userId).checkedPojoResult()
    }

    override fun getSuggestions(searchText: String?): wo.t_2<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>> {
        return vendorsApi.getSuggestions(searchText).checkedPojoResult()
    }

    override fun searchVendors(
        sectorId: String?,
        searchText: String?,
    ): wo.t_2<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>> {
        return vendorsApi.searchProviders(sectorId, searchText)
            .checkedPojoResult()
    }

    override fun setVendorHired(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
    ): wo.t_2<Result<RemoteSearchVendorAddedEntity, CustomError>> {
        // This call goes through j directly without a connectivity check, so offline errors come
        // from the mapper rather than NoInternet.
        return coreApi.addVendor(
            vendorId,
            categoryId,
            // The hired flag is sent as "1" or "0"
            when (hired) {
                true -> "1"
                false -> "0"
            },
        ).j(AddedVendorMapper)
    }

    private object AddedVendorMapper : (t_2<RemoteSearchVendorAddedEntity>) -> Result<RemoteSearchVendorAddedEntity, CustomError> {
        override fun invoke(it: t_2<RemoteSearchVendorAddedEntity>): Result<RemoteSearchVendorAddedEntity, CustomError> {
            return when (it.f()) {
                // A missing body when f() is true maps to BadRequest here, whereas toResult maps
                // it to NotFound.
                true -> it.a()?.let { body -> Success(body) } ?: Failure(BadRequest())
                false -> Failure(BadRequest(cause = Throwable(it.d()?.toString())))
            }
        }
    }

    override fun searchVendorResults(
        searchText: String,
        categoryId: String,
    ): wo.t_2<Result<RemoteSearchVendorResponseEntity, CustomError>> {
        // Like setVendorHired, this skips the connectivity check and maps every failure to
        // NotFound.
        return coreApi.searchVendors(
            searchText,
            categoryId,
        ).j(SearchResultsMapper)
    }

    private object SearchResultsMapper : (t_2<PojoResults<RemoteSearchVendorResponseEntity>>) -> Result<RemoteSearchVendorResponseEntity, CustomError> {
        override fun invoke(it: t_2<PojoResults<RemoteSearchVendorResponseEntity>>): Result<RemoteSearchVendorResponseEntity, CustomError> {
            return when (it.f()) {
                // Only the results field is returned; the PojoResults wrapper is discarded.
                true -> it.a()?.let { body -> Success(body.results) } ?: Failure(NotFound())
                false -> Failure(NotFound(cause = Throwable(it.d()?.toString())))
            }
        }
    }

    override fun getVendorsPage(
        page: Int?,
        url: String?,
        geoPreferencesId: String?,
    ): wo.t_2<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        return vendorsApi.searchByUrl(url, page, geoPreferencesId)
            .checkedPojoResult()
    }

    private fun <T> wo.t_2<t_2<T>>.checkedResult(): wo.t_2<Result<T, CustomError>> {
        // Connectivity is checked when this is called, not when the returned stream runs. When
        // offline, the request built by the caller is dropped and a NoInternet failure is returned
        // in its place.
        return when (isInternetAvailable()) {
            true -> j { response -> response.toResult() }
            false -> wo.t_2.i(Failure(NoInternet()))
        }
    }

    private fun <T> t_2<T>.toResult(): Result<T, CustomError> {
        return when (f()) {
            // A missing body when f() is true counts as NotFound. Otherwise the error comes from
            // b() via httpCodeToError.
            true -> a()?.let { Success(it) } ?: Failure(NotFound())
            false -> Failure(
                httpCodeToError(
                    b(),
                    Throwable(d()?.toString()),
                ),
            )
        }
    }

    private fun wo.t_2<t_2<Void>>.checkedEmptyResult(): wo.t_2<Result<Boolean, CustomError>> {
        return when (isInternetAvailable()) {
            true -> j { response -> response.toEmptyResult() }
            false -> wo.t_2.i(Failure(NoInternet()))
        }
    }

    private fun t_2<Void>.toEmptyResult(): Result<Boolean, CustomError> {
        return when (f()) {
            // The body is never read, so success depends only on f() and always yields true.
            true -> Success(true)
            false -> Failure(
                httpCodeToError(
                    b(),
                    Throwable(d()?.toString()),
                ),
            )
        }
    }

    /**
     * Used by every vendorsApi call that returns a tracking response, so a change here affects
     * them all.
     */
    private fun <T> wo.t_2<t_2<RemotePojoTrackingResponse<T>>>.checkedPojoResult(): wo.t_2<Result<RemotePojoTrackingResponse<T>, CustomError>> {
        return when (isInternetAvailable()) {
            true -> j { response -> response.toPojoResult() }
            false -> wo.t_2.i(Failure(NoInternet()))
        }
    }

    // A body that carries an error or lacks its response counts as a failure
    private fun <T> t_2<RemotePojoTrackingResponse<T>>.toPojoResult(): Result<RemotePojoTrackingResponse<T>, CustomError> {
        // Every failing branch throws, so a single catch maps all of them through httpCodeToError
        // with b() and the thrown exception as its cause.
        return try {
            if (f()) {
                val body = a() ?: throw NotFound()
                val error = body.error
                when {
                    // A body that carries an error fails even when f() is true. A null message
                    // falls back to "Unexpected error".
                    error != null -> throw Exception(
                        error.message ?: "Unexpected error",
                    )
                    // A body with a null response is treated as not found, so Success always holds
                    // a non-null response.
                    body.response == null -> throw NotFound()
                    else -> Success(body)
                }
            } else {
                throw Exception(d()?.toString())
            }
        } catch (e: Exception) {
            Failure(
                httpCodeToError(
                    b(),
                    e,
                ),
            )
        }
    }

    /**
     * A Failure passes through unchanged. A Success is rewrapped around its response value alone.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }
    }
}
