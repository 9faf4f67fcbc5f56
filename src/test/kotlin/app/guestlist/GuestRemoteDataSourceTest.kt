/*
 * Tests of GuestRemoteDataSource against the stub server, covering events, lists, menus, tables,
 * guests, groups, invitations and the guest layer. Each call's Single is blocked on and unwrapped
 * as Success or Failure. The tests then check the returned value, the form fields the request
 * sent, or the in-memory state of GuestRoutes. Later tests cover being offline, how HTTP statuses
 * map to error types, and a use case that finds a menu item by its title.
 */
package app.guestlist

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import guest.events.GuestEventError
import guest.events.GuestEventUseCase
import io.reactivex.rxjava3.core.Single
import java.io.File
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.Routes
import stubs.server.routes.GuestRoutes
import testing.AppTest

class GuestRemoteDataSourceTest : AppTest() {

    private val ds get() = get<GuestRemoteDataSource>()
    private val routes get() = server.routes<GuestRoutes>()

    /**
     * Throws ClassCastException on a Failure, so an unexpected error fails the test at the call
     * itself.
     */
    private fun <T> Single<Result<T, CustomError>>.value(): T = (blockingGet() as Success).value
    private fun <T, E> Single<Result<T, E>>.error(): E = (blockingGet() as Failure).error
    /**
     * Decodes the form body of the most recent request whose path starts with the prefix.
     */
    private fun lastForm(prefix: String) = Routes.form(server.requests.last { it.path!!.startsWith(prefix) })

    @Test
    fun `events are created, read, updated, counted and deleted`() {
        val id = ds.createEvent("Party", trackMeals = true, seatingChart = false).value()
        // Booleans are sent as "1" and "0" form fields.
        assertEquals(mapOf("title" to "Party", "trackMeals" to "1", "seatingChart" to "0"), lastForm("/api/tools/guestlist/event"))
        assertTrue(ds.updateEvent(id, "Brunch", trackMeals = false, seatingChart = true).value())
        assertEquals("Brunch", ds.getEventDetail(id).value().title)
        assertTrue(ds.getEventForm(id).value().settings.isTableEnabled)
        assertEquals(2, ds.getEventStatistics(1).value().totalAttending + ds.getEventAnalytics().value().totalDeclined)
        assertEquals("", ds.getRawEventJson().value().asJsonObject["title"].asString)
        assertTrue(ds.deleteEvent(id).value())
        // A deleted event reads back as NotFound.
        assertTrue(ds.getEventDetail(id).error() is NotFound)
    }

    @Test
    fun `lists, menus and tables are kept and guests put on them`() {
        val list = ds.createList(1, "B list").value()
        assertEquals("C list", ds.renameList(1, list.id, "C list").value().name)
        assertTrue(ds.addGuestsToList(listOf(2, 3), list.id, 1).value())
        // Guest ids are sent as one field that holds the list printed with brackets, "[2, 3]".
        assertEquals("[2, 3]", lastForm("/api/tools/guestlist/event/1/list/").getValue("ids"))
        assertTrue(ds.deleteList(1, list.id).value())
        assertEquals(listOf("A list"), ds.getLists(1).value().map { it.name })

        val menu = ds.createMenuItem(1, "Vegan").value()
        assertEquals("Veggie", ds.updateMenuItem(1, menu.id, "Veggie").value().name)
        assertTrue(ds.addGuestsToMenu(listOf(3), menu.id, 1).value())
        assertEquals(menu.id, ds.getGuests(1).value().first { it.id == 3 }.menuId)
        assertTrue(ds.removeMenuFromEvent(1, menu.id).value())
        assertEquals(2, ds.getMenuItems(1).value().size)

        // A null table id is requested as table 0, which returns a round table.
        assertEquals("round", ds.getTable(null, 1).value().type)
        assertTrue(server.requests.last().path!!.endsWith("/event/1/table/0"))
        val table = ds.createTable(1, "square", "Head", 10, null).value()
        // A null custom type is left out of the form instead of being sent empty.
        assertFalse(lastForm("/api/tools/guestlist/event/1/table").containsKey("customType"))
        assertEquals(12, ds.updateTable(table.id, 1, "square", "Head", 12, 2).value().size)
        assertTrue(ds.assignGuestsToTable(listOf(2, 3), table.id, 1).value())
        assertEquals(2, ds.getTable(table.id, 1).value().numGuests)
        assertTrue(ds.deleteTable(table.id, 1).value())
        assertEquals(1, ds.getTables(1).value().size)
    }

