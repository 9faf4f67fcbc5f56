/*
 * Turns the profile API's responses into the app's profile. Each call unwraps the response field
 * of its PojoResponse, and a read also converts the date and times, which arrive as text, into
 * Calendar values. Updates pass each field straight to the form, and photos go up as a multipart
 * form with a text part and a JPEG file part.
 */
package net.wellavik.domain.homescreen.profile

import io.reactivex.rxjava3.core.Single
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.profile.model.RemoteProfileEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Reads and updates the wedding profile and uploads its photos. */
class ProfileRepository(private val api: ProfileApi) {

    /**
     * The read converts the profile with toEntity. A date or time that fails to parse becomes null
     * and does not fail the read.
     */
    fun getProfile(): Single<ProfileEntity> = api.getProfile().map { it.response.toEntity() }

    fun updateProfile(
        ownerName: String?,
        ownerRole: String?,
        partnerName: String?,
        partnerRole: String?,
        date: String?,
        time: String?,
        timeExit: String?,
        venueId: String?,
        venueName: String?,
        listedVendor: Boolean?
    ): Single<Boolean> = api.updateProfile(
        ownerName, ownerRole, partnerName, partnerRole, date, time, timeExit, venueId, venueName, listedVendor
    ).map { it.response }

    /** Uploads [file] as the photo of [type]; gives the photo's URL. */
    fun uploadPhoto(type: String, file: File): Single<String> = api.uploadPhoto(
        type.toRequestBody("text/plain".toMediaType()),
        MultipartBody.Part.createFormData("photo", file.name, file.asRequestBody("image/jpeg".toMediaType()))
    ).map { it.response }

    /**
     * Copies the fields in ProfileEntity's constructor order and parses the three texts. For
     * example, weddingStartTime "18:30" parsed with "HH:mm" gives a Calendar at 18:30 on the first
     * day of the epoch.
     */
    private fun RemoteProfileEntity.toEntity() = ProfileEntity(
        weddingDate.toCalendar("yyyy/MM/dd"),
        weddingStartTime.toCalendar("HH:mm"),
        weddingEndTime.toCalendar("HH:mm"),
        isMarried,
        backgroundPhoto,
        ownerName,
        ownerRole,
        partnerName,
        partnerRole,
        avatarPhotoOwner,
        avatarPhotoPartner,
        venue
    )

    /** Null for no value or one in another form. */
    private fun String?.toCalendar(pattern: String): Calendar? = this?.let { text ->
        runCatching { SimpleDateFormat(pattern).parse(text) }.getOrNull()?.let { date ->
            Calendar.getInstance().apply { time = date }
        }
    }
}
