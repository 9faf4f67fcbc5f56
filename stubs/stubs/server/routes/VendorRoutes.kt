package stubs.server.routes

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.StandIns
import stubs.server.Routes

/**
 * The vendor area's routes: the task vendor categories (tools API), the vendor directory and the
 * vendor search (vendors and core APIs, both under /api/), locations, the mailbox, the concierge
 * and the vendor manager. Directory answers are `{"response", "tracking"}`, or `{"error"}` in the
 * body for an unknown search URL; vendor search answers `{"results"}`; locations answer
 * `{"result", "error"}`, with a 2xx error for an unknown country.
 *
 * | method | path | answer |
 * | GET | /api/tools/checklist/task/vendor/categories | the task vendor categories |
 * | GET | /api/directory/categories, /messages, /favourites | the categories; one message per conversation, pending while one is unread; the favourite vendors |
 * | POST | /api/directory/item/favorite (form itemId, reduced, categoryId, type) | toggles the favourite; 400 for an unknown vendor |
 * | GET | /api/directory/search?id_sector&txtStrSearch | the sector's vendors whose name holds the text |
 * | GET | /api/directory/search?id_sector&faqs[]…&location|id_poblacion, without txtStrSearch | a page of the sector's vendors in the city, a banner, the first spotlighted |
 * | GET | /api/directory/search_url?url&NumPage | a page of the vendors of the category at url |
 * | GET | /api/directory/filters?sectorId&… | the filter groups, the sector's category checked |
 * | GET | /api/directory/filters/cities?searchText, /api/directory/suggest?query | matching cities; matching vendors (their pages) and categories (their pages with id_sector) |
 * | GET | /api/tools/main/vendors/search?search&idCateg | the category's vendors whose name holds the text |
 * | POST | /api/tools/main/vendors/add?vendorId&idCateg&reserved | stores the hired vendor; 400 for an unknown one |
 * | GET | /api/locations/countries/all, /api/locations/cities/search?searchText&idPais | countries; the country's matching cities |
 * | GET | /api/mailbox/conversations?page&search&folder, /{id}, /api/mailbox/friends | the folder's conversations; one (404 if none); friends |
 * | POST | /api/mailbox/conversations/{id}/messages?weddingVendorPaymentId (form body, attachmentIds[]) | adds the message |
 * | PATCH | /api/mailbox/conversations/{read,unread,archive,unarchive}?ids[] | marks or moves them |
 * | DELETE | /api/mailbox/conversations?ids[] | deletes them |
 * | POST | /api/mailbox/conversations/{id}/attachments (multipart), /{id}/updatePayment?token | stores the file's name; the payment token, only the one the Stripe stand-in issued (402 otherwise) |
 * | GET | /api/concierge/status?type&idItem&url | the item's concierge chat, or an error in the body |
 * | PATCH | /api/vendormanager/vendors/{id}?booked | stores the booked flag; 404 for an unknown vendor |
 */
class VendorRoutes : Routes() {

    data class Vendor(val id: String, val name: String, val sectorId: String, val location: String)

    data class Hired(val categoryId: String, val hired: Boolean)

    val categories = listOf(Category(1, "Venues"), Category(2, "Photographers"), Category(3, "Caterers"))

    val vendors = listOf(
        Vendor("101", "Rose Garden Hall", "1", "Springfield"),
        Vendor("102", "Lakeside Manor", "1", "Shelbyville"),
        Vendor("201", "Snapshot Studio", "2", "Springfield"),
        Vendor("301", "Golden Plate Catering", "3", "Shelbyville"),
    )

    val favourites: MutableSet<String> = CopyOnWriteArraySet()
    val hired: MutableMap<String, Hired> = ConcurrentHashMap()
    val booked: MutableMap<String, Int> = ConcurrentHashMap()
    val conversations: MutableList<Conversation> = CopyOnWriteArrayList()
    val payments: MutableMap<Int, String> = ConcurrentHashMap()

