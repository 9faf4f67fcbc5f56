/*
 * Wires the guest list, seating tables, invitations and the wedding website. One
 * GuestRemoteDataSourceImpl feeds one GuestRepository, and that repository also answers requests
 * for GuestEventRepository; the many use cases are factories over it. Several view models take
 * values from the caller through parametersOf, declared as destructured lambda parameters, and mix
 * them with injected dependencies in each constructor's own order.
 */
package di

import addeventtable.AddEventTableUseCase
import app.guestlist.GuestRemoteDataSource
import app.guestlist.GuestRemoteDataSourceImpl
import app.guestlist.GuestRepository
import app.guestlist.invitee.InviteToFormViewModel
import app.guestlist.table.TableFormViewModel
import app.guestlist.viewmodel.InviteToViewModel
import app.wedding.website.WebsiteViewModel
import com.bravatec.android.lib.android.network.NetworkManager
import config.EndpointsConfig
import deletelist.DeleteListUseCase
import deletetable.DeleteTableUseCase
import domain.FormMenuUseCase
import editeventtable.EditEventTableUseCase
import emailconfirmation.EmailConfirmationUseCase
import getallguests.GetAllGuestsUseCase
import getevent.GetEventUseCase
import geteventsettings.GetEventSettingsUseCase
import geteventtable.GetEventTableUseCase
import getlist.GetListUseCase
import guest.events.GuestEventUseCase
import guest.events.GuestEventUseCaseImpl
import guestemail.AddGuestEmailUseCase
import guestevent.GuestEventRepository
import guestlist.email.GuestEmailViewModel
import guestlist.eventdetail.EventDetailViewModel
import guestlist.movetable.MoveTableViewModel
import invitationmessage.SendInvitationMessageUseCase
import movetogroup.MoveGuestUseCase
import movetolist.MoveGuestToListUseCase
import movetomenu.MoveGuestToMenuUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import requestform.GetRequestFormUseCase
import rsvp.requestmessage.RequestMessageViewModel
import saveguest.SaveGuestUseCase
import usecase.MoveToTableUseCase
import websitedomain.CreateWebsiteUseCase
import app.guestlist.list.GuestListViewModel as EventListsViewModel
import guestlist.eventdetail.GuestListViewModel as GuestsViewModel

/** The guest list: its data source (tools API, guest layer on the core API), use cases and screens. */
val guestModule = module {
    single<GuestRemoteDataSource> {
        // Endpoints and NetworkManager are resolved once, when the data source is first created;
        // the lambda then checks connectivity on each call.
        val endpoints = get<EndpointsConfig>()
        val network = get<NetworkManager>()
        GuestRemoteDataSourceImpl(
            httpClient = get(),
            toolsApiUrl = endpoints.getToolsApiUrl(),
            coreApiUrl = endpoints.getCoreApiUrl(),
            isInternetAvailable = { network.isInternetAvailable() }
        )
    }
    // bind makes GuestEventRepository resolve to this same GuestRepository instance, so both types
    // share one object.
    single { GuestRepository(get()) } bind GuestEventRepository::class
    factory<GuestEventUseCase> { GuestEventUseCaseImpl(get()) }
    factory { GetListUseCase(get()) }
    factory { DeleteListUseCase(get()) }
    factory { FormMenuUseCase(get()) }
    factory { GetEventTableUseCase(get()) }
    factory { AddEventTableUseCase(get()) }
    factory { EditEventTableUseCase(get()) }
    // DeleteTableUseCase takes a GuestRepository, so it gets the single defined above.
    factory { DeleteTableUseCase(get()) }
    factory { GetAllGuestsUseCase(get()) }
    factory { MoveGuestUseCase(get()) }
    factory { EmailConfirmationUseCase(get()) }
    factory { SaveGuestUseCase(get()) }
    factory { GetEventUseCase(get()) }
    factory { GetEventSettingsUseCase(get()) }
    factory { MoveGuestToListUseCase(get()) }
    factory { MoveGuestToMenuUseCase(get()) }
    factory { MoveToTableUseCase(get()) }
    factory { AddGuestEmailUseCase(get()) }
    factory { GetRequestFormUseCase(get()) }
    factory { SendInvitationMessageUseCase(get()) }
    factory { CreateWebsiteUseCase(get()) }

    viewModel { (eventId: Int) -> EventListsViewModel(eventId, get(), get()) }
    // These two view models are built with no dependencies.
    viewModel { InviteToViewModel() }
    viewModel { InviteToFormViewModel() }
    // Parameters must be passed in the order eventId, tableId, numGuests; tableId and numGuests
    // are typed nullable, so they may be null.
    viewModel { (eventId: Int, tableId: Int?, numGuests: Int?) ->
        TableFormViewModel(eventId, tableId, numGuests, get(), get(), get(), get())
    }
    // showInputAddGuest is the fourth parameter passed in but the last constructor argument, after
    // the six injected ones.
    viewModel { (suffix: String, showTableTab: Boolean, eventGuestsEnabled: Boolean, showInputAddGuest: Boolean) ->
        GuestsViewModel(suffix, showTableTab, eventGuestsEnabled, get(), get(), get(), get(), get(), get(), showInputAddGuest)
    }
    // Same shape: the eventId parameter first, six injected values, then showInputAddGuest last.
    viewModel { (eventId: Int, showInputAddGuest: Boolean) ->
        EventDetailViewModel(eventId, get(), get(), get(), get(), get(), get(), showInputAddGuest)
    }
    // params.get() takes the first passed value, typed by what MoveTableViewModel's first
    // constructor parameter declares.
    viewModel { params -> MoveTableViewModel(params.get(), get()) }
    viewModel { params -> RequestMessageViewModel(params.get(), get(), get()) }
    viewModel { GuestEmailViewModel(get()) }
    viewModel { WebsiteViewModel(get()) }
}
