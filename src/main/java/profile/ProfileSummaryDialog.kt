/*
 * newInstance packs its arguments into a positional list of eleven values and a list of four
 * callbacks. onCreateDialog reads them back by position to build a vertical layout: the photo, a
 * details text, the action buttons and the link buttons. Both lists live only in fields, not in
 * the fragment's arguments, so a dialog rebuilt by the system closes itself in onCreate. A link
 * button hands its address to the shared StateManager's openUrl as an Event instead of opening it
 * itself.
 */
package profile

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.android.extensions.loadUrl
import event.Event
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject
import state.StateManager

/**
 * The couple's summary: names, photo, date and days left, the place and the subscription's state;
 * buttons edit the profile, look for vendors, change the cover and open the settings, and links
 * open the countdown's, the chat's and the planner's pages. Each button closes the summary.
 */
class ProfileSummaryDialog : DialogFragment() {

    /**
     * Link buttons publish to its openUrl, and whatever observes that opens the page.
     */
    private val stateManager: StateManager by inject()
    /**
     * The order is fixed by newInstance: 0 names, 1 date, 2 days left, 3 avatar, 4 place name, 5
     * place type, 6 slug, 7 to 9 the countdown, chat and planner addresses, 10 the on-hold flag;
     * changing either side means changing the other.
     */
    private var values: List<Any?> = emptyList()
    private var actions: List<() -> Unit> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Destructuring covers only indexes 0 to 4; the later values are read by index.
        val (names, date, daysLeft, avatarUrl, placeName) = values
        val placeType = values[5] as String?
        val links = listOf(R.string.summary_countdown to values[7], R.string.summary_chat to values[8], R.string.summary_planner to values[9])
        val context = requireContext()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding and the 144 photo size are raw pixels, not dp.
            setPadding(48, 24, 48, 0)
            addView(ImageView(context).apply {
                contentDescription = names as String?
                if ((avatarUrl as String?).isNullOrEmpty()) setImageResource(R.drawable.avatar_placeholder) else loadUrl(avatarUrl, centerCrop = true)
            }, LinearLayout.LayoutParams(144, 144))
            // Each line shows only when its value is present: the date, the day count, the place
            // name and type joined by ", ", and the on-hold text only when index 10 is exactly
            // true, so null or false drop it.
            addView(TextView(context).apply {
                text = listOfNotNull(
                    date as String?,
                    (daysLeft as Int?)?.let { resources.getQuantityString(R.plurals.home_toolbar_days, it, it) },
                    listOfNotNull(placeName as String?, placeType).joinToString(", ").takeIf(String::isNotEmpty),
                    getString(R.string.summary_on_hold).takeIf { values[10] == true }
                ).joinToString("\n")
            })
            // zip pairs labels with callbacks by position, so the labels' order must match
            // newInstance's action order; if actions is empty, no buttons are added.
            listOf(R.string.summary_edit_profile, R.string.summary_find_vendors, R.string.summary_change_cover, R.string.summary_settings)
                .zip(actions).forEach { (label, action) -> addView(button(label) { action() }) }
            // A link gets a button only when its address is neither null nor empty.
            links.forEach { (label, url) ->
                (url as String?)?.takeIf(String::isNotEmpty)?.let { addView(button(label) { stateManager.openUrl.value = Event(it) }) }
            }
        }
        // The couple's names serve as both the title and the photo's content description.
        return AlertDialog.Builder(context).setTitle(names as String?).setView(content).create()
    }

    /**
     * Each button closes the summary before running its action.
     */
    private fun button(label: Int, onClick: () -> Unit) = Button(requireContext()).apply {
        setText(label)
        setOnClickListener {
            dismiss()
            onClick()
        }
    }

    companion object {
        /** The place's slug ([placeSlug]) names it for the pages; the summary shows its name and type. */
        fun newInstance(
            coupleNames: String?,
            eventDate: String?,
            daysLeft: Int?,
            avatarUrl: String?,
            placeName: String?,
            placeType: String?,
            placeSlug: String?,
            countdownUrl: String?,
            chatUrl: String?,
            plannerUrl: String?,
            isSubscriptionOnHold: Boolean?,
            onEditProfile: () -> Unit,
            onFindVendors: () -> Unit,
            onChangeCover: () -> Unit,
            onSettings: () -> Unit
        ) = ProfileSummaryDialog().apply {
            // Kept in fields, not arguments, so they are gone after the system recreates the
            // dialog; onCreate dismisses it then.
            values = listOf(coupleNames, eventDate, daysLeft, avatarUrl, placeName, placeType, placeSlug, countdownUrl, chatUrl, plannerUrl, isSubscriptionOnHold)
            actions = listOf(onEditProfile, onFindVendors, onChangeCover, onSettings)
        }
    }
}
