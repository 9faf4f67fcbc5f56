package app.guestlist

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import guestevent.GuestEventRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

/**
 * The guest list's data for the use cases: the remote data source's calls, with the domain inputs
 * turned into the remote ones (same field names, so Converter maps them).
 */
class GuestRepository(private val dataSource: GuestRemoteDataSource) : GuestEventRepository, Converter {

    fun getLists(eventId: Int) = dataSource.getLists(eventId)
    fun deleteList(eventId: Int, listId: Int) = dataSource.deleteList(eventId, listId)
    fun getMenuItems(eventId: Int) = dataSource.getMenuItems(eventId)
    fun getTable(tableId: Int?, eventId: Int) = dataSource.getTable(tableId, eventId)
    fun createTable(eventId: Int, type: String, name: String, size: Int, customType: Int?) =
        dataSource.createTable(eventId, type, name, size, customType)
    fun updateTable(tableId: Int, eventId: Int, type: String, name: String, size: Int, customType: Int?) =
        dataSource.updateTable(tableId, eventId, type, name, size, customType)
    fun deleteTable(tableId: Int, eventId: Int) = dataSource.deleteTable(tableId, eventId)
    fun getGuestHome() = dataSource.getGuestHome()
    fun addGuestsToGroup(guestIds: List<Int>, groupId: Int) = dataSource.addGuestsToGroup(guestIds, groupId)
    fun isEmailConfirmed() = dataSource.getEmailConfirmation()
    fun getEventDetail(eventId: Int) = dataSource.getEventDetail(eventId)
    fun getEventForm(eventId: Int) = dataSource.getEventForm(eventId)
    fun addGuestsToList(guestIds: List<Int>, listId: Int, eventId: Int) = dataSource.addGuestsToList(guestIds, listId, eventId)
    fun addGuestsToMenu(guestIds: List<Int>, menuId: Int, eventId: Int) = dataSource.addGuestsToMenu(guestIds, menuId, eventId)
    fun assignGuestsToTable(guestIds: List<Int>, tableId: Int, eventId: Int) =
        dataSource.assignGuestsToTable(guestIds, tableId, eventId)
    fun updateGuestEmail(guestId: Int, email: String) = dataSource.updateGuestEmail(guestId, email)
    fun getRequestForm() = dataSource.getRequestForm()
    fun getGuestLayerInfo() = dataSource.getGuestLayerInfo()
    fun updateGuestLayerInfo(guestsNumber: Int) = dataSource.updateGuestLayerInfo(RemoteGuestLayerInfoInput(guestsNumber))
    fun showGuestLayerLater() = dataSource.showGuestLayerLater()

    /** Id 0 creates the guest, any other id updates it. */
    fun saveGuest(input: SaveGuestInput) = convert(input, RemoteGuestInfoInput::class).let {
        if (input.id == 0) dataSource.createGuest(it) else dataSource.updateGuest(input.id, it)
    }

    fun sendInvitationMessage(input: SendInvitationMessageInput) =
        dataSource.sendInvitationMessage(convert(input, RemoteInvitationMessageInput::class))

    fun saveWeddingWebsite(input: WebsiteInfoInput) =
        dataSource.updateWeddingWebsite(convert(input, RemoteWebsiteInfoInput::class))

    /** The event's menu whose name is [title]; NotFound when it has none. */
    override fun getMenuItem(eventId: Int, title: String): Single<Result<MenuItemEntity, CustomError>> =
        dataSource.getMenuItems(eventId).map { result ->
            when (result) {
                is Success -> result.value.firstOrNull { it.name == title }
                    ?.let { Success(convert(it, MenuItemEntity::class)) } ?: Failure(NotFound())
                is Failure -> result
            }
        }
}

/**
 * A data source's result as a use case gives it: the value through [value], a failure through
 * [error] (a thrown convert errors the Single, which the view models turn into Unexpected).
 */
fun <T, R> Single<Result<T, CustomError>>.toUseCaseResult(
    error: (CustomError) -> ErrorResponse,
    value: (T) -> R
): Single<Result<R, ErrorResponse>> = map<Result<R, ErrorResponse>> {
    when (it) {
        is Success -> Success(value(it.value))
        is Failure -> Failure(error(it.error))
    }
}

/** The errors of the use cases that name none of their own: no connection, or anything else. */
fun CustomError.toErrorResponse(): ErrorResponse =
    if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
