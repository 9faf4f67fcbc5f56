/*
 * Retrofit endpoint patching one vendor's booked state, sent as an integer query value, with no
 * response body.
 */
package messages

import retrofit2.http.Query
import retrofit2.http.PATCH
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface VendorManagerApi {

    @PATCH("vendormanager/vendors/{id}")
    fun setVendorBooked(
        @Path("id") vendorId: Int,
        @Query("booked") booked: Int
    ): Single<Response<Void>>

}
