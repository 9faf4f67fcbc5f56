/*
 * Wraps the remote vendor endpoints behind VendorRepository and turns each Retrofit Response into
 * a Result holding either a value or a CustomError. Vendor directory calls go through a Retrofit
 * service built lazily from vendorsApiUrl, while search and category calls build their services
 * from coreApiUrl and toolsApiUrl. Most methods pass through one of three checked extensions. Each
 * of these asks isInternetAvailable when the Single is assembled, then either maps the response or
 * short-circuits with NoInternet. The two core search calls use their own mapper objects instead
 * and skip that check, while the tracking-response path also fails when an error is carried inside
 * a successful body.
 */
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
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity

/**
 * vendorsApiUrl is a Lazy, so its value is read only when vendorsApi is first used.
 * isInternetAvailable is invoked once for each repository call that goes through a checked
 * extension.
 */
class RemoteVendorRepository(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val vendorsApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean,
) : VendorRepository {
    /**
     * Built once on first access, so resolving vendorsApiUrl.value is deferred until the first
     * vendor directory call is made.
     */
    private val vendorsApi: VendorDirectoryApi by lazy {
        httpClient.create(
            VendorDirectoryApi::class.java,
            vendorsApiUrl.value,
        )
    }

    /**
     * Unlike vendorsApi, these getters call httpClient.create on every access, so each repository
     * call asks for its service anew.
     */
    private val coreApi: VendorSearchApi
        get() = httpClient.create(VendorSearchApi::class.java, coreApiUrl)
    private val toolsApi: VendorCategoryApi
        get() = httpClient.create(VendorCategoryApi::class.java, toolsApiUrl)

    /**
     * The response is checked like the other calls, then toFinalResult unwraps the response field
     * of the PojoResponse so callers get the bare list. Any Failure, NoInternet included, passes
     * through untouched.
     */
    override fun getCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>> =
        toolsApi.getTorviNor().checkedResult()
            .map { result -> result.toFinalResult() }

    /**
     * Returns the whole tracking response rather than just its list, after toPojoResult has
     * rejected bodies that carry an error or have no response.
     */
    override fun getTorviNor(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>> {
        return vendorsApi.getCategories().checkedPojoResult()
    }

    override fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>> {
        return vendorsApi.getMessages().checkedPojoResult()
    }

    override fun updateVendorUrl(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?,
    ): Single<Result<Boolean, CustomError>> {
        // Goes through checkedEmptyResult, so the caller gets Success(true) on a successful status
        // or the error derived from the HTTP code, and no body is parsed.
        return vendorsApi.toggleFavorite(vendorId, reducedUrl, sectorId, type)
            .checkedEmptyResult()
    }

    override fun getVendorMetadata(query: Map<String, Any?>): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        // Null-valued query entries are dropped first, e.g. mapOf("page" to 2, "town" to null) is
        // sent with only page=2.
        return vendorsApi.searchWithQuery(query.withoutNulls()).checkedPojoResult()
    }

    override fun getFavouriteGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>> {
        return vendorsApi.getFavourites().checkedPojoResult()
    }

    override fun searchVendorMetadata(
        faqs: Iterable<Any?>?,
        availability: Iterable<Any?>?,
        prices: Iterable<Any?>?,
        capacity: Iterable<Any?>?,
        attributes: Iterable<Any?>?,
        query: Map<String, Any?>,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        // The five iterable filters reach the service as given, null included, and only the query
        // map is stripped of null values.
        return vendorsApi.searchWithFilters(
            faqs,
            availability,
            prices,
            capacity,
            attributes,
            query.withoutNulls(),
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
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>> {
        // All group and location ids may be null and are passed straight through, while
        // isBroadSearch travels as an Int rather than a Boolean.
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
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>> {
        return vendorsApi.getCities(countryId, searchText, userId).checkedPojoResult()
    }

    override fun getSuggestions(searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>> {
        return vendorsApi.getSuggestions(searchText).checkedPojoResult()
    }

    override fun searchVendors(
        sectorId: String?,
        searchText: String?,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>> {
        return vendorsApi.searchProviders(sectorId, searchText)
            .checkedPojoResult()
    }

    override fun setVendorHired(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
    ): Single<Result<RemoteSearchVendorAddedEntity, CustomError>> {
        // This call goes through map directly without a connectivity check, so offline errors come
        // from the mapper rather than NoInternet.
        return coreApi.addVendor(
            vendorId,
            categoryId,
            // The hired flag is sent as "1" or "0"
            when (hired) {
                true -> "1"
                false -> "0"
            },
        ).map(AddedVendorMapper)
    }

    /**
     * Maps the add-vendor response without looking at the HTTP code, so any unsuccessful status
     * becomes BadRequest with the error body's string as its cause.
     */
    private object AddedVendorMapper : (Response<RemoteSearchVendorAddedEntity>) -> Result<RemoteSearchVendorAddedEntity, CustomError> {
        override fun invoke(it: Response<RemoteSearchVendorAddedEntity>): Result<RemoteSearchVendorAddedEntity, CustomError> {
            return when (it.isSuccessful) {
                // A missing body when isSuccessful is true maps to BadRequest here, whereas toResult maps
                // it to NotFound.
                true -> it.body()?.let { body -> Success(body) } ?: Failure(BadRequest())
                false -> Failure(BadRequest(cause = Throwable(it.errorBody()?.toString())))
            }
        }
    }

    /**
     * Like setVendorHired, this skips the connectivity check, so no NoInternet result is produced
     * here.
     */
    override fun searchVendorResults(
        searchText: String,
        categoryId: String,
    ): Single<Result<RemoteSearchVendorResponseEntity, CustomError>> {
        return coreApi.searchVendors(
            searchText,
            categoryId,
        ).map(SearchResultsMapper)
    }

    /**
     * Unwraps the results field of a successful body. A missing body and any unsuccessful status
     * both yield NotFound, so the HTTP code is not distinguished here either.
     */
    private object SearchResultsMapper : (Response<PojoResults<RemoteSearchVendorResponseEntity>>) -> Result<RemoteSearchVendorResponseEntity, CustomError> {
        override fun invoke(it: Response<PojoResults<RemoteSearchVendorResponseEntity>>): Result<RemoteSearchVendorResponseEntity, CustomError> {
            return when (it.isSuccessful) {
                true -> it.body()?.let { body -> Success(body.results) } ?: Failure(NotFound())
                false -> Failure(NotFound(cause = Throwable(it.errorBody()?.toString())))
            }
        }
    }

    override fun getVendorsPage(
        page: Int?,
        url: String?,
        geoPreferencesId: String?,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        // The service takes url first and page second, the reverse of this method's parameter
        // order.
        return vendorsApi.searchByUrl(url, page, geoPreferencesId)
            .checkedPojoResult()
    }

    private fun <T> Single<Response<T>>.checkedResult(): Single<Result<T, CustomError>> {
        // Connectivity is read once, when this extension runs at call time, not at subscription. A
        // Single that is subscribed later or resubscribed keeps that decision, and in the offline
        // branch the original Single is never subscribed.
        return when (isInternetAvailable()) {
            true -> map { response -> response.toResult() }
            false -> Single.just(Failure(NoInternet()))
        }
    }

    private fun <T> Response<T>.toResult(): Result<T, CustomError> {
        return when (isSuccessful) {
            // A missing body when isSuccessful is true counts as NotFound. Otherwise the error comes from
            // code() via httpCodeToError.
            true -> body()?.let { Success(it) } ?: Failure(NotFound())
            // For example, a 500 response passes 500 and a Throwable built from the error body to
            // httpCodeToError, which picks the CustomError.
            false -> Failure(
                httpCodeToError(
                    code(),
                    Throwable(errorBody()?.toString()),
                ),
            )
        }
    }

    private fun Single<Response<Void>>.checkedEmptyResult(): Single<Result<Boolean, CustomError>> {
        return when (isInternetAvailable()) {
            true -> map { response -> response.toEmptyResult() }
            false -> Single.just(Failure(NoInternet()))
        }
    }

    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> {
        return when (isSuccessful) {
            // The body is never read, so success depends only on isSuccessful and always yields true.
            true -> Success(true)
            false -> Failure(
                httpCodeToError(
                    code(),
                    Throwable(errorBody()?.toString()),
                ),
            )
        }
    }

    /**
     * Same timing as checkedResult, since connectivity is decided when the Single is built and an
     * offline result never subscribes to the request.
     */
    private fun <T> Single<Response<RemotePojoTrackingResponse<T>>>.checkedPojoResult(): Single<Result<RemotePojoTrackingResponse<T>, CustomError>> {
        return when (isInternetAvailable()) {
            true -> map { response -> response.toPojoResult() }
            false -> Single.just(Failure(NoInternet()))
        }
    }

    // A body that carries an error or lacks its response counts as a failure
    private fun <T> Response<RemotePojoTrackingResponse<T>>.toPojoResult(): Result<RemotePojoTrackingResponse<T>, CustomError> {
        // Every failing branch throws, so a single catch maps all of them through httpCodeToError
        // with code() and the thrown exception as its cause.
        return try {
            if (isSuccessful) {
                val body = body() ?: throw NotFound()
                val error = body.error
                when {
                    // A body that carries an error fails even when isSuccessful is true. A null message
                    // falls back to "Unexpected error".
                    error != null -> throw Exception(
                        error.message ?: "Unexpected error",
                    )
                    body.response == null -> throw NotFound()
                    else -> Success(body)
                }
            } else {
                throw Exception(errorBody()?.toString())
            }
        } catch (e: Exception) {
            // code() is the real HTTP status even for body errors, e.g. a 200 whose body.error is
            // set passes 200 with an exception holding the server message or "Unexpected error".
            Failure(
                httpCodeToError(
                    code(),
                    e,
                ),
            )
        }
    }

    /** Retrofit rejects a null query-map value, so those entries are left out. */
    private fun Map<String, Any?>.withoutNulls(): MutableMap<String, Any> =
        entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap(mutableMapOf())

    /**
     * A Failure is returned as the same instance, while a Success is rebuilt around
     * value.response, dropping the rest of the PojoResponse wrapper.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }
    }
}
