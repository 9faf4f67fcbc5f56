/*
 * Hosts the home tab: a card list in a RecyclerView, a header and a toolbar, all driven by two
 * Koin view models. onViewCreated sets up the header, then registers observers on the home view
 * model's uiState, its homeCards pair and the screen view model. Those observers rebuild the
 * adapter list, the toolbar and dialogs, or forward one-shot Event values between the two view
 * models. Taps on cards, toolbar and dialogs travel the other way: they set uiState events or call
 * view model methods, and observers here react. The binding exists only from onCreateView to
 * onDestroyView, and every observer is tied to viewLifecycleOwner.
 */
package homescreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import flags.FlagSystemManager
import app.guestlist.card.GuestListCardViewModel
import app.pelranix.PelraNixCardViewModel
import app.shop.card.ShopCardViewModel
import articles.ArticlesCardViewModel
import base.BaseView
import budget.BudgetCardViewModel
import messaging.ChatManager
import checklist.card.CheckListCardViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import community.CommunityCardViewModel
import countdown.CountdownCardViewModel
import databinding.FragmentHomeBinding
import deals.DealsCardViewModel
import event.Event
import event.SnackbarMessage
import event.SnackbarType
import favorites.FavoritesCardViewModel
import dorvivia.viewmodel.GuestsAppCardViewModel
import headerphoto.HeaderPhotoViewHolder
import hiredvendors.HiredVendorsCardViewModel
import homecards.HomeAdapter
import homecards.HomeAdapterDeps
import homecards.cardViewModel
import homescreen2.HomeScreenViewModel
import info.HomeInfoDialog
import inspiration.InspirationCardViewModel
import launcher.dresses.card.DressesCardViewModel
import launcher.homescreen.viewmodel.HomeScreenViewModel as ScreenViewModel
import menu.ChangeVisualLayer
import messaging.ChatRepository
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import lifecycle.AvatarTarget
import photo.ImagePickerHost
import photo.ImageResultHandler
import photos.PhotosCardViewModel
import profile.ProfileSummaryDialog
import profilesettings.ProfileSettingsDialog
import registry.RegistryCardViewModel
import resources.R
import editprofile.EditProfileFragment as ProfileSettingsLegacyDialog
import state.StateManager
import subscription.SubscriptionDialog
import tasks.TasksCardViewModel
import unreadmessages.UnreadMessagesViewHolder
import user.UserProvider
import vendorsearch.VendorSearchScreen.ProfileEditSource
import vendorlayer.VendorLayerDialog
import website.WebsiteCardViewModel

