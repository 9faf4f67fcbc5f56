/*
 * Declares the Retrofit endpoints for the guest layer: reading its info, writing it back as a JSON
 * body, and asking to show it later. Each request is made only when its Single is subscribed.
 */
package app.guestlist

import com.bravatec.android.lib.base.classes.PojoResponse

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

import retrofit2.Response
import io.reactivex.rxjava3.core.Single

interface GuestLayerApi {
    @GET("tools/guestLayer")
    fun getGuestLayerInfo(): Single<Response<PojoResponse<RemoteGuestLayerInfoEntity>>>

    @PUT("tools/guestLayer")
    fun updateGuestLayerInfo(
        @Body input: RemoteGuestLayerInfoInput
    ): Single<Response<Void>>

    /**
     * Takes no parameters and returns no body, so only the status code reports the outcome.
     */
    @GET("tools/showGuestLayerLater")
    fun showGuestLayerLater(): Single<Response<Void>>
}
