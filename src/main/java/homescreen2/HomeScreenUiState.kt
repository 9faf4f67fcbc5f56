package homescreen2

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import event.Event
import launcher.homescreen.viewmodel.CardState
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import observable.EventQueue
import vendorsearch.VendorSearchScreen.ProfileEditSource

/**
 * What the second home screen shows and the one-off requests it acts on. The view model writes
 * it; the fragment observes it, and relays part of it to the activity's [HomeViewModel].
 */
class HomeScreenUiState {

    val viewStateEvent = MutableLiveData<Event<CardState>>()
    val screenLoaded = MutableLiveData<Boolean>()
    val isUploadingPhoto = MutableLiveData(false)
    val menuQueue = EventQueue<Menu>()
    val webUrl = MutableLiveData<String>()
    val openUrlEvent = MutableLiveData<Event<String>>()
    val deepLink = MutableLiveData<String>()
    val alert = MutableLiveData<Alert>()
    val specialOfferEvent = MutableLiveData<Event<SpecialOffer>>()
    val countersEvent = MutableLiveData<Event<Pair<Int, Int>>>()
    val showRatingEvent = MutableLiveData<Event<Boolean>>()
    val closeUserMenuEvent = MutableLiveData<Event<Boolean>>()
    val resetToolbarEvent = MutableLiveData<Event<Boolean>>()
    val transitionEvent = MutableLiveData<Event<StatusBarTransition>>()
    val showOverlayEvent = MutableLiveData<Event<Boolean>>()
    val hideOverlayEvent = MutableLiveData<Event<Boolean>>()
    val editProfileEvent = MutableLiveData<Event<Boolean>>()
    val vendorSearchEvent = MutableLiveData<Event<ProfileEditSource>>()
    val toggleBottomSheetEvent = MutableLiveData<Event<Boolean>>()
    val collapseBottomSheetEvent = MutableLiveData<Event<Boolean>>()
    val refreshEvent = MutableLiveData<Event<Boolean>>()
    val reloadEvent = MutableLiveData<Event<Boolean>>()
    val refreshCardsEvent = MutableLiveData<Event<Boolean>>()
    val croppedImageEvent = MutableLiveData<Event<Pair<Uri?, Int>>>()
    val loginEvent = MutableLiveData<Event<Boolean>>()
    val selectedTab = MutableLiveData<Int>()
    val isModalOpen = MutableLiveData<Boolean>()
    val isModalShown = MutableLiveData(false)
    val budgetEvent = MutableLiveData<Event<String>>()
    val consentEvent = MutableLiveData<Event<Boolean>>()
    /** The login dialog; true opens it on sign-up. */
    val dialogEvent = MutableLiveData<Event<Boolean>>()

    // The category a card picked, for the vendor search it opens.
    val selectedCategoryId = MutableLiveData<String?>()
    val selectedCategoryTitle = MutableLiveData<String?>()
    val selectedCategoryUrl = MutableLiveData<String?>()
    val selectedCategoryIcon = MutableLiveData<String?>()

    /** Set while the edit-profile or vendor-search dialog is up, so only one of each opens. */
    var isEditProfileShown = false
    var isVendorSearchShown = false

    /** While true (the activity is busy), the screen's buttons do nothing. */
    var areButtonsDisabled = false
        private set

    fun setButtonsDisabled(disabled: Boolean) {
        areButtonsDisabled = disabled
    }

    /** The status bar's colour as the header's sheet opens (colour) or closes (transparent). */
    data class StatusBarTransition(val color: Int) {
        fun applyTo(activity: Activity) {
            activity.window.statusBarColor = color
        }
    }
}
