/*
 * Retrofit calls for searching vendors by text within a category and for adding a vendor, both
 * returning Singles of Response.
 */
package vendor.remote

import com.bravatec.android.lib.base.classes.PojoResults
import retrofit2.Response
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

interface VendorSearchApi {

  @GET("tools/main/vendors/search")
  fun searchVendors(
    @Query("search") searchText: String,
    @Query("idCateg") categoryId: String
  ): Single<Response<PojoResults<RemoteSearchVendorResponseEntity>>>

  /**
   * A POST with no body: all three values travel as required URL query parameters, so none may be
   * null.
   */
  @POST("tools/main/vendors/add")
  fun addVendor(
    @Query("vendorId") vendorId: String,
    @Query("idCateg") categoryId: String,
    @Query("reserved") hired: String
  ): Single<Response<RemoteSearchVendorAddedEntity>>

}
