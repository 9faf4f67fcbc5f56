/*
 * Declares the Retrofit endpoints behind the guest list, covering events with their menus, tables
 * and lists, then guests, groups, analytics, RSVP, invitations, the request form, the wedding
 * website and home. Each method builds one HTTP request only when its Single is subscribed. The
 * reply is wrapped in Response, so an HTTP error status arrives as a normal emission the caller
 * must check, while network and parse failures come through onError. Form-encoded calls send each
 * @Field as a key/value pair, and calls taking a Remote...Input send it as a body through the
 * configured converter.
 */
package app.guestlist

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.PojoResponse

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
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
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

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import okhttp3.MultipartBody

import retrofit2.Response
import io.reactivex.rxjava3.core.Single

interface GuestListApi {

    //region Event
    @POST("guestlist/event")
    @FormUrlEncoded
    fun createEvent(
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<Response<PojoResponse<Int>>>

    /**
     * Creates a list under the event named in the path, and the reply carries the created list
     * entity.
     */
    @POST("guestlist/event/{idEvent}/list")
    @FormUrlEncoded
    fun createGuestList(
        @Path("idEvent") eventId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteListEntity>>>

    /**
     * Reads the event form without type mapping, leaving the JsonElement for the caller to
     * inspect.
     */
    @GET("guestlist/event/form")
    fun getNewEventFormJson(): Single<Response<PojoResponse<JsonElement>>>

    /**
     * The guest form as getNewGuestForm reads it, left as an untyped JsonElement.
     */
    @GET("guestlist/guest/form")
    fun getNewGuestFormJson(): Single<Response<PojoResponse<JsonElement>>>

    /**
     * Shares its path with getNewGuestFormJson but maps the reply to RemoteNewGuestFormEntity.
     * Retrofit leaves out a null guestId, so null requests guest/form with no query, while 42
     * yields guest/form?guestId=42.
     */
    @GET("guestlist/guest/form")
    fun getNewGuestForm(
        @Query("guestId") guestId: Int?
    ): Single<Response<PojoResponse<RemoteNewGuestFormEntity>>>

    @GET("guestlist/event/{id}")
    fun getEventDetail(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventDetailEntity>>>

    /**
     * As with every Response<Void> call here, there is no body to read, so the caller checks
     * isSuccessful or the status code.
     */
    @DELETE("guestlist/event/{id}")
    fun deleteEvent(
        @Path("id") eventId: Int
    ): Single<Response<Void>>

    /**
     * The menu calls below nest under this event path, so each needs the event id, and update and
     * delete also need the menu id.
     */
    @GET("guestlist/event/{id}/menus")
    fun getEventMenus(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteMenuItemEntity>>>>

    /**
     * Sends title as a form field and returns the new menu entity.
     */
    @POST("guestlist/event/{idEvent}/menu")
    @FormUrlEncoded
    fun createMenu(
        @Path("idEvent") eventId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @DELETE("guestlist/event/{idEvent}/menu/{idMenu}")
    fun deleteMenu(
        @Path("idEvent") eventId: Int,
        @Path("idMenu") menuId: Int
    ): Single<Response<Void>>

    /**
     * Uses PUT with a form body, and the updated menu comes back so the caller can replace its
     * copy.
     */
    @PUT("guestlist/event/{idEvent}/menu/{idMenu}")
    @FormUrlEncoded
    fun updateMenu(
        @Path("idEvent") eventId: Int,
        @Path("idMenu") menuId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    /**
     * Analytics scoped to one event; getAnalytics further down reads the same entity type with no
     * event id.
     */
    @GET("guestlist/event/{id}/analytics")
    fun getEventAnalytics(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    /**
     * guestIdList is sent verbatim as the single ids field, so its format is whatever the caller
     * builds, and the server gets one string rather than repeated fields.
     */
    @PUT("guestlist/event/{eventId}/menu/{menuId}/guests")
    @FormUrlEncoded
    fun updateMenuGuests(
        @Path("eventId") eventId: Int,
        @Path("menuId") menuId: Int,
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    /**
     * Reads the form for an existing event, unlike getNewEventFormJson, which takes no id and has
     * no typed mapping.
     */
    @GET("guestlist/event/{id}/form")
    fun getEventForm(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventFormEntity>>>

    /**
     * Sends the same three fields as createEvent, but to the event's own path and with no body in
     * the reply.
     */
    @PUT("guestlist/event/{id}")
    @FormUrlEncoded
    fun updateEvent(
        @Path("id") eventId: Int,
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<Response<Void>>

    @GET("guestlist/event/{idEvent}/tables")
    fun getEventTables(
        @Path("idEvent") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteTableEntity>>>>

    /**
     * Returns RemoteTableResponseEntity, a different type from the RemoteTableEntity used by the
     * list, create and update calls.
     */
    @GET("guestlist/event/{idEvent}/table/{idTable}")
    fun getTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int
    ): Single<Response<PojoResponse<RemoteTableResponseEntity>>>

    /**
     * customType is an Int?; when it is null, Retrofit omits it from the form, so the server sees
     * only type, name and size.
     */
    @POST("guestlist/event/{idEvent}/table")
    @FormUrlEncoded
    fun createTable(
        @Path("idEvent") eventId: Int,
        @Field("type")type: String,
        @Field("name")name: String,
        @Field("size")size: Int,
        @Field("customType")customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    /**
     * Takes the same fields as createTable plus the table id in the path, and a null customType is
     * omitted here too.
     */
    @PUT("guestlist/event/{idEvent}/table/{idTable}")
    @FormUrlEncoded
    fun updateTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int,
        @Field("type")type: String,
        @Field("name")name: String,
        @Field("size")size: Int,
        @Field("customType")customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    /**
     * Same shape as updateMenuGuests and updateListGuests: one preformatted ids string and no
     * reply body.
     */
    @PUT("guestlist/event/{eventId}/table/{tableId}/guests")
    @FormUrlEncoded
    fun updateTableGuests(
        @Path("eventId") eventId: Int,
        @Path("tableId") tableId: Int,
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    @DELETE("guestlist/event/{idEvent}/table/{idTable}")
    fun deleteTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int
    ): Single<Response<Void>>

    @PUT("guestlist/event/{eventId}/list/{listId}/guests")
    @FormUrlEncoded
    fun updateListGuests(
        @Path("eventId") eventId: Int,
        @Path("listId") listId: Int,
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    @GET("guestlist/event/{id}/lists")
    fun getEventLists(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteListEntity>>>>

    @PUT("guestlist/event/{idEvent}/list/{idList}")
    @FormUrlEncoded
    fun updateGuestList(
        @Path("idEvent") eventId: Int,
        @Path("idList") listId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteListEntity>>>

    /**
     * The list id binds to the idList placeholder; the parameter name differs, but only the
     * annotation name counts.
     */
    @DELETE("guestlist/event/{idEvent}/list/{idList}")
    fun deleteListItem(
        @Path("idEvent") eventId: Int,
        @Path("idList") listItemId: Int
    ): Single<Response<Void>>

    /**
     * Returns RemoteEventGuestsNotAddedEntity from the event's guests path, and addGuestsToEvent
     * writes to that same path with PUT.
     */
    @GET("guestlist/event/{id}/guests")
    fun getEventGuestsNotAdded(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventGuestsNotAddedEntity>>>

    @PUT("guestlist/event/{id}/guests")
    @FormUrlEncoded
    fun addGuestsToEvent(
        @Path("id") eventId: Int,
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    /**
     * Sends the id string under the guestIds key rather than ids, as most calls here do.
     */
    @PUT("guestlist/event/{eventId}/remove")
    @FormUrlEncoded
    fun removeGuestsFromEvent(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIdList: String
    ): Single<Response<Void>>
    //endregion

    //region Guest
    @POST("guestlist/guest")
    fun createGuest(
        @Body input: RemoteGuestInfoInput
    ): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * Sends the whole RemoteGuestInfoInput as the body, as createGuest does; only the id in the
     * path and the PUT method separate an update from a create.
     */
    @PUT("guestlist/guest/{id}")
    fun updateGuest(
        @Path("id") guestId: Int,
        @Body input: RemoteGuestInfoInput
    ): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * Sends one status value together with the whole guestIdList for the given event, so every
     * listed guest gets the same status in this request.
     */
    @PUT("guestlist/event/{eventId}/status")
    @FormUrlEncoded
    fun updateGuestsStatus(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIdList: String,
        @Field("status") status: Int
    ): Single<Response<Void>>

    /**
     * Like confirm and unassign, takes only the ids field, with no event or group in the path.
     */
    @PUT("guestlist/guest/ignore")
    @FormUrlEncoded
    fun ignoreGuests(
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    @PUT("guestlist/guest/confirm")
    @FormUrlEncoded
    fun confirmGuests(
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "guestlist/guest", hasBody = true)
    fun deleteGuests(
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    /**
     * guests is one string the caller serializes beforehand. event is an Int?, and a null value is
     * left out of the form, so that import carries no event field.
     */
    @POST("guestlist/import")
    @FormUrlEncoded
    fun importGuests(
        @Field("guests") importedGuests: String,
        @Field("event") eventId: Int?
    ): Single<Response<Void>>

    @GET("guestlist/pendingGuests")
    fun getPendingGuests(): Single<Response<PojoResponse<RemotePendingGuestEntity>>>

    /**
     * Retrofit sends term as a URL-encoded query parameter, and the reply is a plain list of
     * guests.
     */
    @GET("guestlist/guest/search")
    fun searchGuests(
        @Query("term") term: String
    ): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * The parent guest goes in the path and the related ids in the guestsToUnlink field.
     */
    @PUT("guestlist/guest/{parentGuestId}/unlink")
    @FormUrlEncoded
    fun unlinkGuests(
        @Path("parentGuestId") parentGuestId: Int,
        @Field("guestsToUnlink") relatedGuestIdList: String
    ): Single<Response<Void>>

    @PUT("guestlist/guest/unassign")
    @FormUrlEncoded
    fun unassignGuests(
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>
    //endregion

    //region Group
    @POST("guestlist/group")
    @FormUrlEncoded
    fun createGroup(
        @Field("name") name: String
    ): Single<Response<PojoResponse<RemoteGroupEntity>>>

    /**
     * Renames a group by id and returns the updated entity.
     */
    @PUT("guestlist/group/{id}")
    @FormUrlEncoded
    fun updateGroup(
        @Path("id") id: Int,
        @Field("name") name: String
    ): Single<Response<PojoResponse<RemoteGroupEntity>>>

    @PUT("guestlist/group/{idGroup}/guests")
    @FormUrlEncoded
    fun addGuestsToGroup(
        @Path("idGroup") groupId: Int,
        @Field("ids") guestIdList: String
    ): Single<Response<Void>>

    @DELETE("guestlist/group/{id}")
    fun deleteGroup(
        @Path("id") groupId: Int
    ): Single<Response<Void>>
    //endregion

    //analytics
    @GET("guestlist/analytics")
    fun getAnalytics(): Single<Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    //rsvp
    @GET("guestlist/rsvp/guest/list")
    fun getAllRsvpGuests(): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * Same path as getAllRsvpGuests, but this variant adds an eventId query; because the Int is
     * non-null, it is always sent.
     */
    @GET("guestlist/rsvp/guest/list")
    fun getRsvpGuestsByEvent(@Query("eventId") eventId: Int): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    @PUT("guestlist/rsvp/guest/{id}")
    @FormUrlEncoded
    fun updateRsvpGuestEmail(
        @Path("id") guestId: Int,
        @Field("email") email: String
    ): Single<Response<Void>>

    @GET("guestlist/rsvp/emailConfirmation")
    fun getEmailConfirmation(): Single<Response<PojoResponse<Boolean>>>

    //Invitations
    @GET("guestlist/rsvp/invitations/info")
    fun getInvitationInfo(): Single<Response<PojoResponse<RemoteInvitationInfoEntity>>>

    /**
     * The invitation input goes as a body through the converter, and only the status tells the
     * caller whether it was accepted.
     */
    @POST("guestlist/rsvp/invitations/send")
    fun sendInvitations(
        @Body input: RemoteInvitationInfoInput
    ): Single<Response<Void>>

    @Multipart
    @POST("guestlist/rsvp/invitations/cover")
    fun uploadInvitationCover(
        @Part file: MultipartBody.Part
    ): Single<Response<PojoResponse<RemoteUrlEntity>>>

    @POST("guestlist/rsvp/invitations/templates")
    fun createInvitationTemplate(
        @Body input: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    /**
     * Uses the same input type as createInvitationTemplate, adds the template id in the path, and
     * returns the saved template.
     */
    @PUT("guestlist/rsvp/invitations/templates/{templateId}")
    fun updateInvitationTemplate(
        @Path("templateId") templateId: Int,
        @Body input: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    /**
     * Posts the message input as a body, and only the status code reports the result.
     */
    @POST("guestlist/rsvp/invitations/message")
    fun sendInvitationMessage(
        @Body input: RemoteInvitationMessageInput
    ): Single<Response<Void>>

//    Request Form
    @GET("guestlist/rsvp/request/form")
    fun getRequestForm(): Single<Response<PojoResponse<RemoteRequestFormEntity>>>

    //Wedding website
    @POST("guestlist/rsvp/weddingWebsite")
    fun saveWeddingWebsite(
        @Body input: RemoteWebsiteInfoInput
    ): Single<Response<PojoResponse<RemoteWeddingWebsiteEntity>>>

    //home
    @GET("guestlist/home")
    fun getGuestHome(): Single<Response<PojoResponse<RemoteGuestHomeEntity>>>
}
