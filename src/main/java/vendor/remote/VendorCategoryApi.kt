/*
 * Retrofit call fetching vendor categories as an RxJava Single.
 */
package vendor.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import retrofit2.Response
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single

interface VendorCategoryApi {

  /**
   * The Response wrapper lets callers check the HTTP status themselves.
   */
  @GET("checklist/task/vendor/categories")
  fun getTorviNor():
    Single<Response<PojoResponse<MutableList<RemoteVendorCategoryEntity>>>>
}
