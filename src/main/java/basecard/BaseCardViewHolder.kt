package basecard

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R

/** A home card holder whose [cardView] gets rounded corners and whose title sits above it (R.id.card_title). */
abstract class BaseCardViewHolder(
    view: View,
    cardView: CardView,
    defaultCornerRadius: Int,
) : RecyclerView.ViewHolder(view) {

    private val cardTitle: TextView = view.findViewById(R.id.card_title)!!

    init {
        cardView.radius = defaultCornerRadius.toFloat()
    }

    fun setCardTitle(title: String?) {
        cardTitle.text = title
    }
}
