/*
 * A card view holder that shows a titled list of inbox conversations and a button. bindInbox
 * copies the card's title, items and reminder text. bindCards pushes the items into a nested
 * InboxAdapter, hides the list when it is empty and scrolls back to the top. applyState moves the
 * card spacing between the card's bottom margin and the content's top padding, depending on
 * whether the card is idle.
 */
package inbox.ui

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.core.view.updatePadding
import app.resources2.DimenRes
import app.resources2.StringRes
import card.BaseCardViewHolder
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.InboxCardBinding
import launcher.homescreen.viewmodel.CardState
import messages.InboxCard
import messages.InboxItem

class InboxCardViewHolder(
    private val viewBinding: InboxCardBinding,
) : BaseCardViewHolder(
    viewBinding.root,
    viewBinding.content,
    viewBinding.root.resources.getDimensionPixelOffset(DimenRes.contentPadding)
) {
    /**
     * Each card holder owns its own nested adapter, wired to the list once in init.
     */
    private val adapter = InboxAdapter()
    private var cards = emptyList<InboxItem>()

    init {
        viewBinding.inboxCardList.adapter = adapter
        setTitle(viewBinding.root.context.getString(StringRes.inboxTitle))
    }

    private fun updateListVisibility(hasCards: Boolean) {
        // An empty list is hidden so it takes no space.
        viewBinding.inboxCardList.visibleOrGone(hasCards)
    }

    fun bindCards(value: List<InboxItem>) {
        updateListVisibility(value.isNotEmpty())
        adapter.replaceItems(value)
        adapter.notifyDataSetChanged()
        // This resets the scroll so a reused holder starts at the first item.
        viewBinding.inboxCardList.scrollToPosition(0)

        this.cards = value
    }

    fun setOnButtonClick(action: (() -> Unit)?) {
        viewBinding.button.onClick = action
    }

    fun setOnItemClick(action: ((id: String) -> Unit)?) {
        adapter.onItemClick = action
    }

    override fun applyState(value: CardState) {
        super.applyState(value)
        // Only IdleState counts as collapsed; every other state gets the expanded spacing.
        val isCollapsed = value == CardState.IdleState
        // Collapsed: no bottom margin on the card, spacing goes to the content's top padding instead
        viewBinding.card.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Collapsed: 0 is not null, so the bottom margin is 0. Expanded: null falls through
            // the elvis to cardSpacing.
            updateMargins(
                bottom = if (isCollapsed) {
                    0
                } else {
                    null
                } ?: viewBinding.root.resources.getDimensionPixelOffset(DimenRes.cardSpacing)
            )
        }

        // The values are the mirror of the margin: collapsed gives null, which becomes
        // cardSpacing; expanded gives a top padding of 0.
        viewBinding.content.updatePadding(
            top = if (isCollapsed) {
                null
            } else {
                0
            } ?: viewBinding.root.resources.getDimensionPixelOffset(DimenRes.cardSpacing)
        )
    }

    fun InboxCard.bindInbox() {
        setTitle(title)
        // A null item list is treated as empty, which hides the list.
        bindCards(items ?: emptyList())
        // A card without a reminder passes null as the button text.
        setButtonText(reminder?.text)
    }

    fun setButtonText(text: String?) {
        viewBinding.button.text = text
    }
}