    @Test
    fun `guests are saved, found, sorted, imported, unlinked and deleted`() {
        val guest = ds.createGuest(RemoteGuestInfoInput("Eva", true, listOf("Finn"), 1)).value()
        assertEquals("Eve", ds.updateGuest(guest.id, RemoteGuestInfoInput("Eve", false, emptyList(), 2)).value().name)
        assertEquals(2, ds.getNewGuestForm(guest.id).value().guest!!.groupId)
        assertNull(ds.getNewGuestForm(null).value().guest)
        val finn = ds.searchGuests("fin").value().single()
        assertEquals(guest.id, finn.parentId)
        assertTrue(ds.unlinkRelatedGuests(listOf(finn.id), guest.id).value())
        // The guests to unlink are sent as a bracketed list under guestsToUnlink.
        assertEquals("[${finn.id}]", lastForm("/api/tools/guestlist/guest/${guest.id}/unlink").getValue("guestsToUnlink"))
        // Unlinking clears Finn's parent.
        assertNull(ds.searchGuests("fin").value().single().parentId)

        assertEquals(listOf("Dan"), ds.getPendingGuests().value().guests.map { it.name })
        assertTrue(ds.archiveGuests(listOf(4)).value())
        // Archiving guest 4, the only pending guest, brings the pending count to 0.
        assertEquals(0, ds.getPendingGuests().value().pendingNumber)
        assertTrue(ds.updateGuestsStatus(1, listOf(2), 2).value())
        // Status 2 reads back as "ATTENDING".
        assertEquals("ATTENDING", ds.getGuests(1).value().first { it.id == 2 }.status)
        assertTrue(ds.removeGuestsFromEvent(1, listOf(2)).value())
        // A guest removed from the event shows up among the guests not added to it.
        assertTrue(ds.getGuestsNotAdded(1).value().guests.any { it.id == 2 })
        assertTrue(ds.addGuestsToEvent(1, listOf(2)).value())
        assertTrue(ds.importGuests(RemoteImportGuestInput(listOf(RemoteGuestInfoInput("Gus", false, emptyList(), null)), 1)).value())
        assertTrue(ds.getGuests(1).value().any { it.name == "Gus" })
        assertTrue(ds.unassignGuests(listOf(1)).value())
        // Unassigning leaves Ana with group 0.
        assertEquals(0, ds.searchGuests("Ana").value().single().groupId)
        assertTrue(ds.deleteGuests(listOf(guest.id)).value())
        assertTrue(ds.searchGuests("Eve").value().isEmpty())
        assertTrue(ds.getRawGuestJson().value().asJsonObject.has("groups"))
    }

    @Test
    fun `groups are created, renamed, filled and deleted`() {
        val group = ds.createGroup("Work").value()
        assertEquals("Office", ds.updateGroup(group.id, "Office").value().name)
        assertTrue(ds.addGuestsToGroup(listOf(1, 2), group.id).value())
        assertEquals(group.id, ds.getAllGuests().value().first { it.id == 2 }.groupId)
        assertTrue(ds.deleteGroup(group.id).value())
        // Deleting removes the group from the server's own state, not just from the response.
        assertFalse(routes.groups.any { it.id == group.id })
    }

