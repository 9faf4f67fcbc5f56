/*
 * Drives the home screen's RecyclerView from a list of string keys, one row per key. submitCards
 * stores the keys and the extra data and asks each card view model named by a key to load once,
 * recording it in requested. onCardStateChanged drops that record when a card returns to its
 * initial state, so the next submitCards loads the card again, and it redraws the card's row.
 * getItemViewType picks a holder from the key and the card's current state. onBindViewHolder fills
 * the holder from the card's latest result or from the extras. Click callbacks are read when a
 * click happens, so a setter called after binding still reaches rows already on screen.
 */
package homecards

import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.countdown.databinding.CountdownBinding
import app.countdown.ui.CountdownViewHolder
import app.home.basiccard.HomeBasicCardViewHolder
import cards.CardsData
import cardsapi.CardContent
import category.CategoryData
import databinding.HomeBasicCardBinding
import databinding.InboxCardBinding
import deals.Deal
import event.Event
import headerphoto.HeaderPhotoViewHolder
import inbox.ui.InboxCardViewHolder
import launcher.homescreen.viewmodel.CardState
import net.wellavik.launcher.R
import unreadmessages.UnreadMessagesViewHolder
import vendors.RecommendedVendor
import viewmodel.BaseViewModelContract

/**
 * The first home screen's cards, one per key: the header photo, the unread messages, the guest
 * layer, the vendor categories, the inbox (their data come with the keys), and the cards of
 * [cards]' view models, each loaded when its key comes in a list after its view model started
 * over. A card whose load failed offers a reload; any other key is a basic card of the home data.
 */
