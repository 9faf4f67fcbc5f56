package stubs.server.routes

import java.time.LocalDate
import java.time.ZoneOffset
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The home area's routes: the wedding profile and the second home screen's data (core API, under
 * /api/). The profile is kept in memory: an update changes what the next read returns. A request
 * without a session cookie gets the guest layer card first. The inbox card lists the [mailbox]'s
 * conversations.
 *
 * | method | path | answer |
 * | GET | /api/profile | the profile: date "yyyy/MM/dd", times "HH:mm", names, roles, avatars, cover, venue |
 * | POST | /api/profile (form ownerName, ownerRole, partnerName, partnerRole, date, time, timeExit, venueId, venueName, listedVendor) | stores the fields sent; true |
 * | POST | /api/profile/photo (multipart type = cover, user_avatar or partner_avatar; photo) | stores the photo's URL (named after its content) in the profile and its bytes for that URL's GET ([images]); the URL |
 * | GET | /api/home | card keys and data (the mailbox's inbox card too), user menu, alert, counters, rating request, confetti, offer, chat alert, links, subscription, header look, vendor layer, notice |
 * | POST | /api/home/rating | remembers the rating, so the home data stops asking; true |
 * | POST | /api/home/subscription | renews the subscription when paid ([subscriptionPaid]): no longer expired nor on hold; true; 402 unpaid |
 * | POST | /api/home/menuOption (form option) | stores how the header looks (menuOption of the home data); true |
 *
 * The home data's keys ([cards]), counters, chat alert, subscription state, vendor layer and
 * notice are kept here too, for tests to change.
 */
class HomeRoutes(private val mailbox: VendorRoutes, private val images: BaseRoutes) : Routes() {

    data class Avatar(var colorHex: String?, var initial: String?, var urlPhoto: String?)

    data class Venue(
        var id: String?, var name: String?, var listed: Boolean?, var categoryId: Int?,
        var categoryDescription: String?, var categoryIcon: String?, var categoryUrl: String?
    )

    data class Profile(
        var weddingDate: String?, var weddingStartTime: String?, var weddingEndTime: String?,
        var isMarried: Boolean, var backgroundPhoto: String?,
        var ownerName: String?, var ownerRole: String?, var partnerName: String?, var partnerRole: String?,
        var avatarPhotoOwner: Avatar, var avatarPhotoPartner: Avatar, var venue: Venue?
    )

    lateinit var profile: Profile
    var alert: Map<String, String> = emptyMap()
    var showRating = false
    var confetti: List<String>? = null
    var specialOffer: Map<String, String>? = null
    var cards: List<String> = emptyList()
    var unreadMessages = 2
    var chatAlert: String? = null
    var subscriptionExpired = false
    var subscriptionOnHold = false
    /** Whether the renewal is paid: unpaid unless a test sets it. */
    var subscriptionPaid = false
    var menuOption = "photo"
    var vendorLayer: Map<String, Any?>? = null
    var notice = false

    init {
        reset()
    }

    override fun reset() {
        profile = Profile(
            "2030/06/14", "17:00", "23:30", false, null,
            "Anna", "BRIDE", "Ben", "GROOM",
            Avatar("#C2185B", "A", null), Avatar("#1976D2", "B", null),
            Venue("101", "Rose Garden Hall", true, 1, "Venues", "venues.svg", "/vendors/venues")
        )
        alert = emptyMap()
        showRating = false
        confetti = null
        specialOffer = null
        cards = listOf("categories", "checklist", "budget")
        unreadMessages = 2
        chatAlert = "Your planner has a question for you"
        subscriptionExpired = false
        subscriptionOnHold = false
        subscriptionPaid = false
        menuOption = "photo"
        vendorLayer = null
        notice = false
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? {
        val post = request.method == "POST"
        return when {
            path == "/api/profile" && post -> update(form(request))
            path == "/api/profile" -> json(profile)
            path == "/api/profile/photo" && post -> photo(request)
            path == "/api/home" -> json(home(request))
            path == "/api/home/rating" && post -> json(true).also { showRating = false }
            path == "/api/home/subscription" && post -> if (!subscriptionPaid) json(false, 402)
                else json(true).also { subscriptionExpired = false; subscriptionOnHold = false }
            path == "/api/home/menuOption" && post -> json(true).also { menuOption = form(request)["option"] ?: menuOption }
            else -> null
        }
    }

    private fun update(fields: Map<String, String>): MockResponse {
        fields["ownerName"]?.let { profile.ownerName = it; profile.avatarPhotoOwner.initial = it.take(1) }
        fields["ownerRole"]?.let { profile.ownerRole = it }
        fields["partnerName"]?.let { profile.partnerName = it; profile.avatarPhotoPartner.initial = it.take(1) }
        fields["partnerRole"]?.let { profile.partnerRole = it }
        fields["date"]?.let { profile.weddingDate = it }
        fields["time"]?.let { profile.weddingStartTime = it }
        fields["timeExit"]?.let { profile.weddingEndTime = it }
        if (fields.containsKey("venueId") || fields.containsKey("venueName")) {
            profile.venue = (profile.venue ?: Venue(null, null, null, 1, "Venues", "venues.svg", "/vendors/venues")).apply {
                id = fields["venueId"]
                name = fields["venueName"]
                listed = fields["listedVendor"]?.toBoolean()
            }
        }
        return json(true)
    }

    private fun photo(request: RecordedRequest): MockResponse {
        val parts = MultipartReader(request.body.clone(), request.getHeader("Content-Type").orEmpty().substringAfter("boundary=")).use { reader ->
            generateSequence { reader.nextPart() }.associate { it.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"') to it.body.readByteString() }
        }
        val type = parts["type"]?.utf8()
        val path = "/images/profile-$type-${parts["photo"]?.md5()?.hex()?.take(8)}.jpg"
        val url = "${base(request)}$path"
        when (type) {
            "cover" -> profile.backgroundPhoto = url
            "user_avatar" -> profile.avatarPhotoOwner.urlPhoto = url
            "partner_avatar" -> profile.avatarPhotoPartner.urlPhoto = url
            else -> return json(null, 400)
        }
        parts["photo"]?.let { images.photos[path] = it }
        return json(url)
    }

    private fun home(request: RecordedRequest): Map<String, Any?> {
        val base = base(request)
        val guest = request.getHeader("Cookie").isNullOrEmpty()
        return mapOf(
            "cards" to listOfNotNull("guestLayerCard".takeIf { guest }) + cards,
            "guestLayer" to mapOf("title" to "Plan your wedding", "text" to "Log in to keep your plans", "button" to "Log in"),
            "categories" to listOf(
                mapOf("id" to "1", "title" to "Venues", "url" to "$base/vendors/venues", "icon" to "$base/icons/venues.svg", "slug" to "venues"),
                mapOf("id" to "2", "title" to "Photographers", "url" to "$base/vendors/photographers", "icon" to "$base/icons/photographers.svg", "slug" to "photographers"),
            ),
            "items" to listOf(
                mapOf("key" to "checklist", "title" to "Checklist", "text" to "3 tasks to do this month",
                    "url" to "$base/checklist", "javascript" to "ga_trackEventAll('Home', 'a-click', 'checklist');"),
                mapOf("key" to "budget", "title" to "Budget", "text" to "Your wedding's spending so far",
                    "url" to "$base/budget", "javascript" to "ga_trackEventAll('Home', 'a-click', 'budget');"),
            ),
            "menu" to listOf(
                mapOf("titleMenu" to "My wedding", "trackingParams" to mapOf("javascript" to "ga_trackEventAll('Menu', 'a-click', 'wedding');"),
                    "submenu" to listOf(
                        mapOf("titleMenu" to "Website", "url" to "$base/website"),
                        mapOf("titleMenu" to "Guests", "url" to "$base/guests"),
                    )),
                mapOf("titleMenu" to "Settings", "url" to "$base/settings",
                    "trackingParams" to mapOf("javascript" to "ga_trackEventAll('Menu', 'a-click', 'settings');")),
            ),
            "alert" to alert,
            "unreadMessages" to unreadMessages,
            "notifications" to 1,
            "showRating" to showRating,
            "confetti" to confetti,
            "specialOffer" to specialOffer,
            "chatAlert" to chatAlert,
            "profileUrl" to "$base/profile",
            "messagesUrl" to "$base/messages",
            "countdownUrl" to "$base/countdown",
            "chatUrl" to "$base/chat",
            "plannerUrl" to "$base/planner",
            "subscriptionOnHold" to subscriptionOnHold,
            "subscriptionExpired" to subscriptionExpired,
            "menuOption" to menuOption,
            "vendorLayer" to vendorLayer,
            "notice" to notice,
            "inbox" to mapOf(
                "title" to "Your messages",
                "items" to mailbox.conversations.filter { it.folder == 0 }.map { conversation ->
                    val last = conversation.messages.lastOrNull()
                    mapOf("id" to "${conversation.id}", "sender" to mapOf("name" to conversation.name, "avatar" to mapOf("letter" to conversation.name.take(1), "color" to "#3F51B5")),
                        "timestamp" to last?.let { LocalDate.parse(it.date).atStartOfDay(ZoneOffset.UTC).toEpochSecond() }, "message" to last?.body,
                        "messageCount" to conversation.messages.size, "unreadMessageCount" to if (conversation.read) 0 else 1)
                },
                "reminder" to mapOf("text" to "Answer your vendors"),
            ),
        )
    }

    private fun base(request: RecordedRequest): String =
        request.requestUrl?.let { "${it.scheme}://${it.host}:${it.port}" }.orEmpty()
}
