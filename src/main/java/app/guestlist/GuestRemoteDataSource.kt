/*
 * Declares the guest list's remote calls as RxJava Singles, each emitting one Result that is
 * either a Success with the call's value or a Failure with a CustomError. GuestRepository forwards
 * many of these unchanged and turns a few domain inputs into the remote input types first. Calls
 * that change data mostly answer Result<Boolean>, while reads and creates answer a remote entity
 * or a list of them. The implementation decides which URL and API each call uses.
 */
package app.guestlist

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.google.gson.JsonElement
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

/**
 * The guest list's backend calls (GuestListApi on the tools URL, GuestLayerApi on the core URL).
 * Each answers a Result: the unwrapped value or true, or the CustomError the HTTP status gives.
 */
interface GuestRemoteDataSource {
    /**
     * GuestRepository builds this input by converting a SendInvitationMessageInput, so the two
     * types must keep matching field names for that conversion to fill it.
     */
    fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>>
    fun createInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>
    /**
     * This is the only call whose value is a bare Int rather than an entity or a Boolean. It takes
     * the same three values as updateEvent, minus the event id.
     */
    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>>
    fun createList(eventId: Int, name: String): Single<Result<RemoteListEntity, CustomError>>
    fun getEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>>
    fun updateInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>>
    /**
     * The ids, the table and the event go in separately, the same shape as addGuestsToList and
     * addGuestsToMenu, which name a list or a menu instead.
     */
    fun assignGuestsToTable(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    /**
     * The guest id is nullable here, unlike in updateGuest, so the form can be requested with no
     * guest at all.
     */
    fun getNewGuestForm(guestId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>>
    /**
     * GuestRepository exposes this call under the name isEmailConfirmed.
     */
    fun getEmailConfirmation(): Single<Result<Boolean, CustomError>>
    fun renameList(eventId: Int, listId: Int, name: String): Single<Result<RemoteListEntity, CustomError>>
    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun addGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>
    /**
     * GuestLayerScreen reads this first, then ends the layer with either updateGuestLayerInfo or
     * showGuestLayerLater, and it closes only when that second call succeeds.
     */
    fun getGuestLayerInfo(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>>
    /**
     * This is scoped to one event; getAllGuests takes no event and searchGuests filters by text
     * instead.
     */
    fun getGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>>
    fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>>
    fun updateGuestsStatus(eventId: Int, guestIdList: List<Int>, status: Int): Single<Result<Boolean, CustomError>>
    fun unlinkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int): Single<Result<Boolean, CustomError>>
    fun addGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    fun addGuestsToMenu(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    /**
     * GuestRepository.saveGuest picks this call or createGuest from the domain input's id. Id 0
     * goes to createGuest(input), and id 17 goes to updateGuest(17, input). Both answer the saved
     * RemoteGuestInfoEntity.
     */
    fun updateGuest(guestId: Int, input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>
    /**
     * The body comes back as an unmapped JsonElement, so callers parse it themselves;
     * getRawEventJson works the same way.
     */
    fun getRawGuestJson(): Single<Result<JsonElement, CustomError>>
    fun removeMenuFromEvent(eventId: Int, menuId: Int): Single<Result<Boolean, CustomError>>
    fun createGuest(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>
    /**
     * Here the event id comes before the guest ids, which is the opposite order to
     * assignGuestsToTable, addGuestsToList and addGuestsToMenu.
     */
    fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun archiveGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    /**
     * GuestRepository wraps a plain guest count into this input, so callers there pass only the
     * number.
     */
    fun updateGuestLayerInfo(input: RemoteGuestLayerInfoInput): Single<Result<Boolean, CustomError>>
    fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    fun uploadInvitationImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>>
    /**
     * customType may be null. The values are the same as updateTable's, minus the table id.
     */
    fun createTable(eventId: Int, type: String, name: String, size: Int, customType: Int?): Single<Result<RemoteTableEntity, CustomError>>
    fun updateTable(tableId: Int, eventId: Int, type: String, name: String, size: Int, customType: Int?): Single<Result<RemoteTableEntity, CustomError>>
    fun getInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>>
    fun getTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>>
    fun getRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>>
    fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>>
    fun createGroup(name: String): Single<Result<RemoteGroupEntity, CustomError>>
    /**
     * tableId is nullable here, while updateTable and deleteTable require one.
     */
    fun getTable(tableId: Int?, eventId: Int): Single<Result<RemoteTableResponseEntity, CustomError>>
    fun getPendingGuests(): Single<Result<RemotePendingGuestEntity, CustomError>>
    fun updateMenuItem(eventId: Int, menuId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>>
    /**
     * GuestRepository.getMenuItem also reads this list and takes the first item whose name equals
     * the title, answering NotFound when none matches. So two menus with the same name always
     * resolve to the first one.
     */
    fun getMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>>
    fun createMenuItem(eventId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>>
    /**
     * This answers the same entity type as getEventStatistics, but takes no event id.
     */
    fun getEventAnalytics(): Single<Result<RemoteEventAnalyticsEntity, CustomError>>
    /**
     * The argument order is the same as removeGuestsFromEvent's: the event first, then the guest
     * ids.
     */
    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun showGuestLayerLater(): Single<Result<Boolean, CustomError>>
    fun getGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>>
    fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>>
    fun updateGroup(groupId: Int, name: String): Single<Result<RemoteGroupEntity, CustomError>>
    fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>>
    fun getEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>>
    fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>>
    fun getAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>>
    fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>>
    fun getEventStatistics(eventId: Int): Single<Result<RemoteEventAnalyticsEntity, CustomError>>
    /**
     * GuestRepository.saveWeddingWebsite reaches this call after converting a WebsiteInfoInput by
     * field name.
     */
    fun updateWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>>
    fun deleteList(eventId: Int, listId: Int): Single<Result<Boolean, CustomError>>
    fun getGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>>
    fun updateInvitationTemplate(templateId: Int, input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>
    fun getLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>>
    /**
     * This takes only guest ids, with no table or event, unlike assignGuestsToTable.
     */
    fun unassignGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun getRawEventJson(): Single<Result<JsonElement, CustomError>>
}
