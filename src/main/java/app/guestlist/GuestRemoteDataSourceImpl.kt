/*
 * Turns guest-list, event, table, menu, group and invitation operations into RxJava Singles of
 * Result values that hold either a model or a CustomError. Each public method builds an API object
 * from httpClient, calls one endpoint to get a Single of an HTTP Response, and then sends it
 * through mapIfOnline or mapIfOnlineEmpty. Those helpers turn the status code into Success or a
 * typed Failure. Endpoints that return data wrap it in PojoResponse, so those chains also apply
 * toFinalResult to unwrap the payload. Endpoints without a body report only Success(true) or a
 * Failure.
 */
package app.guestlist

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient

import java.io.File

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventAnalyticsEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity

import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

/**
 * The two base URLs pick which server each API object targets. isInternetAvailable is called once
 * each time a public method runs, inside mapIfOnline or mapIfOnlineEmpty, not on each
 * subscription.
 */
class GuestRemoteDataSourceImpl(
    val httpClient: HttpClient,
    val toolsApiUrl: String,
    val coreApiUrl: String,
    val isInternetAvailable: () -> Boolean
) : GuestRemoteDataSource, Converter {

    /**
     * Success is unwrapped to the response field of the PojoResponse envelope. A Failure passes
     * through unchanged, so a NoInternet, NotFound or status-based error from the earlier step
     * reaches the caller as it was.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }
    }

    /**
     * The body of a successful call is never read, so any 2xx status gives Success(true) and this
     * path never yields Success(false). On an error status, the error body text becomes the
     * Throwable message, which is null when there is no error body.
     */
    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> {
        return if (isSuccessful) Success(true) else Failure(toRemoteError(
            code(),
            Throwable(this.errorBody()?.string())
        ))
    }

    // A successful response without a body is reported as NotFound
    private fun <T> Response<T>.toResult(): Result<T, CustomError> {
        // isSuccessful covers status codes 200 to 299. For example, a 204 with a typed body comes
        // back with a null body and so takes the NotFound branch.
        return if (isSuccessful) {
            this.body()?.let { Success(it) } ?: Failure(NotFound())
        } else {
            // errorBody().string() reads the error stream, so the text is captured here once and
            // carried in the Throwable.
            Failure(toRemoteError(code(), Throwable(this.errorBody()?.string())))
        }
    }

    /**
     * Only 400, 401 and 404 get their own error types. Any other code, such as 403 or 500, becomes
     * Unexpected. Unlike the empty-body NotFound in toResult, each of these carries the server's
     * error text.
     */
    private fun toRemoteError(code: Int, exception: Throwable): CustomError {
        return when (code) {
            400 -> BadRequest(exception = exception)
            401 -> Unauthorized(exception = exception)
            404 -> NotFound(exception = exception)
            else -> Unexpected(exception = exception)
        }
    }

    // Without a connection the request is not made and a NoInternet failure is emitted instead
    private fun <T> Single<Response<T>>.mapIfOnline(): Single<Result<T, CustomError>> = if (isInternetAvailable()) {
        // The connectivity check runs when this chain is built. A Single created while offline
        // still emits NoInternet if it is subscribed after the connection returns, and the
        // endpoint Single is dropped without being subscribed.
        this.map { it.toResult() }
    } else {
        Single.just(Failure(NoInternet()))
    }

    /**
     * This is the same offline short-circuit as mapIfOnline, but for endpoints typed
     * Response<Void>. It produces Boolean results through toEmptyResult.
     */
    private fun Single<Response<Void>>.mapIfOnlineEmpty(): Single<Result<Boolean, CustomError>> = if (isInternetAvailable()) {
        this.map { it.toEmptyResult() }
    } else {
        Single.just(Failure(NoInternet()))
    }

    /**
     * A new API instance is created on every call, pointed at toolsApiUrl. Almost every operation
     * goes through this one.
     */
    fun createGuestApi(): GuestListApi = httpClient.create(GuestListApi::class.java, toolsApiUrl)

    /**
     * This targets coreApiUrl and is used only by getGuestLayerInfo, updateGuestLayerInfo and
     * showGuestLayerLater.
     */
    fun createGuestLayerApi(): GuestLayerApi = httpClient.create(GuestLayerApi::class.java, coreApiUrl)

    override fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>> {
        // The call has no response body, so success is just Success(true) on any 2xx status.
        return createGuestApi().sendInvitationMessage(input).mapIfOnlineEmpty()
    }

    override fun createInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>> {
        return createGuestApi().createInvitationTemplate(input).mapIfOnline().map { it.toFinalResult() }
    }

    override fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>> {
        // Both flags are turned into Ints with the library's toInt extension before sending. The
        // Int result is whatever the server puts in the response wrapper.
        return createGuestApi().createEvent(title, trackMeals.toInt, seatingChart.toInt).mapIfOnline().map { it.toFinalResult() }
    }

    override fun createList(eventId: Int, name: String): Single<Result<RemoteListEntity, CustomError>> {
        return createGuestApi().createGuestList(eventId, name).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>> {
        return createGuestApi().getEventForm(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>> {
        return createGuestApi().sendInvitations(input).mapIfOnlineEmpty()
    }

    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        // The ids go as the Kotlin list's toString form. For example, listOf(3, 7) is sent as "[3,
        // 7]" and an empty list as "[]". Note that eventId comes before tableId in the endpoint
        // call.
        return createGuestApi().updateTableGuests(eventId, tableId, guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun getNewGuestForm(guestId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>> {
        // A null guestId is passed straight to the endpoint without change.
        return createGuestApi().getNewGuestForm(guestId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getEmailConfirmation(): Single<Result<Boolean, CustomError>> {
        // Unlike the empty-body endpoints, the Boolean here comes from the response wrapper, so it
        // can be false on a successful call.
        return createGuestApi().getEmailConfirmation().mapIfOnline().map { it.toFinalResult() }
    }

    override fun renameList(eventId: Int, listId: Int, name: String): Single<Result<RemoteListEntity, CustomError>> {
        return createGuestApi().updateGuestList(eventId, listId, name).mapIfOnline().map { it.toFinalResult() }
    }

    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // Uses the same "[1, 2]" list-string encoding as the other bulk-id calls.
        return createGuestApi().deleteGuests(guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun addGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>> {
        // The endpoint takes groupId first, the reverse of this method's parameter order.
        return createGuestApi().addGuestsToGroup(groupId, guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun getGuestLayerInfo(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>> {
        // This goes to the guest-layer API on coreApiUrl, not the tools API.
        return createGuestLayerApi().getGuestLayerInfo().mapIfOnline().map { it.toFinalResult() }
    }

    override fun getGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>> {
        return createGuestApi().getRsvpGuestsByEvent(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>> {
        return createGuestApi().updateEvent(eventId, title, trackMeals.toInt, seatingChart.toInt).mapIfOnlineEmpty()
    }

    override fun updateGuestsStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int
    ): Single<Result<Boolean, CustomError>> {
        return createGuestApi().updateGuestsStatus(eventId, guestIdList.toString(), status).mapIfOnlineEmpty()
    }

    override fun unlinkRelatedGuests(
        relatedGuestIdList: List<Int>,
        parentGuestId: Int
    ): Single<Result<Boolean, CustomError>> {
        // The ids are encoded with convertToJsonRaw from Converter rather than the list's
        // toString, unlike most bulk-id calls here.
        return createGuestApi().unlinkGuests(parentGuestId, relatedGuestIdList.convertToJsonRaw).mapIfOnlineEmpty()
    }

    override fun addGuestsToList(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        return createGuestApi().updateListGuests(eventId, listId, guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun addGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> {
        return createGuestApi().updateMenuGuests(eventId, menuId, guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun updateGuest(guestId: Int, input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>> {
        return createGuestApi().updateGuest(guestId, input).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getRawGuestJson(): Single<Result<JsonElement, CustomError>> {
        // The form is returned as an untyped JsonElement, still unwrapped from PojoResponse, so
        // the caller must parse it.
        return createGuestApi().getNewGuestFormJson().mapIfOnline().map { it.toFinalResult() }
    }

    override fun removeMenuFromEvent(eventId: Int, menuId: Int): Single<Result<Boolean, CustomError>> {
        // The endpoint takes eventId before menuId, and the call has no body.
        return createGuestApi().deleteMenu(eventId, menuId).mapIfOnlineEmpty()
    }

    override fun createGuest(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>> {
        return createGuestApi().createGuest(input).mapIfOnline().map { it.toFinalResult() }
    }

    override fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // The ids are sent as the list's toString, for example "[4]" for a single guest.
        return createGuestApi().removeGuestsFromEvent(eventId, guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun archiveGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // Archiving maps to the ignoreGuests endpoint and carries the same list-string encoding.
        return createGuestApi().ignoreGuests(guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun updateGuestLayerInfo(input: RemoteGuestLayerInfoInput): Single<Result<Boolean, CustomError>> {
        return createGuestLayerApi().updateGuestLayerInfo(input).mapIfOnlineEmpty()
    }

    override fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>> {
        // The parameters are swapped: the endpoint gets eventId first, while this method takes
        // tableId first.
        return createGuestApi().deleteTable(eventId, tableId).mapIfOnlineEmpty()
    }

    override fun uploadInvitationImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>> {
        // The media type is fixed as image/jpeg, whatever the file's real format or extension. The
        // file is read when the request body is written, so it must still exist when the Single is
        // subscribed.
        val requestFile = imageFile.asRequestBody("image/jpeg".toMediaType())
        // The multipart field is always named "image", and the filename sent is always
        // "invitationImage.jpg".
        val body = MultipartBody.Part.createFormData("image", "invitationImage.jpg", requestFile)
        return createGuestApi().uploadInvitationCover(body).mapIfOnline().map { it.toFinalResult() }
    }

    override fun createTable(
        eventId: Int,
        type: String,
        name: String,
        size: Int,
        customType: Int?
    ): Single<Result<RemoteTableEntity, CustomError>> {
        // A null customType is forwarded unchanged alongside the table's type, name and size.
        return createGuestApi().createTable(eventId, type, name, size, customType).mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateTable(
        tableId: Int,
        eventId: Int,
        type: String,
        name: String,
        size: Int,
        customType: Int?
    ): Single<Result<RemoteTableEntity, CustomError>> {
        // As in deleteTable, the endpoint takes eventId before tableId, the reverse of this
        // method's signature.
        return createGuestApi().updateTable(eventId, tableId, type, name, size, customType).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>> {
        return createGuestApi().getInvitationInfo().mapIfOnline().map { it.toFinalResult() }
    }

    override fun getTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>> {
        return createGuestApi().getEventTables(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>> {
        return createGuestApi().getRequestForm().mapIfOnline().map { it.toFinalResult() }
    }

    override fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>> {
        // Only the guests field is encoded with convertToJsonRaw; eventId is passed as its own
        // argument after it.
        return createGuestApi().importGuests(input.guests.convertToJsonRaw, input.eventId).mapIfOnlineEmpty()
    }

    override fun createGroup(name: String): Single<Result<RemoteGroupEntity, CustomError>> {
        return createGuestApi().createGroup(name).mapIfOnline().map { it.toFinalResult() }
    }

    // A missing table id is sent as 0
    override fun getTable(tableId: Int?, eventId: Int): Single<Result<RemoteTableResponseEntity, CustomError>> {
        return createGuestApi().getTable(eventId, tableId ?: 0).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getPendingGuests(): Single<Result<RemotePendingGuestEntity, CustomError>> {
        return createGuestApi().getPendingGuests().mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateMenuItem(
        eventId: Int,
        menuId: Int,
        title: String
    ): Single<Result<RemoteMenuItemEntity, CustomError>> {
        return createGuestApi().updateMenu(eventId, menuId, title).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>> {
        // This returns the event's menu list from the wrapper. A 2xx response with no body becomes
        // NotFound, not an empty list.
        return createGuestApi().getEventMenus(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun createMenuItem(eventId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>> {
        return createGuestApi().createMenu(eventId, title).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getEventAnalytics(): Single<Result<RemoteEventAnalyticsEntity, CustomError>> {
        // This calls the general analytics endpoint with no event. getEventStatistics returns the
        // same entity type for a single event.
        return createGuestApi().getAnalytics().mapIfOnline().map { it.toFinalResult() }
    }

    override fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // Like unlinkRelatedGuests, this encodes ids with convertToJsonRaw instead of toString.
        return createGuestApi().addGuestsToEvent(eventId, guestIdList.convertToJsonRaw).mapIfOnlineEmpty()
    }

    override fun showGuestLayerLater(): Single<Result<Boolean, CustomError>> {
        // This is a guest-layer call on coreApiUrl with no request data and no response body.
        return createGuestLayerApi().showGuestLayerLater().mapIfOnlineEmpty()
    }

    override fun getGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>> {
        return createGuestApi().getEventGuestsNotAdded(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>> {
        // The search term is passed as given; the result list comes from the response wrapper.
        return createGuestApi().searchGuests(term).mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateGroup(groupId: Int, name: String): Single<Result<RemoteGroupEntity, CustomError>> {
        return createGuestApi().updateGroup(groupId, name).mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>> {
        // This maps to the RSVP guest email endpoint and reports only success or a typed failure.
        return createGuestApi().updateRsvpGuestEmail(guestId, email).mapIfOnlineEmpty()
    }

    override fun getEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>> {
        return createGuestApi().getEventDetail(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>> {
        return createGuestApi().deleteGroup(groupId).mapIfOnlineEmpty()
    }

    override fun getAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>> {
        return createGuestApi().getAllRsvpGuests().mapIfOnline().map { it.toFinalResult() }
    }

    override fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>> {
        return createGuestApi().deleteEvent(eventId).mapIfOnlineEmpty()
    }

    override fun getEventStatistics(eventId: Int): Single<Result<RemoteEventAnalyticsEntity, CustomError>> {
        // Per-event statistics use the getEventAnalytics endpoint with the event id, while
        // getEventAnalytics above uses getAnalytics.
        return createGuestApi().getEventAnalytics(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>> {
        // Saving returns the stored website model from the wrapper rather than a bare Boolean.
        return createGuestApi().saveWeddingWebsite(input).mapIfOnline().map { it.toFinalResult() }
    }

    override fun deleteList(eventId: Int, listId: Int): Single<Result<Boolean, CustomError>> {
        // The list is removed through deleteListItem, with eventId before listId.
        return createGuestApi().deleteListItem(eventId, listId).mapIfOnlineEmpty()
    }

    override fun getGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>> {
        return createGuestApi().getGuestHome().mapIfOnline().map { it.toFinalResult() }
    }

    override fun updateInvitationTemplate(
        templateId: Int,
        input: RemoteInvitationTemplateInput
    ): Single<Result<RemoteInvitationTemplateEntity, CustomError>> {
        // templateId goes to the endpoint first, followed by the full template input.
        return createGuestApi().updateInvitationTemplate(templateId, input).mapIfOnline().map { it.toFinalResult() }
    }

    override fun getLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>> {
        return createGuestApi().getEventLists(eventId).mapIfOnline().map { it.toFinalResult() }
    }

    override fun unassignGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> {
        // Unassigning takes no event or table id, only the list-string of guest ids.
        return createGuestApi().unassignGuests(guestIdList.toString()).mapIfOnlineEmpty()
    }

    override fun getRawEventJson(): Single<Result<JsonElement, CustomError>> {
        // Like getRawGuestJson, the new-event form comes back as raw JSON from the wrapper for the
        // caller to interpret.
        return createGuestApi().getNewEventFormJson().mapIfOnline().map { it.toFinalResult() }
    }
}
