package stubs.server.routes

import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The guest list's backend: events (with their guests' status, menu, table and list), guests,
 * groups, RSVP data, invitations, the wedding website and the guest layer, all in memory. Paths are
 * under /api/tools/ (g = /api/tools/guestlist); ids arrive as "[1, 2]" or "[1,2]". "ok" is a 200
 * with an empty body; an unknown id gives 404.
 *
 * | method | path | answer |
 * | POST | g/event (title, trackMeals, seatingChart) | the new event's id |
 * | GET | g/event/form | the new-event form (raw JSON) |
 * | GET, PUT, DELETE | g/event/{e} | the event's detail (groups, guests, menus, tables, lists, totals); update; delete: ok |
 * | GET | g/event/{e}/form | title and settings (isMenuEnabled, isTableEnabled) |
 * | GET | g/event/{e}/analytics, g/analytics | totals of the event, of the first event |
 * | GET, PUT | g/event/{e}/guests (ids) | guests not in the event; adds them: ok |
 * | PUT | g/event/{e}/remove (guestIds), g/event/{e}/status (guestIds, status 0-3) | ok |
 * | GET, POST | g/event/{e}/menus, g/event/{e}/menu (title) | the menus; the new one |
 * | PUT, DELETE | g/event/{e}/menu/{m} (title) | the renamed menu; ok |
 * | GET, POST | g/event/{e}/tables, g/event/{e}/table (type, name, size, customType) | the tables; the new one |
 * | GET, PUT, DELETE | g/event/{e}/table/{t} | the table's form (t = 0: a new table's defaults); the updated table; ok |
 * | GET, POST | g/event/{e}/lists, g/event/{e}/list (title) | the lists; the new one |
 * | PUT, DELETE | g/event/{e}/list/{l} (title) | the renamed list; ok |
 * | PUT | g/event/{e}/menu/{m}/guests, …/table/{t}/guests, …/list/{l}/guests (ids) | ok |
 * | POST, PUT | g/guest, g/guest/{id} (JSON: name, withCompanion, companions, groupId) | the guest (new ones join the first event) |
 * | GET | g/guest/form[?guestId] | the guest (if any) and the groups |
 * | GET | g/guest/search?term= | guests whose name holds the term |
 * | PUT | g/guest/ignore, g/guest/confirm (ids) | pending guests archived, confirmed: ok |
 * | PUT | g/guest/unassign (ids) (a path the app's code doesn't name) | the guests leave their group: ok |
 * | PUT | g/guest/{p}/unlink (guestsToUnlink) | those companions are no longer p's: ok |
 * | DELETE | g/guest (form: ids) | ok |
 * | POST | g/import (guests: JSON list, event?) | ok |
 * | GET | g/pendingGuests | pendingNumber and the pending guests |
 * | POST, PUT, DELETE | g/group (name), g/group/{id} (name) | the group; ok |
 * | PUT | g/group/{id}/guests (ids) | ok |
 * | GET | g/rsvp/guest/list[?eventId] | all guests, or the event's |
 * | PUT | g/rsvp/guest/{id} (email) | ok |
 * | GET | g/rsvp/emailConfirmation | [emailConfirmed] |
 * | GET, POST | g/rsvp/invitations/info, …/send (JSON) | cover and templates; ok (kept in [invitationsSent]) |
 * | POST | g/rsvp/invitations/cover (multipart "image") | {url} |
 * | POST, PUT | g/rsvp/invitations/templates, …/templates/{id} (JSON: name, text) | the template |
 * | POST | g/rsvp/invitations/message (JSON) | ok; the SMS is kept in [messages] |
 * | GET | g/rsvp/request/form | weddingInfo (websiteUrl once a website exists, publicUrl) |
 * | POST | g/rsvp/weddingWebsite (JSON: name, desc, weddingDate, subdomain) | the website with its url |
 * | GET | g/home | the first event's guest list: groups, guests, menus, tables, lists, events, totals |
 * | GET, PUT | /api/tools/guestLayer (JSON: guestsNumber) | the layer; ok, the layer is answered |
 * | GET | /api/tools/showGuestLayerLater | ok, the layer is put off |
 */
