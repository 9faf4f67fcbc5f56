/*
 * Holds the home screen's state as observable holders that the screen and its activity read and
 * write, with no loading logic of its own. Plain state sits in MutableLiveData or ObservableValue
 * fields, while one-off requests such as navigation, dialogs, links and activity launches are
 * wrapped in Event. Setting specialOffer forwards the offer into specialOfferEvent rather than
 * storing it. The alert getter returns alertState itself, and alertShown records the last alert
 * the activity took so a repeat can be skipped.
 */
package homescreen2

import android.content.Intent
import android.graphics.Color
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import kotlin.Pair

import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer

import vendorsearch.VendorSearchScreen.ProfileEditSource

import io.UiEvent

import event.Event

import lifecycle.AvatarTarget

import observable.EventQueue
import observable.ObservableValue

import analytics.AnalyticsPayload

import vendorlayer.VendorLayerAction

import viewmodel.BaseViewModel

class HomeViewModel : BaseViewModel() {
    /**
     * Starts true, so content shows before any load changes it.
     */
    val showContent = ObservableValue(true)
    /**
     * Holders built without a value, like this one, read null until first set; observers must
     * allow for that.
     */
    val titleText = MutableLiveData<String>()
    val subtitleText = MutableLiveData<String>()
    val isOffline = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()
    val selectedTab = ObservableValue(0)
    val isLoggedIn = ObservableValue(true)
    val isFirstLaunch = ObservableValue(false)
    /**
     * The four filter ids are held as strings and all start at the same value.
     */
    val cityId = ObservableValue("0")
    val categoryId = ObservableValue("0")
    val budgetId = ObservableValue("0")
    val guestCountId = ObservableValue("0")
    val heroImageUrl = MutableLiveData<String>()
    val primaryButtonText = MutableLiveData<String>()
    val secondaryButtonText = MutableLiveData<String>()
    val venueName = MutableLiveData<String>()
    val footerText = MutableLiveData<String>()
    val emptyMessage = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Given false at once, so a reader never sees null here, unlike isOffline or isRefreshing.
     */
    val isMenuOpen = MutableLiveData<Boolean>().apply { value = false }
    val isBannerEnabled = ObservableValue(true)
    val daysLeft = MutableLiveData<String>()
    val venueLabel = MutableLiveData<String>()
    val priceLabel = MutableLiveData<String>()
    /**
     * The star projection lets this one queue carry UiEvents of any payload type.
     */
    val eventQueue = EventQueue<UiEvent<*>>()

    /**
     * These plain vars notify nothing when changed; readers must pull them when needed.
     */
    var isBannerShown = false
    var imageUri: Uri? = null
    var isLoadingMore = false
    var isAnimating = false
    var scrollPosition = 0
    var isSearchExpanded = false
    var isDrawerOpen = false
    var isDarkTheme = false
    var isTrackingEnabled = false

    val backgroundPhoto = MutableLiveData<String>()
    val headerTitle = MutableLiveData<String>()
    val ownerInitial = MutableLiveData<String>()
    /**
     * Starts as an empty string, not null, as do the other holders given "" below.
     */
    val sheetTitle = MutableLiveData<String>().apply { value = "" }
    val ownerName = MutableLiveData<String>()
    val footerLabel = MutableLiveData<String>()
    val isSearchActive = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Color.parseColor runs while the view model is being built. A malformed literal would throw
     * IllegalArgumentException and stop construction. This colour and partnerAvatarColor start the
     * same.
     */
    val ownerAvatarColor = MutableLiveData<Int>().apply { value = Color.parseColor("#C7C9C0") }
    val placeholderText = MutableLiveData<String>().apply { value = "" }
    val promoBadge = MutableLiveData<String>()
    val ownerPhotoUrl = MutableLiveData<String>()
    val partnerName = MutableLiveData<String>()
    val countryName = MutableLiveData<String>()
    val partnerInitialsHidden = MutableLiveData<Boolean>().apply { value = false }
    val partnerAvatarColor = MutableLiveData<Int>().apply { value = Color.parseColor("#C7C9C0") }
    val partnerInitial = MutableLiveData<String>().apply { value = "" }
    val partnerPhotoUrl = MutableLiveData<String>()
    val subtitleLabel = MutableLiveData<String>().apply { value = "" }
    val helperText = MutableLiveData<String>().apply { value = "" }
    val addressText = MutableLiveData<String>().apply { value = "" }
    val regionName = MutableLiveData<String>().apply { value = "" }
    /**
     * Null until a vendor is chosen.
     */
    val selectedVendor = MutableLiveData<VendorSearchItemEntity>()

    /**
     * Event fields carry a request rather than lasting state; the activity or screen observes
     * them.
     */
    val visibleEvent = ObservableValue<Event<Boolean>>()
    val shareLink = ObservableValue<String>()

