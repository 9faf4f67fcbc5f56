package net.wellavik.domain.homescreen.profile

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.profile.model.RemoteProfileEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The wedding profile (core API). A null field of an update is left out and keeps its value. */
interface ProfileApi {

    @GET("profile")
    fun getProfile(): Single<PojoResponse<RemoteProfileEntity>>

    @FormUrlEncoded
    @POST("profile")
    fun updateProfile(
        @Field("ownerName") ownerName: String?,
        @Field("ownerRole") ownerRole: String?,
        @Field("partnerName") partnerName: String?,
        @Field("partnerRole") partnerRole: String?,
        @Field("date") date: String?,
        @Field("time") time: String?,
        @Field("timeExit") timeExit: String?,
        @Field("venueId") venueId: String?,
        @Field("venueName") venueName: String?,
        @Field("listedVendor") listedVendor: Boolean?
    ): Single<PojoResponse<Boolean>>

    /** Stores the photo of [type] ("cover", "owner" or "partner"); answers its URL. */
    @Multipart
    @POST("profile/photo")
    fun uploadPhoto(@Part("type") type: RequestBody, @Part photo: MultipartBody.Part): Single<PojoResponse<String>>
}