    @Test
    fun `RSVP, invitations, the request form, the website and the guest home reach the server`() {
        assertTrue(ds.updateGuestEmail(2, "ben@example.com").value())
        assertEquals("ben@example.com", ds.getAllGuests().value().first { it.id == 2 }.email)
        routes.emailConfirmed = false
        // The confirmation flag comes from the routes, so turning it off makes the call return
        // false.
        assertFalse(ds.getEmailConfirmation().value())
        val image = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val url = ds.uploadInvitationImage(image).value().url
        // The image goes up as a multipart form, not as a plain form body.
        assertTrue(server.requests.last().getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        val template = ds.createInvitationTemplate(RemoteInvitationTemplateInput("Formal", "Dear guest")).value()
        assertEquals("Casual", ds.updateInvitationTemplate(template.id, RemoteInvitationTemplateInput("Casual", "Hi")).value().name)
        assertTrue(ds.updateInvitationInfo(RemoteInvitationInfoInput(listOf(1), template.id, url)).value())
        assertEquals(url, ds.getInvitationInfo().value().coverUrl)
        // Saving invitation info sends the invitation to guest 1; the recorded id compares as a
        // Double.
        assertEquals(listOf(1.0), routes.invitationsSent.single()["guestIds"])
        assertTrue(ds.sendInvitationMessage(RemoteInvitationMessageInput("5551234567", listOf(2), true, false)).value())
        assertEquals("5551234567", routes.messages.single()["phone"])
        val site = ds.updateWeddingWebsite(RemoteWebsiteInfoInput("Ana & Ben", "", 0, "anaben")).value()
        // The website URL the update returns is also the one in the request form's wedding info.
        assertEquals(site.url, ds.getRequestForm().value().weddingInfo!!.websiteUrl)
        assertEquals(3, ds.getGuestHome().value().guestList.size)
    }

    @Test
    fun `the guest layer is read, answered and put off on the core url`() {
        assertTrue(ds.getGuestLayerInfo().value().showLayer)
        assertTrue(ds.updateGuestLayerInfo(net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput(80)).value())
        assertEquals(80, ds.getGuestLayerInfo().value().guestsNumber)
        assertTrue(ds.showGuestLayerLater().value())
        // Putting off the layer calls a path outside /api/tools/guestlist.
        assertEquals("/api/tools/showGuestLayerLater", server.requests.last().path)
    }

    @Test
    fun `offline sends nothing`() {
        setOnline(false)
        // Each call fails with NoInternet and, as the next check shows, sends no request at all.
        assertTrue(ds.getGuestHome().error() is NoInternet)
        assertTrue(ds.deleteGroup(1).error() is NoInternet)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun `http statuses map to errors and an empty success is NotFound`() {
        listOf(400 to BadRequest::class, 401 to Unauthorized::class, 404 to NotFound::class, 500 to Unexpected::class).forEach { (code, type) ->
            server.reset()
            server.fail("/api/tools/guestlist/home", code)
            assertEquals(type, ds.getGuestHome().error()!!::class)
        }
        server.reset()
        routes.noContent += "/api/tools/guestlist/home"
        // An empty success answer comes back as a failure without a cause.
        assertNull(ds.getGuestHome().error().cause)
        server.fail("/api/tools/guestlist/group", 401)
        assertTrue(ds.deleteGroup(1).error() is Unauthorized)
    }

    @Test
    fun `an event's menu item is found by title`() {
        val useCase = get<GuestEventUseCase>()
        // The event's menus are matched by title, and "Fish" is item 2.
        assertEquals(MenuItemEntity(2, "Fish"), (useCase.fetchGuestEvent(1, "Fish", MenuItemEntity::class).blockingGet() as Success).value)
        // A title that matches no menu item yields InvalidRequest.
        assertTrue(useCase.fetchGuestEvent(1, "Cake", MenuItemEntity::class).error() is GuestEventError.InvalidRequest)
        // Asking for a type other than MenuItemEntity yields an Unexpected error.
        assertTrue(useCase.fetchGuestEvent(1, "Fish", Int::class).error() is ErrorResponse.Unexpected)
        server.fail("/api/tools/guestlist/event/1/menus", 400)
        // A 400 answer from the menus endpoint is also reported as InvalidRequest.
        assertTrue(useCase.fetchGuestEvent(1, "Fish", MenuItemEntity::class).error() is GuestEventError.InvalidRequest)
    }
}
