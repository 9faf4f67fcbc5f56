package homescreen2

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import event.Event
import launcher.homescreen.viewmodel.CardState
import lifecycle.AvatarTarget
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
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

    // The first home screen's (homescreen.HomeFragment's) names. Those that name a field above are
    // that field.
    val openUrl get() = webUrl
    val specialOffer get() = specialOfferEvent
    val ratingRequest get() = showRatingEvent
    val openVendorFlow get() = vendorSearchEvent
    val categoryId get() = selectedCategoryId
    val categoryName get() = selectedCategoryTitle
    val categoryUrl get() = selectedCategoryUrl
    val categorySlug = MutableLiveData<String?>()
    var isProfileSettingsShowing
        get() = isEditProfileShown
        set(value) {
            isEditProfileShown = value
        }
    var isScrolled = false

    /** The header's and the toolbar's values: the profile's, the home data's links and counters. */
    val userName = MutableLiveData<String?>()
    val partnerName = MutableLiveData<String?>()
    val coupleNames = MutableLiveData<String?>()
    val eventDate = MutableLiveData<String?>()
    val daysLeft = MutableLiveData<Int?>()
    val placeName = MutableLiveData<String?>()
    val placeType = MutableLiveData<String?>()
    val placeSlug = MutableLiveData<String?>()
    val coverUrl = MutableLiveData<String?>()
    val photoUrl = MutableLiveData<String?>()
    val avatarUrl = MutableLiveData<String?>()
    val unreadMessagesCount = MutableLiveData<Int>()
    val hasPendingMessages = MutableLiveData<Boolean>()
    val pendingMessage = MutableLiveData<String>()
    val profileUrl = MutableLiveData<String?>()
    val messagesUrl = MutableLiveData<String?>()
    val countdownUrl = MutableLiveData<String?>()
    val chatUrl = MutableLiveData<String?>()
    val plannerUrl = MutableLiveData<String?>()
    val isSubscriptionOnHold = MutableLiveData<Boolean?>()
    val currentMenuOption = MutableLiveData<String?>()
    val menu = MutableLiveData<Event<Menu>>()
    val showNotice = MutableLiveData<Boolean>()
    val isSearchBarVisible = MutableLiveData<Boolean>()
    /** The launch intent asks for the profile's photo (a widget's edit button). */
    val widgetIntent = MutableLiveData<Boolean>()

    // Requests to the first home screen.
    val editPhoto = MutableLiveData<Event<AvatarTarget>>()
    val navigation = MutableLiveData<Event<ProfileEditSource>>()
    val headerPhotoChanged = MutableLiveData<Event<Boolean>>()
    val unreadMessagesChanged = MutableLiveData<Event<Boolean>>()
    val scrollTo = MutableLiveData<Event<Pair<Int, String>>>()
    val subscriptionExpired = MutableLiveData<Event<Boolean>>()
    val cropImage = MutableLiveData<Event<Pair<Uri, Int>>>()
    val reloadRequested = MutableLiveData<Event<Boolean>>()
    val closeOverlays = MutableLiveData<Event<Boolean>>()
    val chatUpdated = MutableLiveData<Event<Boolean>>()
    val vendorLayer = MutableLiveData<Event<VendorLayer>>()
    val vendorReviews = MutableLiveData<Event<String>>()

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
