package stubs.server.routes

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The home cards that have no data source of their own (core API, under /api/; paths the app's code
 * doesn't name). Each card is kept in [cards]: a test may change one, and the next read returns it.
 * The other cards read the checklist, guest and vendor routes.
 *
 * | method | path | answer |
 * | GET | /api/cards/dresses | the dresses card |
 * | GET | /api/cards/shop | the shop card |
 * | GET | /api/cards/contest | the contest card |
 * | GET | /api/cards/guestsApp?installed=true/false | the guests-app card: open the app, or get it |
 */
class CardRoutes : Routes() {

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
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when (path) {
        "/api/cards/dresses" -> json(cards["dresses"])
        "/api/cards/shop" -> json(cards["shop"])
        "/api/cards/contest" -> json(cards["contest"])
        "/api/cards/guestsApp" -> json(cards["guestsApp/${query(request, "installed") == "true"}"])
        else -> null
    }

    /** A card's content; [tracking] is the name each card's model gives its tracking script. */
    private fun card(tracking: String, title: String, text: String, button: String, url: String, javascript: String) = mapOf(
        "title" to title, "text" to text, "imageUrl" to "/images/card.png", "buttonLabel" to button, "url" to url,
        tracking to mapOf("javascript" to javascript),
    )
}