    init {
        reset()
    }

    override fun reset() {
        favourites.clear()
        hired.clear()
        booked.clear()
        payments.clear()
        conversations.clear()
        conversations.add(Conversation(1, "Rose Garden Hall", 0, false, mutableListOf(Message(1, "Your date is free", "2024-05-01"))))
        conversations.add(Conversation(2, "Snapshot Studio", 0, true, mutableListOf(Message(2, "Here is our price list", "2024-05-02"))))
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? {
        val method = request.method.orEmpty()
        val segments = path.removePrefix("/api/").split('/')
        return when {
            path == "/api/tools/checklist/task/vendor/categories" -> json(categories.map { mapOf("id" to it.id, "text" to it.name, "icon" to it.icon, "url" to it.url) })
            path.startsWith("/api/directory/") -> directory(request, path.removePrefix("/api/directory/"))
            path == "/api/tools/main/vendors/search" -> raw(mapOf("results" to searchResults(request)))
            path == "/api/tools/main/vendors/add" && method == "POST" -> addVendor(request)
            path == "/api/locations/countries/all" -> raw(mapOf("result" to countries))
            path == "/api/locations/cities/search" -> searchLocationCities(request)
            path.startsWith("/api/mailbox/") -> mailbox(request, method, segments.drop(1))
            path == "/api/concierge/status" -> conciergeStatus(request)
            segments.size == 3 && segments[0] == "vendormanager" && method == "PATCH" -> book(request, segments[2])
            else -> null
        }
    }

    private fun directory(request: RecordedRequest, path: String): MockResponse? = when (path) {
        "categories" -> tracked(categories.map { mapOf("id" to "${it.id}", "name" to it.name, "icon" to it.icon, "url" to it.url) })
        "messages" -> conversations.count { !it.read }.let { unread ->
            tracked(mapOf(
                "messages" to conversations.map { mapOf("id" to it.id, "name" to it.name, "text" to it.messages.lastOrNull()?.body, "url" to "/mailbox/${it.id}", "unread" to !it.read) },
                "hasPendingMessages" to (unread > 0), "pendingMessagesTitle" to "$unread unread conversations", "pendingMessagesUrl" to "/mailbox?folder=unread",
            ))
        }
        "favourites" -> tracked(mapOf("favourites" to vendors.filter { it.id in favourites }.map { mapOf("id" to it.id, "name" to it.name, "url" to "/vendors/${it.id}") }))
        "item/favorite" -> form(request).let { fields ->
            val id = fields["itemId"].orEmpty()
            when {
                vendors.none { it.id == id } -> raw(mapOf("error" to "unknown vendor"), 400)
                favourites.remove(id) -> MockResponse()
                else -> MockResponse().also { favourites.add(id) }
            }
        }
        "search" -> query(request, "txtStrSearch")?.let { text ->
            tracked(sectorVendors(query(request, "id_sector")).filter { it.name.contains(text, ignoreCase = true) }.map(::provider))
        } ?: tracked(page(sectorVendors(query(request, "id_sector")).filter { inCity(it, query(request, "location") ?: query(request, "id_poblacion")) }, 1)
            + mapOf("banner" to mapOf("image" to "/images/banner.png", "url" to "/vendors/deals")))
        "search_url" -> categories.firstOrNull { it.url == query(request, "url") }
            ?.let { category -> tracked(page(sectorVendors("${category.id}"), query(request, "NumPage")?.toInt() ?: 1)) }
            ?: raw(mapOf("response" to null, "error" to mapOf("message" to "unknown url")))
        "filters" -> tracked(filterGroups(query(request, "sectorId")))
        "filters/cities" -> tracked(directoryCities.filter { it["city"]!!.contains(query(request, "searchText").orEmpty(), ignoreCase = true) })
        "suggest" -> query(request, "query").orEmpty().let { text ->
            tracked((vendors.map { it.name to "/vendors/${it.id}" } + categories.map { it.name to "${it.url}?id_sector=${it.id}" })
                .filter { it.first.contains(text, ignoreCase = true) }.map { mapOf("text" to it.first, "url" to it.second) })
        }
        else -> null
    }

    private fun sectorVendors(sectorId: String?) = vendors.filter { sectorId == null || it.sectorId == sectorId }

    private fun provider(vendor: Vendor) = mapOf("id" to vendor.id, "name" to vendor.name, "sectorId" to vendor.sectorId, "url" to "/vendors/${vendor.id}")

    private fun inCity(vendor: Vendor, cityId: String?) = cityId == null || directoryCities.any { it["id"] == cityId && it["city"] == vendor.location }

    private fun page(found: List<Vendor>, page: Int) = mapOf(
        "total" to found.size, "page" to page, "vendors" to found.map(::provider),
        "spotlight" to found.take(1).map { mapOf("name" to it.name, "image" to "/images/vendor-${it.id}.png", "url" to "/vendors/${it.id}") },
    )

    private fun filterGroups(sectorId: String?) = listOf(
        group("CATEGORY", null, categories.map { mapOf("id" to "${it.id}", "name" to it.name, "checked" to ("${it.id}" == sectorId)) }),
        group("LOCATION", "Location", directoryCities.map { mapOf("id" to it["id"], "name" to it["city"]) }),
        group("PRICE", "Price", listOf(mapOf("id" to "p1", "name" to "Up to 5000"), mapOf("id" to "p2", "name" to "Over 5000"))),
        group("CAPACITY", "Guests", listOf(mapOf("id" to "c1", "name" to "Up to 100"), mapOf("id" to "c2", "name" to "Over 100"))),
        group("FAQS", "Services", listOf(mapOf("id" to "f1", "name" to "Parking"))),
    )

    private fun group(type: String, name: String?, items: List<Map<String, Any?>>) = mapOf("id" to type.lowercase(), "name" to name, "type" to type, "items" to items)

    private fun searchResults(request: RecordedRequest): Map<String, Any> {
        val category = query(request, "idCateg")
        val text = query(request, "search").orEmpty()
        return mapOf(
            "link" to mapOf("url" to "/vendors/add?idCateg=$category"),
            "items" to sectorVendors(category).filter { it.name.contains(text, ignoreCase = true) }
                .map { mapOf("companyId" to it.id, "name" to it.name, "location" to it.location) },
        )
    }

    private fun addVendor(request: RecordedRequest): MockResponse {
        val id = query(request, "vendorId")
        if (vendors.none { it.id == id }) return raw(mapOf("error" to "unknown vendor"), 400)
        hired[id!!] = Hired(query(request, "idCateg").orEmpty(), query(request, "reserved") == "1")
        return raw(mapOf("url" to "/vendors/$id"))
    }

    private fun searchLocationCities(request: RecordedRequest): MockResponse {
        val cities = locationCities[query(request, "idPais")]
            ?: return raw(mapOf("result" to null, "error" to mapOf("code" to 404, "message" to "unknown country")))
        return raw(mapOf("result" to cities.filter { it["name"]!!.contains(query(request, "searchText").orEmpty(), ignoreCase = true) }))
    }

    private fun mailbox(request: RecordedRequest, method: String, segments: List<String>): MockResponse? {
        val ids = request.requestUrl?.queryParameterValues("ids[]").orEmpty().mapNotNull { it?.toIntOrNull() }
        val chosen = conversations.filter { it.id in ids }
        val conversation = segments.getOrNull(1)?.toIntOrNull()?.let { id -> conversations.firstOrNull { it.id == id } }
        return when {
            segments == listOf("friends") -> json(friends)
            segments == listOf("conversations") && method == "GET" -> inbox(request)
            segments == listOf("conversations") && method == "DELETE" -> MockResponse().also { conversations.removeAll(chosen) }
            segments.size == 2 && method == "PATCH" -> when (segments[1]) {
                "read", "unread" -> json(mapOf("unread" to chosen.onEach { it.read = segments[1] == "read" }.let { conversations.count { !it.read } }))
                "archive", "unarchive" -> MockResponse().also { chosen.forEach { it.folder = if (segments[1] == "archive") 1 else 0 } }
                else -> null
            }
            segments[0] != "conversations" || segments.size < 2 -> null
            conversation == null -> raw(mapOf("error" to "no conversation"), 404)
            segments.size == 2 -> json(conversation)
            segments[2] == "messages" && method == "POST" -> form(request).let { fields ->
                val message = Message(conversations.sumOf { it.messages.size } + 1, fields["body"], "2024-06-01", query(request, "weddingVendorPaymentId")?.toInt())
                json(message.also { conversation.messages.add(it) })
            }
            segments[2] == "attachments" -> json(mapOf("id" to "a${conversation.id}", "name" to Regex("filename=\"([^\"]*)\"").find(request.body.clone().readUtf8())?.groupValues?.get(1)))
            segments[2] == "updatePayment" -> query(request, "token").let { token ->
                if (token == null || token != StandIns.stripeToken) raw(mapOf("error" to "payment refused"), 402)
                else MockResponse().also { payments[conversation.id] = token }
            }
            else -> null
        }
    }

    private fun inbox(request: RecordedRequest): MockResponse {
        val folder = query(request, "folder")?.toInt() ?: 0
        val search = query(request, "search").orEmpty()
        val found = conversations.filter { it.folder == folder && it.name.contains(search, ignoreCase = true) }
        return json(mapOf("conversations" to found, "page" to (query(request, "page")?.toInt() ?: 1), "pages" to 1, "unread" to conversations.count { !it.read }))
    }

    private fun conciergeStatus(request: RecordedRequest): MockResponse {
        val vendor = vendors.firstOrNull { it.id == query(request, "idItem") }
            ?: return raw(mapOf("response" to null, "error" to mapOf("code" to 404, "message" to "unknown item")))
        val chat = conversations.firstOrNull { it.name == vendor.name }
        return raw(mapOf("response" to mapOf("status" to if (chat != null) "open" else "available", "conversationId" to chat?.id, "url" to query(request, "url"))))
    }

    private fun book(request: RecordedRequest, id: String): MockResponse {
        if (vendors.none { it.id == id }) return raw(mapOf("error" to "unknown vendor"), 404)
        booked[id] = query(request, "booked")?.toInt() ?: 0
        return MockResponse()
    }

    data class Category(val id: Int, val name: String) {
        val icon = name.lowercase()
        val url = "/vendors/${name.lowercase()}"
    }

    data class Conversation(val id: Int, val name: String, var folder: Int, var read: Boolean, val messages: MutableList<Message>)

    data class Message(val id: Int, val body: String?, val date: String, val paymentId: Int? = null)

    private val friends = listOf(mapOf("id" to 7, "name" to "Alex"))

    private val countries = listOf(mapOf("id" to "1", "name" to "Freedonia", "code" to "FD"), mapOf("id" to "2", "name" to "Sylvania", "code" to "SY"))

    private val locationCities = mapOf(
        "1" to listOf(mapOf("id" to "11", "name" to "Springfield", "region" to "North"), mapOf("id" to "12", "name" to "Shelbyville", "region" to "South")),
        "2" to listOf(mapOf("id" to "21", "name" to "Ogdenville", "region" to "East")),
    )

    private val directoryCities = listOf(
        mapOf("id" to "11", "name" to "Downtown", "city" to "Springfield", "townId" to "11", "provinceId" to "1"),
        mapOf("id" to "12", "name" to "", "city" to "Shelbyville", "townId" to "12", "provinceId" to "1"),
    )

    /** The directory's envelope, with the tracking a page runs. */
    private fun tracked(body: Any?) = raw(mapOf("response" to body, "tracking" to mapOf("javascript" to "track('directory')")))
}
