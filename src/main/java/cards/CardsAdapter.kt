package cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cardfactory.CardsFactory

/** The home cards, one per key, each made by [cardsFactory] and filled from the cards' data. */
class CardsAdapter(private val cardsFactory: CardsFactory) : RecyclerView.Adapter<CardsFactory.CardViewHolder>() {

    val cardEvents = CardEvents()

    private var keys: List<String> = emptyList()
    private var data: CardsData? = null
    private var spanCount = 1

    /** How many categories a row of the categories card holds. */
    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    /** The cards to show; the caller notifies the change. */
    fun setCards(keys: List<String>, data: CardsData?) {
        this.keys = keys
        this.data = data
    }

    override fun getItemCount(): Int = keys.size

    override fun getItemViewType(position: Int): Int = cardsFactory.viewTypeOf(keys[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardsFactory.CardViewHolder =
        cardsFactory.create(parent, viewType, cardEvents, spanCount)

    override fun onBindViewHolder(holder: CardsFactory.CardViewHolder, position: Int) =
        holder.bind(keys[position], data)
}
