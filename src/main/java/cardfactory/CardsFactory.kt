/*
 * Chooses and builds the holder for each home card key: viewTypeOf maps a key to one of three view
 * types, and create inflates the shared home_card layout and wraps it in the matching holder. On
 * bind, each holder fills the common title, text and button from CardsData. A tap either runs the
 * guest layer's action or posts to one of the CardEvents live data. Taps act only while the
 * HomeViewModel's disableButtons is not true.
 */
package cardfactory

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cards.CardAction
import cards.CardEvents
import cards.CardsData
import category.CategoryData
import homescreen2.HomeViewModel
import net.wellavik.launcher.R

/**
 * Makes the second home screen's cards: the guest layer ("guestLayerCard"), the vendor categories
 * ("categories") and a basic card for any other key. Taps do nothing while the activity has the
 * buttons disabled.
 */
class CardsFactory(private val fragment: Fragment, private val homeViewModel: HomeViewModel) {

    /**
     * Only the two known keys get their own type; every other key maps to TYPE_BASIC, so "budget"
     * gives 0.
     */
    fun viewTypeOf(key: String): Int = when (key) {
        GUEST_LAYER -> TYPE_GUEST_LAYER
        CATEGORIES -> TYPE_CATEGORIES
        else -> TYPE_BASIC
    }

    fun create(parent: ViewGroup, viewType: Int, events: CardEvents, spanCount: Int): CardViewHolder {
        // Every type starts from the same card layout; the categories holder adds its grid to it
        // afterwards.
        val card = fragment.layoutInflater.inflate(R.layout.home_card, parent, false) as LinearLayout
        return when (viewType) {
            TYPE_GUEST_LAYER -> GuestLayerHolder(card)
            TYPE_CATEGORIES -> CategoriesHolder(card, events, spanCount)
            else -> BasicCardHolder(card, events)
        }
    }

    /**
     * Read at tap time, not at bind time, so a change to disableButtons after binding still takes
     * effect; a null value counts as enabled.
     */
    private val buttonsEnabled: Boolean
        get() = homeViewModel.disableButtons.value != true

    abstract class CardViewHolder(val card: LinearLayout) : RecyclerView.ViewHolder(card) {
        val title: TextView = card.findViewById<TextView>(R.id.card_title)!!
        val text: TextView = card.findViewById<TextView>(R.id.card_text)!!
        val button: Button = card.findViewById<Button>(R.id.card_button)!!

        abstract fun bind(key: String, data: CardsData?)
    }

    /** Asks a visitor to log in; the button runs the guest layer's action. */
    private inner class GuestLayerHolder(card: LinearLayout) : CardViewHolder(card) {
        override fun bind(key: String, data: CardsData?) {
            val layer = data?.guestLayer
            title.text = layer?.title
            text.text = layer?.text
            button.text = layer?.button
            button.visibility = View.VISIBLE
            // The layer is captured at bind, so with no guest layer in the data the tap does
            // nothing.
            button.setOnClickListener { if (buttonsEnabled) layer?.performAction() }
        }
    }

    /** The vendor categories in a grid of [spanCount] columns; a tap picks one. */
    private inner class CategoriesHolder(card: LinearLayout, private val events: CardEvents, spanCount: Int) : CardViewHolder(card) {
        /**
         * The grid is built once per holder, with the span count the adapter had when the holder
         * was created; later span changes reach only new holders.
         */
        private val grid = RecyclerView(card.context).apply { layoutManager = GridLayoutManager(card.context, spanCount) }

        init {
            card.addView(grid)
        }

        override fun bind(key: String, data: CardsData?) {
            title.setText(R.string.home_categories_title)
            text.visibility = View.GONE
            // Each bind makes a new CategoryAdapter; with no categories the grid is empty.
            grid.adapter = CategoryAdapter(data?.categories.orEmpty()) { category ->
                if (buttonsEnabled) events.categorySelected.value = category
            }
        }
    }

    /** A card's title and text; a tap opens its page. A card without data offers a reload. */
    private inner class BasicCardHolder(card: LinearLayout, private val events: CardEvents) : CardViewHolder(card) {
        override fun bind(key: String, data: CardsData?) {
            // Takes the first item whose key matches this card; a key with no item falls back to a
            // reload card titled with the key itself.
            val item = data?.items?.firstOrNull { it.key == key }
            if (item == null) {
                title.text = key
                text.setText(R.string.home_card_reload)
                card.setOnClickListener { if (buttonsEnabled) events.refreshRequested.value = true }
            } else {
                title.text = item.title
                text.text = item.text
                card.setOnClickListener { if (buttonsEnabled) events.cardAction.value = CardAction(key, item.url, item.javascript) }
            }
        }
    }

    private class CategoryAdapter(
        private val categories: List<CategoryData>,
        private val onClick: (CategoryData) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                // Padding in raw pixels, not dp.
                setPadding(16, 24, 16, 24)
                setBackgroundResource(R.drawable.home_category_background)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = categories[position]
            (holder.itemView as TextView).text = category.title
            holder.itemView.setOnClickListener { onClick(category) }
        }
    }

    companion object {
        const val GUEST_LAYER = "guestLayerCard"
        const val CATEGORIES = "categories"
        private const val TYPE_BASIC = 0
        private const val TYPE_GUEST_LAYER = 1
        private const val TYPE_CATEGORIES = 2
    }
}