internal class HomeAdapter(private val deps: HomeAdapterDeps) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Each card's view model and its key. */
    val cards: Map<BaseViewModelContract<*>, String> = with(deps) {
        // Insertion-ordered map from view model to key. A key must also appear in loaders, and in
        // the list given to submitCards, for its card to load and show.
        linkedMapOf(
            checkList to "checklist", pelraNix to "recommendedVendors", dresses to "dresses", deals to "deals",
            guestList to "guestList", shop to "shop", guestsApp to "guestsApp", budget to "budget", countdown to "countdown",
            website to "website", inspiration to "inspiration", community to "community", registry to "registry",
            tasks to "tasks", articles to "articles", photos to "photos", favorites to "favorites", hiredVendors to "hiredVendors",
        )
    }
    /**
     * Reverse of cards, used to find a key's view model when loading, typing and binding rows.
     */
    private val viewModels = cards.entries.associate { (card, key) -> key to card }
    /**
     * One load action per key. guestsApp has no entry because submitCards handles it separately,
     * and the checklist calls refresh() instead of get.
     */
    private val loaders: Map<String, () -> Unit> = with(deps) {
        mapOf(
            "checklist" to { checkList.refresh() }, "recommendedVendors" to pelraNix::get, "dresses" to dresses::get,
            "deals" to deals::get, "guestList" to guestList::get, "shop" to shop::get, "budget" to budget::get,
            "countdown" to countdown::get, "website" to website::get, "inspiration" to inspiration::get,
            "community" to community::get, "registry" to registry::get, "tasks" to tasks::get, "articles" to articles::get,
            "photos" to photos::get, "favorites" to favorites::get, "hiredVendors" to hiredVendors::get,
        )
    }
    /** The cards asked to load since they last started over. */
    private val requested = mutableSetOf<BaseViewModelContract<*>>()
    /**
     * The keys shown now, in order; adapter positions index into this list.
     */
    private var keys: List<String> = emptyList()
    /**
     * Data for the rows that do not come from a card view model (guest layer, categories, inbox,
     * generic items). It is null until the first submitCards.
     */
    private var extras: CardsData? = null
    /**
     * Set on attach from whether any installed app handles GUESTS_APP_URI, then passed to
     * guestsApp when it loads. A submitCards made before attaching passes false.
     */
    private var guestsAppInstalled = false
    /**
     * Makes the checklist items be observed at most once for this adapter, even if it is attached
     * to a RecyclerView again.
     */
    private var tasksObserved = false

    /**
     * The click callbacks default to doing nothing until their setters are called.
     */
    private var onCoverClick: () -> Unit = {}
    private var onInfoClick: () -> Unit = {}
    private var onRefreshClick: () -> Unit = {}
    private var onMessagesClick: () -> Unit = {}
    private var onTaskCompleted: () -> Unit = {}
    private var onVendorClick: (RecommendedVendor) -> Unit = {}
    private var onVendorFavoriteClick: (RecommendedVendor) -> Unit = {}
    private var onUrlClick: (String) -> Unit = {}
    private var onCategoryClick: (CategoryData) -> Unit = {}
    /**
     * Called at the end of every bind with the row's root view and its position.
     */
    private var onCardBound: (ViewGroup, Int) -> Unit = { _, _ -> }

    fun setOnCoverClick(action: () -> Unit) { onCoverClick = action }
    fun setOnInfoClick(action: () -> Unit) { onInfoClick = action }
    fun setOnRefreshClick(action: () -> Unit) { onRefreshClick = action }
    fun setOnMessagesClick(action: () -> Unit) { onMessagesClick = action }
    fun setOnTaskCompleted(action: () -> Unit) { onTaskCompleted = action }
    fun setOnVendorClick(action: (RecommendedVendor) -> Unit) { onVendorClick = action }
    fun setOnVendorFavoriteClick(action: (RecommendedVendor) -> Unit) { onVendorFavoriteClick = action }
    fun setOnUrlClick(action: (String) -> Unit) { onUrlClick = action }
    fun setOnCategoryClick(action: (CategoryData) -> Unit) { onCategoryClick = action }
    fun setOnCardBound(action: (ViewGroup, Int) -> Unit) { onCardBound = action }

    /** Shows [keys] with their [extras], and loads the listed cards not asked to load yet. */
    fun submitCards(keys: List<String>, extras: CardsData?) {
        this.keys = keys
        this.extras = extras
        // A full redraw, because the new key list can add, drop or reorder any row.
        notifyDataSetChanged()
        // requested::add returns false for a card already in the set, so each card loads only once
        // until onCardStateChanged removes it. Keys with no view model, such as headerPhoto or
        // categories, are skipped. For example, submitting [headerPhoto, deals, deals] loads deals
        // exactly once.
        keys.mapNotNull(viewModels::get).filter(requested::add).forEach { card ->
            if (card === deps.guestsApp) deps.guestsApp.checkAppInstalled(guestsAppInstalled) else loaders[cards[card]]?.invoke()
        }
    }

    /** [card]'s state changed: started over, it loads again with the next list; its card shows the state. */
    fun onCardStateChanged(card: BaseViewModelContract<*>, state: Event<CardState>) {
        // Back at Initial, the card leaves requested, so the next submitCards loads it again.
        if (state.peek() == CardState.Initial) requested.remove(card)
        // indexOf gives -1 when the card's key is not shown, and that case is skipped. A card that
        // has just failed or recovered gets its row redrawn, and getItemViewType then picks the
        // error or the normal holder.
        keys.indexOf(cards[card]).takeIf { it >= 0 }?.let(::notifyItemChanged)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val open = Intent(Intent.ACTION_VIEW, Uri.parse(GUESTS_APP_URI))
        // resolveActivity returns null when no installed activity handles the guestsapp link,
        // which leaves the flag false.
        guestsAppInstalled = open.resolveActivity(recyclerView.context.packageManager) != null
        (recyclerView.context as? LifecycleOwner)?.takeUnless { tasksObserved }?.let(::observeTasks)
    }

    override fun getItemCount(): Int = keys.size

    override fun getItemViewType(position: Int): Int {
        val key = keys[position]
        return when {
            // A card whose current state is an error gets the reload row, whatever type its key
            // normally has.
            viewModels[key]?.state?.value?.peek() is CardState.Error -> TYPE_ERROR
            else -> TYPES[key] ?: if (key in viewModels) TYPE_BASIC else TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The callbacks are wrapped in lambdas, so the holder calls whatever the field holds
            // at click time.
            TYPE_HEADER -> HeaderPhotoViewHolder(parent, deps.uiState, { onCoverClick() }, { onInfoClick() })
            TYPE_UNREAD -> UnreadMessagesViewHolder(parent, deps.uiState) { onMessagesClick() }
            TYPE_BASIC -> HomeBasicCardViewHolder(HomeBasicCardBinding.inflate(inflater, parent))
            TYPE_INBOX -> InboxCardViewHolder(InboxCardBinding.inflate(inflater, parent)).apply {
                setOnButtonClick { onMessagesClick() }
                setOnItemClick { onMessagesClick() }
            }
            TYPE_COUNTDOWN -> with(deps.countdown) {
                // The countdown observes its values for as long as the activity showing it lives.
                CountdownViewHolder(
                    isUserLogged, isNotMarried, days, hours, minutes, seconds, backgroundImageUrl,
                    CountdownBinding.inflate(inflater, parent), { onCoverClick() },
                    { deps.uiState.countdownUrl.value?.let { onUrlClick(it) } }
                )
            }
            else -> RowsHolder(FrameLayout(parent.context).apply { inflater.inflate(R.layout.home_card, this, true) })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val key = keys[position]
        // card is null for keys without a view model, and those rows bind from the extras only.
        val card = viewModels[key]
        when (holder) {
            is HeaderPhotoViewHolder -> {
                holder.refresh()
                // Each time the header is bound, its position is written to the screen view model
                // and toolbarRefresh is set to true.
                deps.screenViewModel.photoPosition.value = position
                deps.toolbarRefresh.value = true
            }
            is UnreadMessagesViewHolder -> holder.refresh()
            is HomeBasicCardViewHolder -> bindBasic(holder, card?.results?.value?.peek()?.let(::contentOf))
            is InboxCardViewHolder -> with(holder) {
                // The inbox binds from the extras rather than from a card view model, and it is
                // always set to the idle state afterwards.
                extras?.inbox?.bindInbox()
                applyState(CardState.IdleState)
            }
            is RowsHolder -> if (holder.itemViewType == TYPE_ERROR) holder.bindError(key) else bindRows(holder, key, card?.results?.value?.peek())
        }
        // Runs for every holder type, after its content is set.
        onCardBound(holder.itemView as ViewGroup, position)
    }

    private fun bindBasic(holder: HomeBasicCardViewHolder, content: CardContent?) = with(holder) {
        // The flag passed to bindContent is true at xhigh density (320 dpi) or above.
        content?.bindContent(holder.itemView.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
        // The URL is read at tap time; with null content the card is left unfilled and a tap does
        // nothing.
        setOnTap { content?.url?.let(onUrlClick) }
    }

    private fun bindRows(holder: RowsHolder, key: String, result: Any?) {
        // Holders are recycled between keys, so the rows are rebuilt from scratch on every bind.
        holder.rows.removeAllViews()
        when (key) {
            "guestLayerCard" -> extras?.guestLayer?.let { layer ->
                holder.show(layer.title, layer.text)
                holder.addButton(layer.button) { layer.performAction() }
            }
            "categories" -> {
                holder.show(holder.itemView.context.getString(R.string.home_categories_title), null)
                // One button per category; with no categories only the title shows.
                extras?.categories.orEmpty().forEach { category -> holder.addButton(category.name) { onCategoryClick(category) } }
            }
            "checklist" -> (result as? model.CheckListCard)?.let { checklist ->
                holder.show(holder.itemView.context.getString(R.string.home_checklist_title), "${checklist.completedTasks}/${checklist.totalTasks}")
                // One tick box per item, under a completed/total count; for example, 3 of 10 tasks
                // done reads "3/10".
                checklist.items.forEach { item -> holder.addTask(item) }
            }
            "guestList" -> (result as? guestlistmodel.GuestListCardModel)?.let {
                // The text formats three numbers in order: total guests, attending and declined.
                holder.show(
                    holder.itemView.context.getString(R.string.home_guest_list_title),
                    holder.itemView.context.getString(R.string.home_guest_list_text, it.totalGuests, it.totalAttending, it.totalDeclined)
                )
            }
            "recommendedVendors" -> (result as? vendors.RecommendedVendors)?.let { recommended ->
                holder.show(holder.itemView.context.getString(R.string.home_recommended_vendors_title), null)
                // A tap on a recommended vendor is posted as an Event on pelraNix.vendorClick.
                // Favorites and hired vendors use the onVendorClick callback instead.
                recommended.vendors().forEach { vendor -> holder.addVendor(vendor) { deps.pelraNix.vendorClick.value = Event(vendor) } }
            }
            "favorites", "hiredVendors" -> (result as? CardContent)?.let { content ->
                holder.show(content.title, content.text)
                // Favorites and hired vendors share this layout; a null vendor list adds no rows.
                content.vendors.orEmpty().forEach { vendor -> holder.addVendor(vendor) { onVendorClick(vendor) } }
            }
            "deals" -> (result as? CardContent)?.let { content ->
                holder.show(content.title, content.text)
                // addDeal also reports each deal as shown.
                content.deals.orEmpty().forEach { deal -> holder.addDeal(deal) }
            }
            else -> extras?.items?.firstOrNull { it.key == key }.let { item ->
                holder.show(item?.title ?: key, item?.text)
                // Any other key looks for its item in the extras by key. The let runs even when no
                // item is found: the title then falls back to the key itself, there is no text,
                // and a tap does nothing.
                holder.itemView.setOnClickListener { item?.url?.let(onUrlClick) }
            }
        }
    }

    /** The basic content of the cards whose data has one. */
    private fun contentOf(result: Any?): CardContent? = when (result) {
        is CardContent -> result
        is entities.DressDetails -> CardContent(result.title, result.text, result.imageUrl, null, result.buttonLabel, result.url, null, null, null)
        is shopmodel.ShopCardModel -> CardContent(result.title, result.text, result.imageUrl, null, result.buttonLabel, result.url, null, null, null)
        is dorvivia.model.AppCardResult -> CardContent(result.title, result.text, result.imageUrl, null, result.buttonLabel, result.url, null, null, null)
        else -> null
    }

    /** A card of home_card in a frame (a layer on top covers it): title, text, and rows under them. */
    private inner class RowsHolder(frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        /**
         * The !! makes a home_card layout without these ids fail as soon as the holder is created.
         */
        private val title = frame.findViewById<TextView>(R.id.card_title)!!
        private val text = frame.findViewById<TextView>(R.id.card_text)!!
        /**
         * The container that the add methods fill; init adds it into the card's layout.
         */
        val rows = LinearLayout(frame.context).apply { orientation = LinearLayout.VERTICAL }

        /**
         * home_card's root is the frame's first child and is cast to LinearLayout, so any other
         * root type fails here. The rows go after the root's existing children.
         */
        init {
            (frame.getChildAt(0) as LinearLayout).addView(rows)
        }

        fun show(title: String?, text: String?) {
            this.title.text = title
            this.text.text = text
            // Empty or null text hides the text view so that it takes no space.
            this.text.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Clears a click listener left by an earlier bind of this recycled holder. A caller
            // that wants a tap handler sets it after show.
            itemView.setOnClickListener(null)
        }

        /**
         * The reload row: the key as title, the reload text, and a tap anywhere on the card calls
         * onRefreshClick.
         */
        fun bindError(key: String) {
            rows.removeAllViews()
            show(key, itemView.context.getString(R.string.home_card_reload))
            itemView.setOnClickListener { onRefreshClick() }
        }

        fun addButton(label: String?, onClick: () -> Unit) {
            rows.addView(Button(itemView.context).apply {
                text = label
                setOnClickListener { onClick() }
            })
        }

        /** A task to tick; done, the checklist loads again. */
        fun addTask(item: model.CheckListItem) {
            rows.addView(CheckBox(itemView.context).apply {
                text = item.title
                isChecked = item.checked
                // A ticked task is disabled so it cannot be unticked. A tap hands the item to
                // checkList.updateItem, and the answer comes back through observeTasks.
                isEnabled = !item.checked
                setOnClickListener { deps.checkList.updateItem(item) }
            })
        }

        /** A vendor's name ([onClick]) and its favourite button. */
        fun addVendor(vendor: RecommendedVendor, onClick: () -> Unit) {
            rows.addView(LinearLayout(itemView.context).apply {
                addView(TextView(context).apply {
                    text = vendor.name
                    setOnClickListener { onClick() }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(Button(context).apply {
                    setText(R.string.home_vendor_favorite)
                    setOnClickListener { onVendorFavoriteClick(vendor) }
                })
            })
        }

        /** A deal, shown from now on; a tap asks for it. */
        fun addDeal(deal: Deal) {
            rows.addView(TextView(itemView.context).apply {
                text = deal.title
                setOnClickListener { deps.deals.dealClick.value = Event(deal) }
            })
            // Posted at bind time, so a deal is reported again each time its card is bound.
            deps.deals.dealShown.value = Event(deal)
        }
    }

    /** A ticked task: done, the home's tasks changed; done or refused, the checklist loads again. */
    private fun observeTasks(owner: LifecycleOwner) {
        tasksObserved = true
        // The owner is the context the RecyclerView had when attached, so the observer lasts as
        // long as that owner. Each item is handed over once through consume, and refresh receives
        // true.
        deps.checkList.getItems.observe(owner) { event ->
            event.consume { item ->
                if (item.checked) onTaskCompleted()
                deps.checkList.refresh(true)
            }
        }
    }

    private companion object {
        /**
         * Used only to test whether an app that handles this link is installed.
         */
        const val GUESTS_APP_URI = "guestsapp://home"
        /**
         * View type ids. TYPE_ITEM and TYPE_ERROR share the RowsHolder, and onBindViewHolder tells
         * them apart by itemViewType.
         */
        const val TYPE_HEADER = 0
        const val TYPE_UNREAD = 1
        const val TYPE_BASIC = 2
        const val TYPE_INBOX = 3
        const val TYPE_COUNTDOWN = 4
        const val TYPE_ITEM = 5
        const val TYPE_ERROR = 6
        /**
         * Fixed view types by key. Keys missing here are typed in getItemViewType by whether they
         * have a view model, and an error state overrides every entry.
         */
        val TYPES = mapOf(
            "headerPhoto" to TYPE_HEADER, "unreadMessages" to TYPE_UNREAD, "inbox" to TYPE_INBOX, "countdown" to TYPE_COUNTDOWN,
            "guestLayerCard" to TYPE_ITEM, "categories" to TYPE_ITEM, "checklist" to TYPE_ITEM, "guestList" to TYPE_ITEM,
            "recommendedVendors" to TYPE_ITEM, "favorites" to TYPE_ITEM, "hiredVendors" to TYPE_ITEM, "deals" to TYPE_ITEM,
        )
    }
}
