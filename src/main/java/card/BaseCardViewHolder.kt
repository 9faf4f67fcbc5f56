package card

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import launcher.homescreen.viewmodel.CardState
import net.wellavik.launcher.R

/** A home card holder with a title (R.id.card_title) over its [content], which gets [padding] on each side. */
abstract class BaseCardViewHolder(
    view: View,
    content: View,
    padding: Int,
) : RecyclerView.ViewHolder(view) {

    private val cardTitle: TextView = view.findViewById(R.id.card_title)!!

    init {
        content.setPadding(padding, padding, padding, padding)
    }

    fun setTitle(title: String?) {
        cardTitle.text = title
    }

    /** Called with each load state of the card; cards whose look follows it override this. */
    open fun applyState(value: CardState) = Unit
}