    val navigateEvent = MutableLiveData<Event<Boolean>>()
    val isProfileComplete = ObservableValue(false)
    val openSearchEvent = MutableLiveData<Event<Boolean>>()
    val openMenuEvent = MutableLiveData<Event<Boolean>>()
    val offerEvent = MutableLiveData<Event<ProfileEditSource>>()
    val showDialogEvent = ObservableValue<Event<Boolean>>()
    val dismissDialogEvent = ObservableValue<Event<Boolean>>()
    val deepLinkEvent = ObservableValue<Event<AvatarTarget>>()
    /**
     * Carries a pair of ints; kotlin.Pair is imported by name but is the same type Kotlin uses by
     * default.
     */
    val dimensionsEvent = ObservableValue<Event<Pair<Int, Int>>>()
    val boxScrollEvent = ObservableValue<Event<Boolean>>()
    val refreshEvent = ObservableValue<Event<Boolean>>()
    val loadingEvent = MutableLiveData<Event<Boolean>>()
    val retryEvent = MutableLiveData<Event<Boolean>>()
    val isAccessible = ObservableValue(false)
    val reloadEvent = MutableLiveData<Event<Boolean>>()
    val errorEvent = MutableLiveData<Event<Boolean>>()
    val titleEvent = MutableLiveData<Event<String>>()
    val specialOfferEvent = MutableLiveData<Event<SpecialOffer>>()
    /**
     * Pairs an image Uri with an Int in a single event.
     */
    val imageUriEvent = ObservableValue<Event<Pair<Uri, Int>>>()
    val isNetworkAvailable = ObservableValue(false)
    val isSignedIn = ObservableValue(false)
    val isOwnerAvatarLoading = ObservableValue(false)
    val isPartnerAvatarLoading = ObservableValue(false)
    val locationEvent = ObservableValue<Event<Boolean>>()
    val permissionEvent = ObservableValue<Event<Boolean>>()
    val vendorLayerEvent = MutableLiveData<Event<VendorLayerAction>>()
    val isOnboardingVisible = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Declared var, so the holder itself can be replaced; observers attached to the old instance
     * would not see values set on a new one.
     */
    var searchHint = MutableLiveData<String>().apply { value = "" }

    /**
     * Starts with a default Alert instance rather than null.
     */
    val alertState = ObservableValue(Alert())

    val isSplashDone = MutableLiveData<Boolean>()
    val menuEvent = MutableLiveData<Event<Boolean>>()
    val analyticsEvent = MutableLiveData<Event<AnalyticsPayload>>()
    val menuItemsEvent = MutableLiveData<Event<Menu>>()
    val isSaving = ObservableValue(false)
    val vendorLayerState = MutableLiveData<Event<VendorLayer>>()

    // The profile as the edit screen and the summary header read it.
    val ownerRole = MutableLiveData<String>()
    /**
     * Pairs with ownerRole for the second person in the profile.
     */
    val partnerRole = MutableLiveData<String>()
    val venueCategoryId = MutableLiveData<String>()
    val venueCategoryDescription = MutableLiveData<String>()
    val venueCategoryIcon = MutableLiveData<String>()
    val venueCategoryUrl = MutableLiveData<String>()
    val badgeText = MutableLiveData<String>()
    /**
     * Event requests like this one carry only a flag.
     */
    val successEvent = MutableLiveData<Event<Boolean>>()
    val vendorAddFlowEvent = MutableLiveData<Event<Boolean>>()
    val vendorPanelEvent = MutableLiveData<Event<Boolean>>()

    /** The action link under the summary shows only with a label. */
    fun isFooterHidden(): Boolean = footerText.value.isNullOrEmpty()

    // Between the home screen and its activity.
    val screenVisibleEvent = MutableLiveData<Event<Boolean>>()
    /** True at first, so the home screen loads on its first resume. */
    val shouldRefreshOnResume = MutableLiveData(true)
    /**
     * Carries an Int state for the bottom sheet.
     */
    val bottomSheetStateEvent = MutableLiveData<Event<Int>>()
    /**
     * Pairs the Intent to launch with an Int that travels with it.
     */
    val launchActivityEvent = MutableLiveData<Event<Pair<Intent, Int>>>()
    val loadUrlEvent = MutableLiveData<Event<String>>()
    /** The offer a home screen hands on, for the activity to take once as [specialOfferEvent]. */
    val specialOffer = object : MutableLiveData<SpecialOffer>() {
        // Never calls super, so specialOffer.value stays null and its own observers are never
        // told; a null offer is dropped without any event. LiveData delivers posted values through
        // setValue, so postValue also ends here.
        override fun setValue(value: SpecialOffer?) {
            // A non-null offer becomes a new Event on specialOfferEvent. This is a setValue, so it
            // must run on the main thread.
            value?.let { specialOfferEvent.value = Event(it) }
        }
    }
    val confettiEvent = MutableLiveData<Event<List<Int>>>()
    val openUserMenuEvent = MutableLiveData<Event<Boolean>>()
    /**
     * Returns the same ObservableValue as alertState, so a change through either name is seen
     * through both.
     */
    val alert get() = alertState
    /** The alert the activity last took: one handed on again (a rotation) is not shown again. */
    var alertShown: Alert? = null
    val linkEvent = MutableLiveData<Event<Pair<String, String>>>()
    /**
     * The Boolean-seeded constructor sets the value at once; this and the flags below read false
     * until changed.
     */
    val closeBottomSheet = MutableLiveData(false)
    val disableButtons = MutableLiveData(false)
    val selectTabEvent = MutableLiveData<Event<Int>>()
    val cardUrl = MutableLiveData<String>()
    val isModalOpen = MutableLiveData(false)
    /**
     * The budget request is carried as a string payload.
     */
    val budgetEvent = MutableLiveData<Event<String>>()
    /** Asks the activity for the login dialog; true opens it on sign-up. */
    val dialogEvent = MutableLiveData<Event<Boolean>>()
    /**
     * The loading overlay is asked for through an event, apart from the loadingEvent flag above.
     */
    val loadingOverlayEvent = MutableLiveData<Event<Boolean>>()
}
