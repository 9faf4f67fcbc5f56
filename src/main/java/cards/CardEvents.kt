package cards

import androidx.lifecycle.MutableLiveData
import category.CategoryData

/** What the user did on the home cards: picked a category, asked for a reload, or tapped a card. */
class CardEvents {
    val categorySelected = MutableLiveData<CategoryData>()
    val refreshRequested = MutableLiveData<Boolean>()
    val cardAction = MutableLiveData<CardAction>()
}
