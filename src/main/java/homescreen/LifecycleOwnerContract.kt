/*
 * Connects a home screen to the activity that hosts it. attachToActivity gives the screen's view
 * model the activity's HomeViewModel as its state, then observes one-off events from the screen's
 * view models and the StateManager for as long as the owner lives. Each event turns into a page
 * load, a dialog, a navigation step or a snackbar. Every observer consumes its Event, so an event
 * that LiveData delivers again to a new observer is not acted on twice. Each call adds another
 * full set of observers.
 */
package homescreen

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.guestlist.host.GuestScreens
import app.guestlist.host.openGuestScreen
import checklist.screen.ChecklistFragment
import checklist.screen.ChecklistScreens
import com.google.android.material.snackbar.Snackbar
import common.AccessibilityHandler
import event.Event
import flags.FlagSystemManager
import homescreen2.HomeScreenViewModel
import homescreen2.HomeViewModel
import launcher.homescreen.viewmodel.HomeScreenViewModel as ScreenViewModel
import menu.ChangeVisualLayer
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import profile.ProfileSummaryDialog
import rating.RatingDialogFragment
import screens.RefreshableScreen
import state.StateManager
import vendorlayer.VendorLayerDialog
import vendorsearch.VendorSearchFragment

/**
 * A home screen on [viewModel], whose requests for the screen it is on go to [screenViewModel].
 * Its error header's retry refreshes it.
 */
interface LifecycleOwnerContract : RefreshableScreen, KoinComponent {

    val viewModel: HomeScreenViewModel
    val screenViewModel: ScreenViewModel
    var actionBar: ActionBar?
    val flagSystemManager: FlagSystemManager

    fun getChildFragmentManagerValue(): FragmentManager

    /** Loads the screen again. */
    fun requestRefresh()

    override fun refreshHomeState() = requestRefresh()

    /**
     * Joins the screen to [activity] while [owner] lives: the view model works on the activity's
     * home state, and the pages, login, alert, guest list, agenda, vendor flow and snackbars the
     * screen asks for open there; [screen] shows the vendor flow and the rating prompt, and its
     * overlays close when asked.
     */
    fun attachToActivity(activity: FragmentActivity, owner: LifecycleOwner, screen: Fragment) {
        // The activity's view model is shared with anything else in the activity that asks for it.
        // The screen's state and the relayed events all go through it.
        val home = activity.getViewModel<HomeViewModel>()
        val stateManager = get<StateManager>()
        viewModel.state = home
        // The same lambda observes both sources, so a URL from either one reaches
        // home.loadUrlEvent. It goes there in a new Event, so the activity's own observer can
        // consume it once.
        val openUrl = { event: Event<String> -> event.consume { home.loadUrlEvent.value = Event(it) } }
        screenViewModel.openUrl.observe(owner, openUrl)
        stateManager.openUrl.observe(owner, openUrl)
        viewModel.uiState.dialogEvent.observe(owner) { event -> event.consume { home.dialogEvent.value = Event(it) } }
        // The alert is copied as a plain value, not an Event, so nothing here marks it handled.
        screenViewModel.alert.observe(owner) { home.alert.value = it }
        // When the rating prompt is submitted, the view model is told. When it is dismissed
        // without submitting, the screen refreshes instead.
        screenViewModel.ratingRequested.observe(owner) { event ->
            event?.consume { show ->
                if (show) RatingDialogFragment.newInstance { submitted -> if (submitted) viewModel.onRatingSubmitted() else requestRefresh() }
                    .show(screen.childFragmentManager, RatingDialogFragment::class.java.name)
            }
        }
        // The overlays are searched for in both the screen's child fragments and the activity's
        // fragments.
        screenViewModel.hideOverlays.observe(owner) { event ->
            event?.consume {
                (screen.childFragmentManager.fragments + activity.supportFragmentManager.fragments)
                    .filter { it is ChangeVisualLayer || it is VendorLayerDialog || it is ProfileSummaryDialog }
                    .forEach { (it as DialogFragment).dismiss() }
            }
        }
        screenViewModel.guestListRequested.observe(owner) { event ->
            event.consume { activity.openGuestScreen(GuestScreens.guestList()) }
        }
        screenViewModel.agendaRequested.observe(owner) { event ->
            event.consume { ChecklistScreens.open(activity, ChecklistFragment()) }
        }
        // The vendor search gets an AccessibilityHandler that overrides nothing, and the search
        // flag as it stands when the event arrives.
        screenViewModel.vendorFlow.observe(owner) { event ->
            event.consume { source ->
                VendorSearchFragment.newInstance(viewModel, object : AccessibilityHandler {}, source, flagSystemManager.isVendorSearchEnabled())
                    .show(screen.childFragmentManager, VendorSearchFragment::class.java.name)
            }
        }
        // The snackbar is anchored to the activity's content view. Its colours are resource ids,
        // which ContextCompat resolves here.
        stateManager.snackbar.observe(owner) { event ->
            event.consume { message ->
                val snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, message.text, Snackbar.LENGTH_LONG)
                    .setBackgroundTint(ContextCompat.getColor(activity, message.backgroundColor))
                    .setTextColor(ContextCompat.getColor(activity, message.textColor))
                // The icon goes to the left of the text, and an icon of 0 sets no drawable. If the
                // text view is not found, the snackbar shows without an icon.
                snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
                    ?.setCompoundDrawablesWithIntrinsicBounds(message.icon, 0, 0, 0)
                snackbar.show()
            }
        }
    }
}