class GuestRoutes : Routes() {

    class Guest(val id: Int, var name: String, var groupId: Int, var parentId: Int? = null, var email: String? = null, var pending: Boolean = false)
    class Named(val id: Int, var name: String)
    class Table(val id: Int, var name: String, var type: String, var size: Int, var customType: Int?)
    class Seat(var status: String = "PENDING", var menuId: Int = 0, var tableId: Int = 0, var listId: Int = 0)
    class Event(val id: Int, var title: String, var trackMeals: Boolean, var seatingChart: Boolean) {
        val seats = LinkedHashMap<Int, Seat>()
        val menus = mutableListOf<Named>()
        val tables = mutableListOf<Table>()
        val lists = mutableListOf<Named>()
    }

    private var nextId = 100
    val events = LinkedHashMap<Int, Event>()
    val guests = LinkedHashMap<Int, Guest>()
    val groups = mutableListOf<Named>()
    var emailConfirmed = true
    val templates = mutableListOf<Map<String, Any?>>()
    var coverUrl: String? = null
    val invitationsSent: MutableList<Map<String, Any?>> = CopyOnWriteArrayList()
    val messages: MutableList<Map<String, Any?>> = CopyOnWriteArrayList()
    var website: Map<String, Any?>? = null
    var guestLayer = mutableMapOf<String, Any?>()
    /** Paths answered 204 with no body (for tests). */
    val noContent: MutableSet<String> = mutableSetOf()

    init {
        reset()
    }

