/*
 * A Retrofit endpoint that posts a review as form-encoded fields to "reviews", relative to the
 * client's base URL.
 */
package sendreview

import io.reactivex.rxjava3.core.Completable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReviewApi {

    /**
     * JvmSuppressWildcards keeps the map's value type as plain Any; Completable carries only
     * completion or an error.
     */
    @FormUrlEncoded
    @POST("reviews")
    fun send(@FieldMap fields: Map<String, @JvmSuppressWildcards Any>): Completable
}