class HomeFragment :
    Fragment(),
    NativeScreen,
    DeepScreen,
    BaseView,
    DeepNavigationController.Callback,
    KoinComponent,
    LifecycleOwnerContract,
    ImagePickerHost {
    /**
     * Wrapped in lazy so childFragmentManager is only read on the first
     * getChildFragmentManagerValue call, not while the fragment is being constructed.
     */
    private val childFragmentManagerLazy = lazy { childFragmentManager }
    private val stateManager: StateManager by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val navigationController: PlannerDeepNavigationController by inject()
    /**
     * Koin's inject is lazy, so this parameter list is built on the first homeAdapter access. That
     * first access is in observeViewModel, after both view models exist. Every card view model is
     * resolved at that moment and handed to the adapter together with the toolbarRefresh and
     * uiState sources.
     */
    private val homeAdapter: HomeAdapter by inject {
        parametersOf(
            HomeAdapterDeps(
                screenViewModel.toolbarRefresh,
                viewModel.uiState,
                screenViewModel,
                cardViewModel<CheckListCardViewModel>().value,
                cardViewModel<PelraNixCardViewModel>().value,
                cardViewModel<DressesCardViewModel>().value,
                cardViewModel<DealsCardViewModel>().value,
                cardViewModel<GuestListCardViewModel>().value,
                cardViewModel<ShopCardViewModel>().value,
                cardViewModel<GuestsAppCardViewModel>().value,
                cardViewModel<BudgetCardViewModel>().value,
                cardViewModel<CountdownCardViewModel>().value,
                cardViewModel<WebsiteCardViewModel>().value,
                cardViewModel<InspirationCardViewModel>().value,
                cardViewModel<CommunityCardViewModel>().value,
                cardViewModel<RegistryCardViewModel>().value,
                cardViewModel<TasksCardViewModel>().value,
                cardViewModel<ArticlesCardViewModel>().value,
                cardViewModel<PhotosCardViewModel>().value,
                cardViewModel<FavoritesCardViewModel>().value,
                cardViewModel<HiredVendorsCardViewModel>().value,
            ),
        )
    }
    override val flagSystemManager: FlagSystemManager by inject()
    private val chatRepository: ChatRepository by inject()
    private val preferences: PreferencesProvider by inject()
    private val userSession: UserProvider by inject()
    /**
     * These two card view models are observed in observeState for vendor, deal-click and
     * deal-shown events, which are forwarded to the home view model.
     */
    val pelraNixCardViewModel: PelraNixCardViewModel by cardViewModel()
    val dealsCardViewModel: DealsCardViewModel by cardViewModel()
    /**
     * Holds the home content: uiState, homeCards and the actions. screenViewModel carries
     * screen-level events such as openUrl, hideOverlays and tabChanged, which many observers below
     * fill from uiState.
     */
    override val viewModel: HomeScreenViewModel by viewModel()
    override val screenViewModel: ScreenViewModel by viewModel()
    /**
     * Non-null only between onCreateView and onDestroyView, so each use goes through a safe call
     * and does nothing when no view exists.
     */
    private var binding: FragmentHomeBinding? = null

    override var actionBar: ActionBar? = null

    /**
     * Adapter position of the card touched last, written by the interceptor layer.
     * onTabIsGoingToHide, resetPosition and toolbarRefresh set it back to 0.
     */
    private var position: Int = 0
    private var chatManager: ChatManager? = null

    /**
     * chatManager is set as a plain field, not through arguments. A fragment recreated by the
     * system therefore reaches onCreate with null here, and its view model keeps the one it had.
     */
    companion object {
        fun newInstance(chatManager: ChatManager) =
            HomeFragment().apply {
                this.chatManager = chatManager
            }
    }

    override fun getChildFragmentManagerValue(): FragmentManager = childFragmentManagerLazy.value

    /**
     * Reads the "vendorReviewsLayerOutputArguments" string extra and forwards it only for result
     * codes 1 and 2. A missing Intent, a missing extra or any other code leaves the view model
     * untouched.
     */
    private val resultLauncher =
        observeActivityResult { result ->
            result.data?.getStringExtra("vendorReviewsLayerOutputArguments")?.let { data ->
                if (result.resultCode == 1 || result.resultCode == 2) {
                    viewModel.onVendorReviewsResult(data)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system has none; its surviving view model keeps its own.
        chatManager?.let(viewModel::setChatManager)
    }

    /**
     * Keeps the binding for onViewCreated and the observers, and inflates without attaching
     * because the fragment manager adds the root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentHomeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The header is set up before observeState, so observers that refresh header or toolbar
        // views find them already configured.
        binding?.let { it.bindBinding() }
        observeState()
    }

    fun FragmentHomeBinding.bindBinding() {
        header.setup(viewModel, this@HomeFragment)
    }

    private fun RecyclerView.configureRecycler() {
        // Runs on every homeCards emission, so the layout manager, listeners and adapter are set
        // again each time the cards change.
        layoutManager = LinearLayoutManager(activity)
        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        homeAdapter.apply {
            setOnCoverClick {
                // Observed in observeViewModel, which calls viewModel.pickPhoto with the activity
                // and AvatarTarget.COVER.
                viewModel.uiState.editPhoto.value = Event(AvatarTarget.COVER)
            }
            setOnInfoClick {
                HomeInfoDialog().show(childFragmentManager, HomeInfoDialog::class.java.name)
            }
            setOnRefreshClick {
                viewModel.refreshCards()
            }
            setOnVendorClick {
                viewModel.onVendorClick(it)
            }
            setOnVendorFavoriteClick {
                viewModel.onVendorFavoriteClick(it)
            }
            setOnUrlClick {
                stateManager.openUrl.value = Event(it)
            }
            setOnTaskCompleted {
                // postValue hands the value to the main thread, so observers see the tasks change
                // after this callback returns.
                stateManager
                    .tasksChanged
                    .postValue(Event(true))
            }
            setOnCategoryClick {
                // The four category fields are written before openVendorFlow fires, so they are
                // already set when its observer calls startVendorFlow. A logged-out user gets
                // requestLogin instead, and nothing is stored.
                if (userSession.currentUser().isLogged()) {
                    viewModel.uiState.categoryId.value = it.id
                    viewModel.uiState.categoryName.value = it.name
                    viewModel.uiState.categorySlug.value = it.slug
                    viewModel.uiState.categoryUrl.value = it.url
                    viewModel.uiState.openVendorFlow.value = Event(ProfileEditSource.FROM_HOME)
                } else {
                    viewModel.requestLogin()
                }
            }
            setOnCardBound { root, position ->
                root.installInterceptorLayer(position)
            }
            setOnMessagesClick {
                openMessages()
            }
            // The adapter is attached only after every listener has been set.
            this@configureRecycler.adapter = this
        }
    }

    // Transparent layer on top of a card that remembers which card was touched last.
    private fun ViewGroup.installInterceptorLayer(position: Int) {
        // The tag lookup reuses a layer this card already has, so a holder bound many times still
        // holds one interceptor. Only the touch listener is replaced, to carry the new position.
        val interceptor =
            findViewWithTag<FrameLayout>("interceptorLayer")
                ?: FrameLayout(context).also {
                    it.tag = "interceptorLayer"
                    addView(it)
                }

        interceptor.setOnTouchListener { _, _ ->
            this@HomeFragment.position = position
            // Returning false leaves the touch unconsumed, so the card below still gets its taps
            // and scrolls.
            false
        }
    }

    /**
     * The default argument reads hasPendingMessages at call time. The pending-message observers
     * pass their own value instead.
     */
    private fun MutableList<String>.addCardHeaders(
        addPendingMessageCard: Boolean = viewModel.uiState.hasPendingMessages.value == true,
    ): MutableList<String> {
        // For cards [a, b, c] this gives [headerPhoto, a, b, c]. With the flag set, the next line
        // makes it [headerPhoto, a, unreadMessages, b, c].
        add(0, "headerPhoto")
        // takeIf yields the list only when the flag is true, so add runs only then. Inserting at
        // index 2 needs at least one card after the header.
        takeIf { addPendingMessageCard }?.add(2, "unreadMessages")
        return this
    }

    private fun RecyclerView.findHeaderPhotoHolder(): HeaderPhotoViewHolder? {
        // Only views attached right now are scanned. A header scrolled off screen yields null, and
        // the caller's refresh is skipped.
        for (index in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(index))
            if (holder is HeaderPhotoViewHolder) {
                return holder
            }
        }
        return null
    }

    private fun RecyclerView.findUnreadMessagesHolder(): UnreadMessagesViewHolder? {
        // Same scan as findHeaderPhotoHolder. When the unread-messages row is not on screen,
        // nothing is refreshed.
        for (index in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(index))
            if (holder is UnreadMessagesViewHolder) {
                return holder
            }
        }
        return null
    }

    private fun HomeScreenToolbar.setupToolbar() {
        // Reads the current uiState values at call time. The observers on photoUrl, eventDate,
        // placeName, coverUrl, placeSlug, unreadMessagesCount and toolbarRefresh call this again,
        // so the toolbar follows them.
        if (userSession.currentUser().isLogged()) {
            // A null cover becomes "" and a null unread count becomes 0. The profile-settings
            // action is passed only while partnerName is null or empty, and null otherwise.
            showLoggedIn(
                viewModel.uiState.userName.value,
                viewModel.uiState.eventDate.value,
                viewModel.uiState.placeName.value,
                viewModel.uiState.partnerName.value,
                viewModel.uiState.coverUrl.value.orEmpty(),
                viewModel.uiState.photoUrl.value,
                viewModel.uiState.daysLeft.value,
                viewModel.uiState.unreadMessagesCount.value ?: 0,
                { showProfileMenu() },
                if (viewModel.uiState.partnerName.value.isNullOrEmpty()) this@HomeFragment::openProfileSettings else null,
                {
                    // A tap with no profileUrl does nothing.
                    viewModel.uiState.profileUrl.value?.let {
                        screenViewModel.openUrl.value = Event(it)
                    }
                },
                { openMessages() },
                { showSettingsMenu() },
            )
        } else {
            showLoggedOut(
                { openGuestList() },
                { openAgenda() },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so one set flag leads to exactly one reload here.
        if (screenViewModel.refreshOnResume.value == true) {
            screenViewModel.refreshOnResume.value = false
            requestRefresh()
        }
    }

    override fun onChangeTab() {
        super.onChangeTab()
        // The tab-change event is posted before the reload starts.
        screenViewModel.tabChanged.value = Event(true)
        requestRefresh()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
    }

    override fun onTabIsGoingToHide() {
        // Cleared before the tab hides, so a later return does not reuse a card position from the
        // earlier visit.
        position = 0
        super.onTabIsGoingToHide()
        hideOverlays()
    }

    override fun onReturnFromScreen(
        resetState: Boolean,
        fromOtherScreen: Boolean,
    ) {
        // tabChanged fires only when this fragment is the navigation controller's current screen.
        // The reload runs either way.
        if (navigationController.getCurrentScreen() == this) {
            screenViewModel.tabChanged.value = Event(true)
        }
        requestRefresh()
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        hideOverlays()
    }

    override fun onRootFragmentCalled() {
        super.onRootFragmentCalled()
    }

    /**
     * The single entry point for reloading. onResume, tab changes, returning from a screen and
     * several dialog callbacks all come through here.
     */
    override fun requestRefresh() {
        viewModel.reload()
    }

    private fun hideOverlays() {
        screenViewModel.hideOverlays.value = Event(true)
    }

    private fun openGuestList() {
        screenViewModel.guestListRequested.value = Event(true)
    }

    private fun openAgenda() {
        screenViewModel.agendaRequested.value = Event(true)
    }

    private fun openMessages() {
        // Passes the messages URL together with a tracking script string for the view model to
        // use.
        viewModel.openMessages(
            viewModel.uiState.messagesUrl.value,
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-messages+native', 0, 1);",
        )
    }

    private fun openEditProfileFromWidget() {
        val extras = activity?.intent?.extras
        // Acts only when the host activity's Intent carries the widget flag set to true.
        if (extras != null && extras.getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);",
            )
            // The extra is removed after handling, so a later widgetIntent emission for the same
            // Intent does not open the editor again.
            activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
            viewModel.uiState.editPhoto.value = Event(AvatarTarget.COVER)
        }
    }

    private fun openProfileSettings() {
        // isProfileSettingsShowing is set true before a dialog opens, so a second tap while it is
        // set shows nothing and sends no tracking.
        if (!viewModel.uiState.isProfileSettingsShowing) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);",
            )
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);",
            )
            viewModel.uiState.isProfileSettingsShowing = true
            // The feature flag picks the dialog. The new one gets the uiState, its flags and a
            // refresh callback, and the legacy one gets the view model itself.
            if (flagSystemManager.isNewProfileSettingsEnabled()) {
                ProfileSettingsDialog
                    .newInstance(
                        viewModel.uiState,
                        flagSystemManager.profileSettingsFlags(),
                        { requestRefresh() },
                    ).show(childFragmentManager, ProfileSettingsDialog::class.java.name)
            } else {
                ProfileSettingsLegacyDialog
                    .newInstance(viewModel, false)
                    .show(childFragmentManager, ProfileSettingsLegacyDialog::class.java.name)
            }
        }
    }

    private fun showSubscriptionDialog() {
        SubscriptionDialog
            .newInstance { subscribed ->
                if (subscribed) {
                    viewModel.subscribe()
                } else {
                    requestRefresh()
                }
            }.show(childFragmentManager, SubscriptionDialog::class.java.name)
    }

    private fun onSpecialOffer(value: SpecialOffer) {
        viewModel.showSpecialOffer(value)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        when (requestCode) {
            // Crop results of the photo pickers
            13001, 13002, 13003 -> {
                // The crop result is read before the result code is checked. A cropped URI goes on
                // only with RESULT_OK.
                val cropResult = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    ImageResultHandler.onImageResult(viewModel, cropResult.uri, requestCode)
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    ImageResultHandler.onImageResult(viewModel, null, requestCode)
                } else {
                    viewModel.uiState.isUploadingPhoto.postValue(false)
                }
            }
        }
    }

    fun showSettingsMenu() {
        // The current menu value is read with peek, so showing the layer leaves the menu event
        // unconsumed for other observers.
        ChangeVisualLayer
            .newInstance(
                viewModel.uiState.currentMenuOption.value,
                viewModel.uiState.daysLeft.value,
                viewModel.uiState.photoUrl.value,
                viewModel
                    .uiState
                    .menu
                    .value
                    ?.peek(),
                {
                    screenViewModel.openUrl.value = Event(it)
                },
                {
                    // On a saved change, the home content reloads first and then a "changes saved"
                    // snackbar is posted through stateManager.
                    requestRefresh()

                    stateManager.snackbar.value =
                        Event(
                            SnackbarMessage(
                                SnackbarType.CUSTOM,
                                R.color.snackbar_background,
                                R.color.snackbar_text,
                                0,
                                getString(R.string.changes_saved),
                            ),
                        )
                },
                {
                    // On failure, only an error snackbar is shown, and nothing reloads.
                    stateManager.snackbar.value =
                        Event(
                            SnackbarMessage(
                                SnackbarType.CUSTOM,
                                R.color.snackbar_background,
                                R.color.snackbar_text,
                                0,
                                getString(R.string.error_format, getString(R.string.try_again_later)),
                            ),
                        )
                },
                viewModel = viewModel,
            ).show(childFragmentManager, ChangeVisualLayer::class.java.name)
    }

    private fun showProfileMenu() {
        val uiState = viewModel.uiState
        // For the chat link, a null or empty chatUrl falls back to profileUrl. Two of the
        // callbacks open profile settings.
        val menu =
            ProfileSummaryDialog.newInstance(
                uiState.coupleNames.value,
                uiState.eventDate.value,
                uiState.daysLeft.value,
                uiState.avatarUrl.value,
                uiState.placeName.value,
                uiState.placeType.value,
                uiState.placeSlug.value,
                uiState.countdownUrl.value,
                uiState.chatUrl.value.takeIf { !it.isNullOrEmpty() }
                    ?: uiState.profileUrl.value,
                uiState.plannerUrl.value,
                uiState.isSubscriptionOnHold.value,
                { openProfileSettings() },
                {
                    viewModel.startVendorFlow(ProfileEditSource.FROM_SUMMARY_PROFILE)
                },
                { uiState.editPhoto.value = Event(AvatarTarget.COVER) },
                { openProfileSettings() },
            )
        // Shown on the activity's fragment manager rather than the child one. Nothing is shown
        // while the fragment is detached.
        activity?.let {
            menu.show(
                it.supportFragmentManager,
                ProfileSummaryDialog::class.java.simpleName,
            )
        }
    }

    private fun showVendorLayer(layer: VendorLayer) {
        VendorLayerDialog
            .newInstance(
                layer,
                { url ->
                    screenViewModel.openUrl.value = Event(url)
                    // After a URL is opened, the layer's click tracking script runs only when
                    // every step of that nullable chain is present.
                    layer.options?.search?.trackingParams?.click?.javascript?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                },
                { hideOverlays() },
                { requestRefresh() },
            ).show(childFragmentManager, VendorLayerDialog::class.java.name)
    }

    fun observeState() {
        // Registered after the view exists, since every observer below is bound to
        // viewLifecycleOwner.
        observeViewModel(viewModel)
        observeScreenViewModel(screenViewModel)

        pelraNixCardViewModel.vendorClick.observe(viewLifecycleOwner) { vendorClickedEventResource ->
            vendorClickedEventResource?.consume { viewModel.onRecommendedVendorClick(it) }
        }

        dealsCardViewModel.dealClick.observe(viewLifecycleOwner) { dealClickedEventResource ->
            dealClickedEventResource?.consume { viewModel.onDealClick(it) }
        }

        dealsCardViewModel.dealShown.observe(viewLifecycleOwner) { dealShownEventResource ->
            dealShownEventResource?.consume { event ->
                dealsCardViewModel.onDealShown(event)
            }
        }
    }

    fun observeViewModel(viewModel: HomeScreenViewModel) {
        val uiState = viewModel.uiState
        uiState.navigation.observe(viewLifecycleOwner) { navigateEvent ->
            navigateEvent.consume { screenViewModel.navigate(it) }
        }

        // homeCards is a pair: first holds the card keys and second the extra card data, which
        // includes the guest layer. Each emission resets every card view model, configures the
        // recycler again and submits the list with its header entries.
        viewModel.homeCards.observe(viewLifecycleOwner) { cards ->
            cards.second?.guestLayer?.setOnClick {
                openGuestList()
            }

            homeAdapter.cards.keys.forEach {
                it.reset()
            }
            binding?.recyclerView?.configureRecycler()
            homeAdapter.submitCards(
                cards.first.toMutableList().addCardHeaders(),
                cards.second,
            )
        }

        // Subscribes to each card's state once per view. This is also the first homeAdapter
        // access, which triggers its construction with all card view models.
        homeAdapter.let { adapter ->
            adapter.cards.keys.forEach { card ->
                card.state.observe(viewLifecycleOwner) { state ->
                    adapter.onCardStateChanged(card, state)
                }
            }
        }

        uiState.openUrl.observe(viewLifecycleOwner) {
            // Only non-empty values are forwarded. Setting "" afterwards fires this observer
            // again, and the emptiness check ignores that call.
            it?.takeIf { it.isNotEmpty() }?.let {
                screenViewModel.openUrl.value = Event(it)
                uiState.openUrl.value = ""
            }
        }

        uiState.specialOffer.observe(viewLifecycleOwner) {
            it.consume(::onSpecialOffer)
        }

        uiState.openVendorFlow.observe(viewLifecycleOwner) { originEvent ->
            originEvent?.consume { viewModel.startVendorFlow(it) }
        }

        uiState.headerPhotoChanged.observe(viewLifecycleOwner) { headerEvent ->
            headerEvent?.consume { binding?.recyclerView?.findHeaderPhotoHolder()?.refresh() }
        }

        uiState.unreadMessagesChanged.observe(viewLifecycleOwner) { messagesEvent ->
            messagesEvent?.consume { binding?.recyclerView?.findUnreadMessagesHolder()?.refresh() }
        }

        // The photo picker is started only while an activity is attached. Otherwise the event
        // stays unconsumed.
        uiState.editPhoto.observe(viewLifecycleOwner) { avatarEvent ->
            activity?.let { activity ->
                avatarEvent?.consume { viewModel.pickPhoto(activity, it) }
            }
        }

        uiState.scrollTo.observe(viewLifecycleOwner) { position ->
            position?.consume { binding?.recyclerView?.smoothScrollToPosition(it.first) }
        }

        uiState.alert.observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() &&
                alert.url.isNotEmpty() &&
                navigationController.getCurrentScreen() is BaseView
            ) {
                screenViewModel.alert.value = alert
            }
        }

        uiState.subscriptionExpired.observe(viewLifecycleOwner) { subscriptionEvent ->
            subscriptionEvent?.consume { if (it) showSubscriptionDialog() }
        }

        uiState.photoUrl.observe(viewLifecycleOwner) {
            // The new photo URL ("" when null) and photoPosition (0 when unset) go to the screen
            // view model before the toolbar is rebuilt.
            screenViewModel.photoUpdated.postValue(
                Event(Pair(it.orEmpty(), screenViewModel.photoPosition.value ?: 0)),
            )
            binding?.toolbar?.setupToolbar()
        }

        uiState.cropImage.observe(viewLifecycleOwner) { event ->
            event?.consume { (uri, requestCode) ->
                startActivityForResult(CropImage.activity(uri).getIntent(requireContext()), requestCode)
            }
        }

        uiState.reloadRequested.observe(viewLifecycleOwner) {
            it?.consume { reload ->
                viewModel.reload(reload)
            }
        }

        uiState.closeOverlays.observe(viewLifecycleOwner) {
            it?.consume { close ->
                if (close) hideOverlays()
            }
        }

        uiState.isSearchBarVisible.observe(viewLifecycleOwner) {
            screenViewModel.isSearchBarVisible.value = it
        }

        uiState.chatUpdated.observe(viewLifecycleOwner) { notificationsEvent ->
            notificationsEvent?.consume { chatRepository.refresh() }
        }

        uiState.ratingRequest.observe(viewLifecycleOwner) { ratingEvent ->
            ratingEvent?.consume { screenViewModel.showRating(it) }
        }

        uiState.deepLink.observe(viewLifecycleOwner) {
            viewModel.handleDeepLink(it)
        }

        uiState.widgetIntent.observe(viewLifecycleOwner) {
            openEditProfileFromWidget()
        }

        // Rebuilds the list from the last homeCards value with the new flag. Before any cards have
        // loaded, nothing happens.
        uiState.hasPendingMessages.observe(viewLifecycleOwner) { hasPendingMessages ->
            homeAdapter.apply {
                viewModel.homeCards.value?.first?.let { homeCards ->
                    homeCards.toMutableList().addCardHeaders(hasPendingMessages).let {
                        submitCards(it, viewModel.homeCards.value?.second)
                        notifyDataSetChanged()
                    }
                }
            }
        }

        uiState.pendingMessage.observe(viewLifecycleOwner) { message ->
            homeAdapter.apply {
                viewModel.homeCards.value?.first?.let { cards ->
                    cards.toMutableList().addCardHeaders(message.isNotEmpty()).let {
                        submitCards(it, viewModel.homeCards.value?.second)
                        notifyDataSetChanged()
                    }
                }
            }
        }

        // LiveData delivers a held value on observe, so each source that already has a value
        // rebuilds the toolbar once at registration. Every change rebuilds it again.
        arrayListOf(
            uiState.eventDate,
            uiState.placeName,
            uiState.coverUrl,
            uiState.placeSlug,
            uiState.unreadMessagesCount,
        ).asIterable()
            .forEach {
                it.observe(viewLifecycleOwner) { binding?.toolbar?.setupToolbar() }
            }

        uiState.showNotice.observe(viewLifecycleOwner) {
            // Only true posts the warning snackbar. false does nothing.
            if (it) {
                stateManager.snackbar.value =
                    Event(
                        SnackbarMessage(
                            SnackbarType.CUSTOM,
                            R.color.snackbar_warning_background,
                            R.color.snackbar_text,
                            R.drawable.ic_snackbar_warning,
                            getString(R.string.home_notice),
                        ),
                    )
            }
        }

        uiState.vendorLayer.observe(viewLifecycleOwner) { layer ->
            layer?.consume(::showVendorLayer)
        }

        uiState.vendorReviews.observe(viewLifecycleOwner) {
            it.consume { request ->
                viewModel.openVendorReviews(request)
            }
        }
    }

    fun observeScreenViewModel(screenViewModel: ScreenViewModel) {
        screenViewModel.removedCards.observe(viewLifecycleOwner) {
            // updateCards runs on every emission, including a redelivered event whose cards were
            // already removed.
            it.consume { cards -> viewModel.removeCards(cards) }
            viewModel.updateCards()
        }

        screenViewModel.promo.observe(viewLifecycleOwner) { promoEvent ->
            promoEvent?.consume { if (it) requestRefresh() }
        }

        screenViewModel.messageDialog.observe(viewLifecycleOwner) { dialogEvent ->
            dialogEvent?.consume { stateManager.openUrl.value = Event(it.second) }
        }

        screenViewModel.resetPosition.observe(viewLifecycleOwner) {
            // Resetting the flag to false fires this observer again, and the if check ignores that
            // call.
            if (it) {
                position = 0
                screenViewModel.resetPosition.value = false
            }
        }

        screenViewModel.isScrolled.observe(viewLifecycleOwner) { scrolled ->
            viewModel.uiState.isScrolled = scrolled
        }

        screenViewModel.searchQuery.observe(viewLifecycleOwner) { query ->
            viewModel.search(query)
        }

        screenViewModel.toolbarRefresh.observe(viewLifecycleOwner) {
            position = 0
            binding?.toolbar?.setupToolbar()
        }

        // Runs last, after all observers are set, and only while an activity is attached.
        activity?.let { attachToActivity(it, this, this) }
    }

    override fun onDestroyView() {
        // Cleared before super so that no code after the view is destroyed still reaches the old
        // views through the binding.
        binding = null
        super.onDestroyView()
    }
}
