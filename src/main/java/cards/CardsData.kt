package cards

import category.CategoryData
import messages.InboxCard

/**
 * The data of the home cards beside their keys: the guest layer (for a visitor), the vendor
 * categories, each basic card's content by key and the inbox card.
 */
data class CardsData(
    val guestLayer: GuestLayer? = null,
    val categories: List<CategoryData>? = null,
    val items: List<CardItem>? = null,
    val inbox: InboxCard? = null
)

/** A basic card: title, text, and the page a tap opens with the tracking it runs. */
data class CardItem(
    val key: String = "",
    val title: String? = null,
    val text: String? = null,
    val url: String? = null,
    val javascript: String? = null
)

/** A tap on a card: the page it opens and the tracking it runs. */
data class CardAction(val key: String, val url: String?, val javascript: String?)

/** The card that asks a visitor to log in; its button runs the listener the screen sets. */
data class GuestLayer(val title: String? = null, val text: String? = null, val button: String? = null) {

    @Transient
    private var onAction: (() -> Unit)? = null

    fun setOnActionListener(listener: () -> Unit) {
        onAction = listener
    }

    fun setOnClick(listener: () -> Unit) = setOnActionListener(listener)

    fun performAction() {
        onAction?.invoke()
    }
}
