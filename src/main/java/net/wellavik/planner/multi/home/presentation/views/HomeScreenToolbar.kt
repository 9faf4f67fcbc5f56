/*
 * A vertical LinearLayout inflates its layout once in init and keeps ten child views. Each show
 * call first sets visibility for its mode through showButtons, then fills text and images and
 * binds click listeners. Calling showLoggedIn or showLoggedOut again replaces the listeners that
 * call sets, so the toolbar can switch modes any number of times. Nothing is kept between calls
 * except the views.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import net.wellavik.launcher.R

/**
 * The first home screen's toolbar. Logged in: the couple's names, date, place and days left over
 * the cover, the user's photo, and buttons for the profile menu, adding the partner (only when
 * offered), the profile's page, the messages (with the unread count) and the settings menu.
 * Logged out: the guest list and the agenda.
 */
class HomeScreenToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Each view is looked up once in init; the !! makes construction throw at once if the layout
     * lacks that id.
     */
    private val names: TextView
    private val details: TextView
    private val cover: ImageView
    private val photo: ImageView
    private val partner: TextView
    private val profile: TextView
    private val messages: TextView
    private val settings: TextView
    private val guestList: TextView
    private val agenda: TextView

    init {
        orientation = VERTICAL
        // attachToRoot true puts the layout's views under this LinearLayout, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_screen_toolbar, this, true)
        names = findViewById(R.id.home_toolbar_names)!!
        details = findViewById(R.id.home_toolbar_details)!!
        cover = findViewById(R.id.home_toolbar_cover)!!
        photo = findViewById(R.id.home_toolbar_photo)!!
        partner = findViewById(R.id.home_toolbar_partner)!!
        profile = findViewById(R.id.home_toolbar_profile)!!
        messages = findViewById(R.id.home_toolbar_messages)!!
        settings = findViewById(R.id.home_toolbar_settings)!!
        guestList = findViewById(R.id.home_toolbar_guest_list)!!
        agenda = findViewById(R.id.home_toolbar_agenda)!!
    }

    /**
     * Each nullable text value is left out of its line when missing instead of showing as a gap.
     */
    fun showLoggedIn(
        userName: String?,
        eventDate: String?,
        placeName: String?,
        partnerName: String?,
        coverUrl: String,
        photoUrl: String?,
        daysLeft: Int?,
        unreadMessages: Int,
        onProfile: () -> Unit,
        onPartner: (() -> Unit)?,
        onProfileUrl: () -> Unit,
        onMessages: () -> Unit,
        onSettings: () -> Unit
    ) {
        // Visibility is reset before anything else; showButtons hides partner, and only the check
        // a few lines below can show it again.
        showButtons(loggedIn = true)
        // Example: userName Ana and partnerName Leo give "Ana & Leo"; a null or empty partnerName
        // gives just "Ana"; both null give an empty text.
        names.text = listOfNotNull(userName, partnerName?.takeIf { it.isNotEmpty() }).joinToString(" & ")
        // Joins the present parts with a middle dot, e.g. a date, a place and daysLeft 12 give
        // "date · place · " followed by the plural text for 12; a null daysLeft drops the count.
        details.text = listOfNotNull(
            eventDate, placeName, daysLeft?.let { resources.getQuantityString(R.plurals.home_toolbar_days, it, it) }
        ).joinToString(" · ")
        // coverUrl cannot be null, so only an empty address falls back to the placeholder;
        // photoUrl below also falls back when null.
        if (coverUrl.isEmpty()) cover.setImageResource(R.drawable.cover_placeholder) else cover.loadUrl(coverUrl, centerCrop = true)
        if (photoUrl.isNullOrEmpty()) photo.setImageResource(R.drawable.avatar_placeholder) else photo.loadUrl(photoUrl, centerCrop = true)
        // The unread count is formatted into the text even when it is 0.
        messages.text = resources.getString(R.string.home_toolbar_messages, unreadMessages)
        names.setOnClickListener { onProfile() }
        // Shown only when a partner callback is given, undoing the hide in showButtons.
        partner.visibleOrGone(onPartner != null)
        partner.setOnClickListener { onPartner?.invoke() }
        profile.setOnClickListener { onProfileUrl() }
        messages.setOnClickListener { onMessages() }
        settings.setOnClickListener { onSettings() }
    }

    /**
     * Only the two logged-out buttons get new listeners; the logged-in views keep their old ones
     * but are gone.
     */
    fun showLoggedOut(onGuestList: () -> Unit, onAgenda: () -> Unit) {
        showButtons(loggedIn = false)
        guestList.setOnClickListener { onGuestList() }
        agenda.setOnClickListener { onAgenda() }
    }

    /**
     * partner is hidden in both modes here, so only showLoggedIn with a callback can bring it
     * back.
     */
    private fun showButtons(loggedIn: Boolean) {
        listOf(names, details, cover, photo, profile, messages, settings).forEach { it.visibleOrGone(loggedIn) }
        partner.visibleOrGone(false)
        guestList.visibleOrGone(!loggedIn)
        agenda.visibleOrGone(!loggedIn)
    }
}