    override fun reset() = synchronized(this) {
        nextId = 100
        events.clear(); guests.clear(); groups.clear(); templates.clear(); invitationsSent.clear(); messages.clear()
        emailConfirmed = true; coverUrl = null; website = null; noContent.clear()
        groups += listOf(Named(1, "Family"), Named(2, "Friends"))
        listOf(Guest(1, "Ana", 1), Guest(2, "Ben", 2), Guest(3, "Carla", 2), Guest(4, "Dan", 2, pending = true))
            .forEach { guests[it.id] = it }
        events[1] = Event(1, "Wedding", trackMeals = true, seatingChart = true).apply {
            seats[1] = Seat("ATTENDING", menuId = 1, tableId = 1, listId = 1)
            seats[2] = Seat("PENDING", menuId = 2)
            seats[3] = Seat("DECLINED")
            menus += listOf(Named(1, "Meat"), Named(2, "Fish"))
            tables += Table(1, "Table 1", "round", 8, null)
            lists += Named(1, "A list")
        }
        guestLayer = mutableMapOf("showLayer" to true, "title" to "Your guests", "text" to "How many guests will you invite?", "guestsNumber" to null)
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? = synchronized(this) {
        if (path in noContent) return MockResponse().setResponseCode(204)
        when (path) {
            "/api/tools/guestLayer" -> return if (request.method == "GET") json(guestLayer) else {
                guestLayer["guestsNumber"] = body(request)["guestsNumber"]?.asInt()
                guestLayer["showLayer"] = false
                ok()
            }
            "/api/tools/showGuestLayerLater" -> return ok().also { guestLayer["showLayer"] = false }
        }
        if (!path.startsWith(GUEST_LIST)) return null
        val subPath = path.removePrefix(GUEST_LIST)
        val fields = if (request.getHeader("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) form(request) else emptyMap()
        val method = request.method!!
        val segments = subPath.split('/')
        val event = if (segments[0] == "event" && segments.size > 1) segments[1].toIntOrNull()?.let { events[it] } else null
        when {
            subPath == "event" && method == "POST" -> newId().let { id ->
                events[id] = Event(id, fields.getValue("title"), fields["trackMeals"] == "1", fields["seatingChart"] == "1")
                return json(id)
            }
            subPath == "event/form" -> return json(mapOf("title" to "", "settings" to settings(null)))
            segments[0] == "event" && event == null -> return notFound()
        }
        if (event != null) return answerEvent(event, segments.drop(2), method, fields)
        return when {
            subPath == "guest" && method == "POST" -> json(saveGuest(null, body(request)))
            subPath == "guest" && method == "DELETE" -> ids(fields["ids"]).forEach { id -> guests.remove(id); events.values.forEach { it.seats.remove(id) } }.let { ok() }
            subPath == "guest/form" -> json(mapOf("guest" to query(request, "guestId")?.toInt()?.let { guests[it] }?.let(::guestInfo), "groups" to groups))
            subPath == "guest/search" -> json(active().filter { it.name.contains(query(request, "term").orEmpty(), true) }.map { guestJson(it, null) })
            subPath == "guest/ignore" -> ids(fields["ids"]).forEach { guests.remove(it) }.let { ok() }
            subPath == "guest/confirm" -> ids(fields["ids"]).forEach { guests[it]?.pending = false }.let { ok() }
            subPath == "guest/unassign" -> ids(fields["ids"]).forEach { guests[it]?.groupId = 0 }.let { ok() }
            segments[0] == "guest" && segments.size == 3 && segments[2] == "unlink" -> ids(fields["guestsToUnlink"]).forEach { guests[it]?.parentId = null }.let { ok() }
            segments[0] == "guest" && segments.size == 2 && method == "PUT" -> guests[segments[1].toInt()]?.let { json(saveGuest(it, body(request))) } ?: notFound()
            subPath == "import" -> {
                JsonParser.parseString(fields.getValue("guests")).asJsonArray.forEach { item ->
                    val guest = saveGuest(null, gson.fromJson<Map<String, Any?>>(item, Map::class.java), joinFirst = false)
                    fields["event"]?.toInt()?.let { events[it]?.seats?.set(guest.id, Seat()) }
                }
                ok()
            }
            subPath == "pendingGuests" -> guests.values.filter { it.pending }.let { json(mapOf("pendingNumber" to it.size, "guests" to it.map { g -> guestJson(g, null) })) }
            subPath == "group" && method == "POST" -> json(Named(newId(), fields.getValue("name")).also { groups += it })
            segments[0] == "group" && segments.size > 1 -> groups.firstOrNull { it.id == segments[1].toInt() }?.let { group ->
                when {
                    segments.size == 3 -> ids(fields["ids"]).forEach { guests[it]?.groupId = group.id }.let { ok() }
                    method == "PUT" -> json(group.apply { name = fields.getValue("name") })
                    else -> ok().also { groups.remove(group); guests.values.filter { it.groupId == group.id }.forEach { it.groupId = 0 } }
                }
            } ?: notFound()
            subPath == "analytics" -> json(events.values.firstOrNull()?.let(::totals) ?: totals(Event(0, "", false, false)))
            subPath == "rsvp/guest/list" -> {
                val inEvent = query(request, "eventId")?.toInt()?.let { events[it] }
                json(active().filter { inEvent == null || it.id in inEvent.seats }.map { guestJson(it, inEvent) })
            }
            segments[0] == "rsvp" && segments[1] == "guest" -> guests[segments[2].toInt()]?.let { it.email = fields["email"]; ok() } ?: notFound()
            subPath == "rsvp/emailConfirmation" -> json(emailConfirmed)
            subPath == "rsvp/invitations/info" -> json(mapOf("coverUrl" to coverUrl, "templates" to templates))
            subPath == "rsvp/invitations/send" -> ok().also { invitationsSent += body(request) }
            subPath == "rsvp/invitations/cover" -> {
                val upload = request.body.clone().readUtf8()
                if (!upload.contains("name=\"image\"")) return MockResponse().setResponseCode(400)
                coverUrl = "${origin(request)}/images/invitation-cover-${newId()}.jpg"
                json(mapOf("url" to coverUrl))
            }
            subPath == "rsvp/invitations/templates" -> json((body(request) + ("id" to newId())).also { templates += it })
            segments.size == 4 && subPath.startsWith("rsvp/invitations/templates/") -> {
                val index = templates.indexOfFirst { (it["id"] as Number).toInt() == segments[3].toInt() }
                if (index < 0) notFound() else json((body(request) + ("id" to segments[3].toInt())).also { templates[index] = it })
            }
            subPath == "rsvp/invitations/message" -> ok().also { messages += body(request) }
            subPath == "rsvp/request/form" -> json(mapOf("weddingInfo" to mapOf(
                "websiteUrl" to website?.get("url"), "publicUrl" to "${origin(request)}/wedding/public")))
            subPath == "rsvp/weddingWebsite" -> body(request).let { site ->
                json((site + ("url" to "${origin(request)}/web/${site["subdomain"]}")).also { website = it })
            }
            subPath == "home" -> json(home())
            else -> null
        }
    }

    private fun answerEvent(event: Event, segments: List<String>, method: String, fields: Map<String, String>): MockResponse? {
        val item = segments.getOrNull(1)?.toIntOrNull()
        return when (segments.firstOrNull()) {
            null -> when (method) {
                "GET" -> json(detail(event))
                "PUT" -> ok().also { event.title = fields.getValue("title"); event.trackMeals = fields["trackMeals"] == "1"; event.seatingChart = fields["seatingChart"] == "1" }
                else -> ok().also { events.remove(event.id) }
            }
            "form" -> json(mapOf("title" to event.title, "settings" to settings(event)))
            "analytics" -> json(totals(event))
            "guests" -> if (method == "GET") json(mapOf("guests" to active().filter { it.id !in event.seats }.map { guestJson(it, null) }))
            else ok().also { ids(fields["ids"]).forEach { event.seats.getOrPut(it) { Seat() } } }
            "remove" -> ok().also { ids(fields["guestIds"]).forEach { event.seats.remove(it) } }
            "status" -> ok().also { ids(fields["guestIds"]).forEach { event.seats[it]?.status = STATUSES[fields.getValue("status").toInt()] } }
            "menus" -> json(event.menus)
            "lists" -> json(event.lists)
            "tables" -> json(event.tables)
            "menu", "list" -> {
                val places = if (segments[0] == "menu") event.menus else event.lists
                val place = places.firstOrNull { it.id == item }
                when {
                    item == null -> json(Named(newId(), fields.getValue("title")).also { places += it })
                    place == null -> notFound()
                    segments.size == 3 -> ok().also {
                        ids(fields["ids"]).forEach { id -> event.seats[id]?.let { if (segments[0] == "menu") it.menuId = place.id else it.listId = place.id } }
                    }
                    method == "PUT" -> json(place.apply { name = fields.getValue("title") })
                    else -> ok().also { places.remove(place) }
                }
            }
            "table" -> {
                val table = event.tables.firstOrNull { it.id == item }
                when {
                    item == null -> json(Table(newId(), fields.getValue("name"), fields.getValue("type"), fields.getValue("size").toInt(), fields["customType"]?.toInt()).also { event.tables += it })
                    item == 0 && method == "GET" -> json(mapOf("id" to 0, "name" to "", "type" to "round", "size" to 8, "numGuests" to 0))
                    table == null -> notFound()
                    segments.size == 3 -> ok().also { ids(fields["ids"]).forEach { event.seats[it]?.tableId = table.id } }
                    method == "GET" -> json(mapOf("id" to table.id, "name" to table.name, "type" to table.type, "size" to table.size,
                        "numGuests" to event.seats.values.count { it.tableId == table.id }))
                    method == "PUT" -> json(table.apply {
                        name = fields.getValue("name"); type = fields.getValue("type"); size = fields.getValue("size").toInt(); customType = fields["customType"]?.toInt()
                    })
                    else -> ok().also { event.tables.remove(table); event.seats.values.filter { it.tableId == table.id }.forEach { it.tableId = 0 } }
                }
            }
            else -> null
        }
    }

    private fun saveGuest(guest: Guest?, body: Map<String, Any?>, joinFirst: Boolean = true): Guest {
        val groupId = body["groupId"]?.asInt() ?: 0
        val saved = guest?.apply { name = body["name"] as String; this.groupId = groupId }
            ?: Guest(newId(), body["name"] as String, groupId).also { guests[it.id] = it }
        @Suppress("UNCHECKED_CAST")
        (body["companions"] as? List<String>).orEmpty().forEach { name ->
            Guest(newId(), name, groupId, parentId = saved.id).also { guests[it.id] = it }
        }
        if (guest == null && joinFirst) events.values.firstOrNull()?.seats?.set(saved.id, Seat())
        return saved
    }

    private fun home(): Map<String, Any?> {
        val event = events.values.firstOrNull() ?: Event(0, "", false, false)
        return mapOf(
            "groupList" to groups, "guestList" to active().map { guestJson(it, event) },
            "menuList" to event.menus, "tableList" to event.tables, "list" to event.lists,
            "eventList" to events.values.map { mapOf("id" to it.id, "name" to it.title) },
            "banner" to mapOf("title" to "RSVP", "text" to "Ask your guests to confirm"),
            "showOnboarding" to true, "iconUrl" to null, "trackingInfo" to mapOf("javascript" to "ga_trackPage('guestlist');")
        ) + totals(event).filterKeys { it != "totalPending" }
    }

    private fun detail(event: Event): Map<String, Any?> = mapOf(
        "iconUrl" to null, "title" to event.title, "banner" to null,
        "pendingGuestsBanner" to mapOf("pendingNumber" to guests.values.count { it.pending }),
        "groupList" to groups, "guestList" to active().filter { it.id in event.seats }.map { guestJson(it, event) },
        "menuList" to event.menus, "tableList" to event.tables, "listList" to event.lists,
        "trackingInfo" to mapOf("javascript" to "ga_trackPage('event');")
    ) + totals(event).filterKeys { it != "totalPending" }

    private fun totals(event: Event) = event.seats.values.let { seats ->
        mapOf("totalGuests" to seats.size, "totalAttending" to seats.count { it.status == "ATTENDING" },
            "totalDeclined" to seats.count { it.status == "DECLINED" }, "totalPending" to seats.count { it.status == "PENDING" })
    }

    private fun settings(event: Event?) = mapOf("isMenuEnabled" to (event?.trackMeals ?: false), "isTableEnabled" to (event?.seatingChart ?: false))

    private fun guestJson(guest: Guest, event: Event?): Map<String, Any?> {
        val seat = event?.seats?.get(guest.id) ?: Seat("NONE")
        return mapOf(
            "id" to guest.id, "name" to guest.name, "email" to guest.email, "status" to seat.status, "groupId" to guest.groupId,
            "menuId" to seat.menuId, "tableId" to seat.tableId, "listId" to seat.listId, "parentId" to guest.parentId,
            "companions" to guests.values.filter { it.parentId == guest.id }.map { guestJson(it, event) }
        )
    }

    private fun guestInfo(guest: Guest) = mapOf("id" to guest.id, "name" to guest.name, "groupId" to guest.groupId)

    private fun active() = guests.values.filter { !it.pending }

    private fun newId() = nextId++

    private fun ok() = MockResponse().setResponseCode(200)

    private fun notFound() = MockResponse().setResponseCode(404).setBody("""{"error":"not found"}""")

    private fun ids(value: String?): List<Int> = value?.let { JsonParser.parseString(it).asJsonArray.map { id -> id.asInt } }.orEmpty()

    @Suppress("UNCHECKED_CAST")
    private fun body(request: RecordedRequest): Map<String, Any?> =
        gson.fromJson(request.body.clone().readUtf8(), Map::class.java) as Map<String, Any?>

    private fun Any.asInt(): Int = (this as? Number)?.toInt() ?: toString().toInt()

    private fun origin(request: RecordedRequest) = request.requestUrl!!.let { "${it.scheme}://${it.host}:${it.port}" }

    private companion object {
        const val GUEST_LIST = "/api/tools/guestlist/"
        val STATUSES = listOf("NONE", "PENDING", "ATTENDING", "DECLINED")
    }
}
