/*
 * Describes the vendor directory endpoints as Retrofit calls returning RxJava Singles: provider
 * search in several forms, categories, messages, favourites, filters, cities and suggestions. Each
 * result is wrapped in Retrofit's Response, so HTTP error codes reach the caller as values to
 * inspect rather than as Single errors. Nullable query and field parameters are left out of the
 * request when null.
 */
package vendor.remote

import retrofit2.Response
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.rxjava3.core.Single

interface VendorDirectoryApi {
  @GET("directory/search")
  fun searchProviders(
    @Query("id_sector") sectorId: String?,
    @Query("txtStrSearch") searchText: String?
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>>>

  /**
   * Page and geo preference are optional; a null page omits NumPage entirely.
   */
  @GET("directory/search_url")
  fun searchByUrl(
    @Query("url") url: String?,
    @Query("NumPage") page: Int?,
    @Query("prefGeoIpId") geoPreferencesId: String?
  ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

  @GET("directory/categories")
  fun getCategories():
    Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>>>

  @GET("directory/messages")
  fun getMessages(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>>>

  /**
   * Sent as a form-encoded POST body; Void means only the status code matters, and a null
   * categoryId or type is not sent.
   */
  @FormUrlEncoded
  @POST("directory/item/favorite")
  fun toggleFavorite(
    @Field("itemId") vendorId: String,
    @Field("reduced") reducedUrl: String,
    @Field("categoryId") sectorId: String?,
    @Field("type") type: String?
  ): Single<Response<Void>>

  /**
   * Same search path as searchProviders, but every parameter comes from the map, so callers choose
   * the names and values.
   */
  @GET("directory/search")
  fun searchWithQuery(
    @QueryMap query: MutableMap<String, Any>
  ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

  @GET("directory/favourites")
  fun getFavourites():
    Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>>>

  /**
   * Each Iterable element is sent as its own repeated parameter, so two faqs give two faqs[]
   * entries. JvmSuppressWildcards keeps Kotlin from emitting the wildcard generic types Retrofit
   * rejects.
   */
  @GET("directory/search")
  @JvmSuppressWildcards
  fun searchWithFilters(
    @Query("faqs[]") faqs: Iterable<Any?>?,
    @Query("dates[]") availability: Iterable<Any?>?,
    @Query("popularPriceRange[]") prices: Iterable<Any?>?,
    @Query("capacityRange[]") capacity: Iterable<Any?>?,
    @Query("attributes[]") attributes: Iterable<Any?>?,
    @QueryMap query: MutableMap<String, Any>
  ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

  /**
   * isBroadSearch is a non-null Int, so it is always sent; the location ids are optional.
   */
  @GET("directory/filters")
  fun getFilters(
    @Query("sectorId") sectorId: String?,
    @Query("groupId") groupId: String?,
    @Query("id_poblacion") townId: String?,
    @Query("id_region") regionId: String?,
    @Query("id_provincia") provinceId: String?,
    @Query("geoZoneId") geoZoneId: String?,
    @Query("isBroadSearch") isBroadSearch: Int
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>>>

  @GET("directory/filters/cities")
  fun getCities(
    @Query("countryId") countryId: Int?,
    @Query("searchText") searchText: String?,
    @Query("idUser") userId: String?
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>>>

  @GET("directory/suggest")
  fun getSuggestions(@Query("query") searchText: String?):
    Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>>>
}
