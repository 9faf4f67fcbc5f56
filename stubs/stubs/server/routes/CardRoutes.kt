package stubs.server.routes

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The home cards that have no data source of their own (core API, under /api/; paths the app's code
 * doesn't name). Each card is kept in [cards]: a test may change one, and the next read returns it.
 * The favourites card lists the [directory]'s favourite vendors. The other cards read the
 * checklist, guest and vendor routes.
 *
 * | method | path | answer |
 * | GET | /api/cards/dresses | the dresses card |
 * | GET | /api/cards/shop | the shop card |
 * | GET | /api/cards/contest | the contest card |
 * | GET | /api/cards/guestsApp?installed=true/false | the guests-app card: open the app, or get it |
 * | GET | /api/cards/{key} (articles, budget, community, inspiration, photos, registry, tasks, website) | that card's content |
 * | GET | /api/cards/favorites, /api/cards/hiredVendors | the card with its vendors (the favourites; the hired ones) |
 * | GET | /api/cards/deals | the card with its deals |
 */
class CardRoutes(private val directory: VendorRoutes) : Routes() {

    val cards: MutableMap<String, Map<String, Any?>> = mutableMapOf()

    init {
        reset()
    }

    override fun reset() {
        cards.clear()
        cards["dresses"] = card("analyticsEvent", "Wedding dresses", "This season's dresses", "See dresses", "/dresses", "ga('dresses')")
        cards["shop"] = card("trackingEvent", "Shop", "Favours and decoration", "Go to the shop", "/shop", "ga('shop')")
        cards["contest"] = card("googleAnalyticsEvent", "Win your honeymoon", "Enter this month's contest", "Take part", "/contest", "ga('contest')")
        cards["guestsApp/true"] = card("analyticsEvent", "Your guests app", "Follow your guests' answers", "Open", "guestsapp://home", "ga('guestsApp', 'open')")
        cards["guestsApp/false"] = card("analyticsEvent", "The guests app", "Your guests answer from their phones", "Install", "/guestsapp", "ga('guestsApp', 'install')")
        listOf(
            "articles" to "Ideas for your wedding", "budget" to "Your budget", "community" to "Ask the community",
            "inspiration" to "Get inspired", "photos" to "Your wedding photos", "registry" to "Your gift registry",
            "tasks" to "Your tasks for this month", "website" to "Your wedding website",
        ).forEach { (key, title) -> cards[key] = card("analyticsEvent", title, "See more", "Open", "/$key", "ga('$key')") }
        cards["favorites"] = card("analyticsEvent", "Your favourite vendors", null, null, "/favorites", "ga('favorites')")
        cards["hiredVendors"] = card("analyticsEvent", "Your vendors", null, null, "/hired", "ga('hiredVendors')") +
            ("vendors" to listOf(vendor("21", "Sweet Cakes", "3")))
        cards["deals"] = card("analyticsEvent", "Deals for you", null, null, "/deals", "ga('deals')") + ("deals" to listOf(
            mapOf("id" to "31", "title" to "10% off the venue", "url" to "/deals/31", "imageUrl" to "/images/deal.png", "javascript" to "ga('deal', '31')"),
        ))
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when (path) {
        "/api/cards/dresses" -> json(cards["dresses"])
        "/api/cards/shop" -> json(cards["shop"])
        "/api/cards/contest" -> json(cards["contest"])
        "/api/cards/guestsApp" -> json(cards["guestsApp/${query(request, "installed") == "true"}"])
        "/api/cards/favorites" -> json(cards["favorites"].orEmpty() +
            ("vendors" to directory.vendors.filter { it.id in directory.favourites }.map { vendor(it.id, it.name, it.sectorId) }))
        else -> cards[path.removePrefix("/api/cards/")]?.takeIf { path.startsWith("/api/cards/") }?.let { json(it) }
    }

    /** A card's content; [tracking] is the name each card's model gives its tracking script. */
    private fun vendor(id: String, name: String, categoryId: String) =
        mapOf("id" to id, "name" to name, "categoryId" to categoryId, "url" to "/vendors/$id", "image" to "/images/vendor-$id.png")

    private fun card(tracking: String, title: String, text: String?, button: String?, url: String, javascript: String) = mapOf(
        "title" to title, "text" to text, "imageUrl" to "/images/card.png", "buttonLabel" to button, "url" to url,
        tracking to mapOf("javascript" to javascript),
    )
}
