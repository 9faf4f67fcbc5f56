/*
 * Holds shared state for the home screen as public ObservableValue and MutableLiveData holders,
 * many of them wrapping Event values, which other code writes and observes directly. Apart from a
 * few starting values, the class computes nothing itself. Its two methods only publish an Event on
 * vendorFlow or ratingRequested. Data flows in when outside code sets a holder, and flows out to
 * whatever observes that same instance.
 */
package launcher.homescreen.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import event.Event
import lifecycle.AvatarTarget
import observable.ObservableValue
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import vendorsearch.VendorSearchScreen.ProfileEditSource

class HomeScreenViewModel : ViewModel() {
    val messageEvent = ObservableValue<Event<String>>()
    val errorEvent = ObservableValue<Event<String>>()
    val title = MutableLiveData<String>()
    val tripleLabel = MutableLiveData<Triple<String, String, String>>()
    val subtitle = MutableLiveData<String>()
    val pageIndexes = ObservableValue<Event<List<Int>>>()
    val enabled = ObservableValue<Event<Boolean>>()
    val position = ObservableValue<Event<Int>>()
    val intentEvent = ObservableValue<Event<Pair<Intent, AvatarTarget>>>()
    val loadingEvent = ObservableValue<Event<Boolean>>()
    val dialogEvent = ObservableValue<Event<Boolean>>()
    val toolbarTitle = MutableLiveData<String>()

    val badgeCount = MutableLiveData<Int>()
    /**
     * Starts at 4 rather than empty, so a read before any write still returns a number.
     */
    val defaultColumns = MutableLiveData<Int>().apply { value = 4 }

    val pairEvent = ObservableValue<Event<Pair<String, String>>>()
    /**
     * Starts out holding a default Alert() instead of being empty.
     */
    val alertState = ObservableValue(Alert())

    val refreshEvent = ObservableValue<Event<Boolean>>()
    val visibleEvent = MutableLiveData<Event<Boolean>>()
    /**
     * This and the other Boolean ObservableValue fields created with false start hidden until
     * something sets them.
     */
    val bannerVisible = ObservableValue(false)
    val fabVisible = ObservableValue(false)
    val labelFlagEvent = MutableLiveData<Event<Pair<String, Boolean>>>()
    val overlayVisible = ObservableValue(false)
    val labelCountEvent = MutableLiveData<Event<Pair<String, Int>>>()
    /**
     * Created on first access; every later access returns that same instance.
     */
    val titleLiveData by lazy { MutableLiveData<String>() }
    val flagLiveData by lazy { MutableLiveData<Boolean>() }
    val selectedState = MutableLiveData<Boolean>()
    val pressedState = MutableLiveData<Boolean>()

    /**
     * Declared var, so the holder itself can be replaced; anything observing the earlier instance
     * keeps watching that instance.
     */
    var swipeEnabled = ObservableValue(false)

    val countEvent = ObservableValue<Event<Int>>()
    /**
     * A plain Int starting at 0, so changing it notifies no observer.
     */
    var selectedIndex: Int = 0

    val stickyEvent = MutableLiveData<Event<Boolean>>()

    val lockedState = MutableLiveData<Boolean>()
    val retryEvent = ObservableValue<Event<Boolean>>()
    val hideEvent = ObservableValue<Event<Boolean>>()
    val scrollEvent = ObservableValue<Event<Boolean>>()
    val resizeEvent = ObservableValue<Event<Boolean>>()
    val authEvent = ObservableValue<Event<Triple<Boolean, AuthJsGatewayData, String>>>()

    // What the first home screen (homescreen.HomeFragment) relays to and from the screen it is on.
    // The three of the same type as a field above are that field.
    val alert get() = alertState
    val photoUpdated get() = labelCountEvent
    val messageDialog get() = pairEvent

    val toolbarRefresh = MutableLiveData<Boolean>()
    val openUrl = MutableLiveData<Event<String>>()
    val photoPosition = MutableLiveData<Int>()
    val isSearchBarVisible = MutableLiveData<Boolean>()
    val ratingRequested = MutableLiveData<Event<Boolean>>()
    val vendorFlow = MutableLiveData<Event<ProfileEditSource>>()
    val removedCards = MutableLiveData<Event<List<String>>>()
    val promo = MutableLiveData<Event<Boolean>>()
    val tabChanged = MutableLiveData<Event<Boolean>>()
    val hideOverlays = MutableLiveData<Event<Boolean>>()
    val guestListRequested = MutableLiveData<Event<Boolean>>()
    val agendaRequested = MutableLiveData<Event<Boolean>>()
    val resetPosition = MutableLiveData<Boolean>()
    /** True at first, so the screen loads on its first resume. */
    val refreshOnResume = MutableLiveData(true)
    val isScrolled = MutableLiveData<Boolean>()
    val searchQuery = MutableLiveData<String>()

    /** Opens the vendor flow from [source]. */
    fun navigate(source: ProfileEditSource) {
        // Setting value rather than posting it updates the LiveData at once, so this must run on
        // the main thread.
        vendorFlow.value = Event(source)
    }

    fun showRating(show: Boolean) {
        // A false argument still sends a new Event, so observers are notified for both true and
        // false.
        ratingRequested.value = Event(show)
    }
}
