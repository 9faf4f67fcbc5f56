/*
 * Runs the home tab: a header, a bottom sheet of cards, a user menu that slides in from the right,
 * confetti, and error and loading states. Two view models drive it: HomeScreenViewModel, scoped to
 * this fragment, holds the screen's state and events, while HomeViewModel, scoped to the activity,
 * carries events to and from the host and other screens, and many observers here forward values
 * from one to the other. onCreate builds the BottomSheetController and the card observers;
 * onViewCreated must bind the views first, then hand them to the controller and attach the
 * view-scoped observers. Loads go through refreshHomeState, which runs on resume when a flag is
 * set, on tab change, on return from another screen and on several events.
 */
package homescreen2

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseHomeFragment
import launcher.homescreen.viewmodel.CardState
import homescreen2.HomeViewModel
import cardfactory.CardsFactory
import cards.CardsAdapter
import category.CategoryData
import messaging.ChatManager
import com.makeramen.roundedimageview.RoundedImageView
import com.theartofdev.edmodo.cropper.CropImage
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import common.AccessibilityHandler
import common.ActionBarHolder
import common.BottomSheetController
import consentmanager.ConsentManager
import decoration.MenuDividerDecoration
import editprofile.EditProfileFragment
import event.Event
import expandable.GroupToggleListener
import flags.FlagSystemManager
import app.flags.FlagStateSource
import groups.ExpandableItem
import java.util.concurrent.TimeUnit
import keyboard.KeyboardUtils
import launcher.BR
import launcher.R
import menu.MenuAdapter
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import rating.RatingDialogFragment
import screens.RefreshableScreen
import feature.toggle.Toggle
import user.UserProvider
import vendorsearch.VendorSearchFragment
import vendorsearch.VendorSearchScreen.ProfileEditSource

class HomeScreenFragment :
    BaseHomeFragment<HomeScreenViewModel>(),
    KoinComponent,
    AccessibilityHandler,
    RefreshableScreen,
    ActionBarHolder {

    /**
     * The getter gets its own JVM name, so it does not share a signature with the
     * getScreenFragmentManager() override below; the child fragment manager is read on first use.
     */
    @get:JvmName("lazyScreenFragmentManager")
    private val screenFragmentManager: FragmentManager by lazy { childFragmentManager }

    /**
     * Made as a field initializer, so it is registered while the fragment is being constructed,
     * before it starts; launchActivityEvent in observeBottomSheet is what launches it.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = observeActivityResult { result ->
        val outputArguments = result.data?.getStringExtra("vendorReviewsLayerOutputArguments")
        // && binds tighter than ||, so this returns when the extra is missing, or when the code is
        // neither 1 nor 2. For example, code 2 with an output string goes on to openUrl, while
        // code 3 with the same string is dropped.
        if (outputArguments == null || result.resultCode != 1 && result.resultCode != 2) {
            return@observeActivityResult
        }
        viewModel.openUrl(outputArguments)
    }

    private val analyticsUtils: AnalyticsUtils by inject()
    private val navigator: PlannerDeepNavigationController by inject()

    /**
     * Koin gives this model the fragment's scope; it holds the state and one-shot events of this
     * screen only.
     */
    override val viewModel: HomeScreenViewModel by viewModel()

    /**
     * Scoped to the activity, so the host and other screens see the same instance; this fragment
     * reaches them only through its LiveData fields.
     */
    private val homeViewModel: HomeViewModel by activityViewModel()

    /**
     * Injected lazily with a named qualifier and built with this fragment and the shared model as
     * parameters; it is first created when cardsAdapter is first read in onCreate, which is after
     * homeViewModel can be resolved.
     */
    val cardsFactory: CardsFactory by inject(named("hscFactoryV1")) {
        parametersOf(this, homeViewModel)
    }
    /**
     * Built on first use from cardsFactory; the same adapter lives as long as the fragment and is
     * set again on each new RecyclerView in setupCardsRecycler.
     */
    val cardsAdapter: CardsAdapter by inject { parametersOf(cardsFactory) }

    private val sessionManager: FlagStateSource by inject()
    private val session: UserProvider by inject()
    val mainMenu: Toggle by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    val themeManager: KeyboardUtils by inject()
    private val flagSystemManager: FlagSystemManager by inject()
    val consentManager: ConsentManager by inject()

    override fun getLayoutResId(): Int = R.layout.fragment_home

    override fun getScreenFragmentManager(): FragmentManager = screenFragmentManager

    /**
     * Maps data binding variable ids to models, so the layout's baseViewModel variable gets this
     * fragment's model and viewModel gets the shared one.
     */
    override val viewModelMap: Map<Int, ViewModel>
        get() = mapOf(
            BR.baseViewModel to viewModel,
            BR.viewModel to homeViewModel
        )

    /**
     * Held only for ActionBarHolder; this class sets and reads it but does not build it.
     */
    private var supportActionBar: ActionBar? = null
    override fun getActionBar(): ActionBar? = supportActionBar

    override fun setSupportActionBar(actionBar: ActionBar?) {
        this.supportActionBar = actionBar
    }

    private var chatManager: ChatManager? = null
    /**
     * Exists from onCreate until onDestroy, where it is released and set to null; every call goes
     * through ?., so calls outside that span do nothing.
     */
    var bottomSheetController: BottomSheetController? = null

    /**
     * Every view below is assigned in bindViews from onViewCreated; reading one before that
     * throws, and after the view is destroyed they still point at the old views until the next
     * bindViews.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView
    private lateinit var message: ImageView
    private lateinit var bottomSheetHomeCards: FrameLayout
    private lateinit var root: FrameLayout
    private lateinit var countdown: Countdown
    private lateinit var backgroundImage: ImageView
    private lateinit var arrow: ImageView
    private lateinit var bottomSheetNestedScroll: NestedScrollView
    private lateinit var rvCards: RecyclerView
    private lateinit var rvItems: RecyclerView
    private lateinit var headerContainer: ConstraintLayout
    private lateinit var semicircle: ImageView
    private lateinit var semicircleArrow: ImageView
    private lateinit var showBottomSheet: ImageView
    private lateinit var swipeUpDetector: View
    private lateinit var konfettiView: KonfettiView
    private lateinit var error: ConnectionErrorView
    private lateinit var content: CoordinatorLayout
    private lateinit var loading: CorporateLoadingView
    private lateinit var clUserMenu: ConstraintLayout
    private lateinit var ivAvatar: RoundedImageView

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        // Shown through the shared model, so the host draws the overlay while the tab goes away.
        showLoadingOverlay()
    }

    override fun onChangeTab() {
        super.onChangeTab()
        // The visibility event goes out before the refresh, so listeners on the shared model know
        // the tab is visible when the load starts.
        homeViewModel.screenVisibleEvent.value = Event(true)
        refreshHomeState()
    }

    override fun refreshHomeState() {
        // Tells the model whether the sheet is open; with no controller, such as after onDestroy,
        // this is false.
        viewModel.refreshHome(bottomSheetController?.isExpanded() == true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // chatManager is only set through newInstance and is not saved in arguments. A fragment
        // recreated by the system goes through the no-argument constructor and has none then: its
        // surviving view model keeps the one it had.
        chatManager?.let(viewModel::setChatManager)
        // Each home screen made loads on its first resume, also one opened over another home screen
        // that was hidden, not stopped.
        homeViewModel.shouldRefreshOnResume.value = true
        // Made before onViewCreated, because initViews there calls setup on it with the bound
        // views.
        bottomSheetController = BottomSheetController(homeViewModel, viewModel, themeManager)
        // Observed with the fragment as owner, not viewLifecycleOwner, as onCreate runs before any
        // view exists; these observers therefore last as long as the fragment and stay single
        // across view recreation.
        observeCards(cardsAdapter, this)
        // Fixes the adapter's span count at 3.
        cardsAdapter.setSpanCount(3)
    }

    override fun onDestroy() {
        // Released before super.onDestroy, while the fragment is still in a usable state.
        bottomSheetController?.release()
        bottomSheetController = null
        super.onDestroy()
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        showLoadingOverlay()
    }

    override fun onResume() {
        super.onResume()
        if (homeViewModel.shouldRefreshOnResume.value == true) {
            // Cleared before the refresh, so one flag set by onCreate or onStop gives one load,
            // not one per later resume.
            homeViewModel.shouldRefreshOnResume.value = false
            refreshHomeState()
        }
    }

    override fun onStop() {
        super.onStop()
        // Back from the background, or opened again, the home screen loads on its resume.
        homeViewModel.shouldRefreshOnResume.value = true
    }

    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        // Only the screen the navigator reports as current raises the visibility event; the
        // refresh runs in either case.
        if (navigator.getCurrentScreen() == this) {
            homeViewModel.screenVisibleEvent.value = Event(true)
        }
        refreshHomeState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first: everything after it reads the lateinit views.
        bindViews(view)
        // Places the user menu off the right edge before anything can show it.
        positionUserMenuOffscreen()
        setupToolbar()
        initViews()
        // Observers attach after initViews, so events that arrive at once find the bottom sheet
        // controller already set up.
        this.observeViewModel()

        setupCardsRecycler(rvCards, cardsAdapter)
        // The error view gets the model and this fragment as lifecycle owner, after the cards list
        // is ready.
        error.setup(viewModel, this)
    }

    // Image crop results for the photo pickers
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these three request codes are taken; each is passed on unchanged, so the view model
        // can tell which picker a crop belongs to.
        when (requestCode) {
            13001, 13002, 13003 -> {
                val result = CropImage.getActivityResult(data)
                // OK hands over the cropped URI; any result other than OK or cancelled sends null,
                // so the model can handle a failed crop; cancelled only clears the uploading flag.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onImageCropped(result.uri, requestCode)
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    viewModel.onImageCropped(null, requestCode)
                } else {
                    viewModel.uiState.isUploadingPhoto.postValue(false)
                }
            }
        }
    }

    fun initViews() {
        // Hands the controller the views it moves and recolors when the sheet expands or
        // collapses; with no controller this does nothing.
        bottomSheetController?.setup(
            requireContext(),
            bottomSheetHomeCards,
            root,
            countdown,
            backgroundImage,
            toolbar,
            toolbarTitle,
            toolbarSubtitle,
            message,
            arrow,
            bottomSheetNestedScroll,
            rvCards
        )
        countdown.setOnClickListener { onHeaderCountdownClick(it) }
        headerContainer.setOnClickListener { onHeaderClick(it) }
        semicircle.setOnClickListener { onSemicircleClick(it) }
        semicircleArrow.setOnClickListener { onSemicircleArrowClick(it) }
        // Both touch listeners receive this fragment and a context, so the button and the swipe
        // area can act on the screen.
        showBottomSheet.setOnTouchListener(ShowBottomSheetTouchListener(this, requireContext()))
        swipeUpDetector.setOnTouchListener(SwipeUpTouchListener(this, requireContext()))
    }

    /**
     * Logged in with the sheet open opens the profile editor; logged in with it closed toggles it
     * open; not logged in asks for login.
     */
    private fun onHeaderCountdownClick(view: View) {
        val user = session.getUser()
        if (user.isLogged()) {
            if (bottomSheetController?.isExpanded() == true) {
                showEditProfileDialog()
            } else {
                bottomSheetController?.toggle()
            }
        } else {
            viewModel.requestLogin()
        }
    }

    /**
     * Unlike the countdown, the header only toggles the sheet, open or closed, for a logged-in
     * user.
     */
    private fun onHeaderClick(view: View) {
        val user = session.getUser()
        if (user.isLogged()) {
            bottomSheetController?.toggle()
        } else {
            viewModel.requestLogin()
        }
    }

    private fun onSemicircleClick(view: View) {
        bottomSheetController?.toggle()
    }

    private fun onSemicircleArrowClick(view: View) {
        bottomSheetController?.toggle()
    }

    /**
     * Runs on each menuQueue emission and builds a new MenuAdapter over the current queue, so the
     * list always shows the latest menu.
     */
    fun setupUserMenuRecycler(): RecyclerView {
        val rv = rvItems

        val layoutManager = LinearLayoutManager(rv.context)
        rv.layoutManager = layoutManager

        val adapter = MenuAdapter(
            viewModel.uiState.menuQueue,
            viewModel
        )

        rv.adapter = adapter

        // Added only while the list has no decoration, so repeat calls do not stack dividers.
        if (rv.itemDecorationCount == 0) {
            val dividerDecoration = MenuDividerDecoration.Builder(rv.context)
                .withAdapter(adapter)
                .build()

            rv.addItemDecoration(dividerDecoration)
        }

        // Listeners are attached to the new adapter each time, as the old adapter and its
        // listeners are dropped.
        setupUserMenuAdapter(adapter)

        return rv
    }

    fun observeBottomSheet() {
        // Both observers are bound to the view, as observeBottomSheet runs from observeViewModel.
        homeViewModel.bottomSheetStateEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { state ->
                bottomSheetController?.setState(state)
            }
        }

        homeViewModel.launchActivityEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { (intent, _) ->
                activityResultLauncher.launch(intent)
            }
        }
    }

    /**
     * Attaches every view-scoped observer; it must run after bindViews and initViews, as the
     * handlers touch the views and the controller.
     */
    fun observeViewModel() {
        viewModel.uiState.webUrl.observe(viewLifecycleOwner) { url ->
            if (!TextUtils.isEmpty(url)) {
                homeViewModel.loadUrlEvent.value = Event(url)
                viewModel.uiState.webUrl.value = ""
            }
        }
        viewModel.uiState.viewStateEvent.observe(viewLifecycleOwner) { event ->
            event.handle { state ->
                renderState(state)
            }
        }

        viewModel.uiState.specialOfferEvent.observe(viewLifecycleOwner) { event ->
            event.handle { offer ->
                homeViewModel.specialOffer.value = offer
            }
        }

        // Each event starts a burst with the event's colors: up to 100 particles over 100 ms.
        homeViewModel.confettiEvent.observe(viewLifecycleOwner) { event ->
            event.handle { colors ->
                konfettiView.start(
                    Party(
                        colors = colors,
                        emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100)
                    )
                )
            }
            // Called outside handle, so it runs on every delivery of this value, not only when the
            // burst starts.
            viewModel.onConfettiShown()
        }

        homeViewModel.openUserMenuEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                showUserMenu()
            }
        }

        viewModel.uiState.closeUserMenuEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                closeUserMenu()
            }
        }

        // Observed with the view, as the others, so each view made has one and it goes with it.
        viewModel.uiState.menuQueue.observe(viewLifecycleOwner, Observer {
            setupUserMenuRecycler()
        })

        viewModel.uiState.showRatingEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                showRatingDialog()
            }
        }

        viewModel.uiState.resetToolbarEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                setupToolbar()
            }
        }

        viewModel.uiState.vendorSearchEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { behavior ->
                showVendorSearchDialog(behavior)
            }
        }

        viewModel.uiState.showOverlayEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                showLoadingOverlay()
            }
        }

        viewModel.uiState.hideOverlayEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                hideLoadingOverlay()
            }
        }

        viewModel.uiState.transitionEvent.observe(viewLifecycleOwner) { event ->
            activity?.let { activity ->
                event?.handle { transition ->
                    transition.applyTo(activity)
                }
            }
        }

        viewModel.uiState.countersEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { (first, second) ->
                bottomSheetController?.setCounters(first, second)
            }
        }

        viewModel.uiState.alert.observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() && alert.url.isNotEmpty() &&
                navigator.getCurrentScreen() is HomeScreenFragment &&
                viewModel.uiState.isModalShown.value != true
            ) {
                homeViewModel.alert.value = alert
            }
        }

        homeViewModel.linkEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { link ->
                viewModel.openUrl(link.second)
            }
        }
        viewModel.uiState.editProfileEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                showEditProfileDialog()
            }
        }
        viewModel.uiState.toggleBottomSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                bottomSheetController?.toggle()
            }
        }

        homeViewModel.closeBottomSheet.observe(viewLifecycleOwner) { shouldClose ->
            if (shouldClose) {
                homeViewModel.closeBottomSheet.value = false
                bottomSheetController?.collapse(false)
            }
        }

        viewModel.uiState.collapseBottomSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                // The collapse from this event passes true, unlike the closeBottomSheet flag,
                // which passes false.
                bottomSheetController?.collapse(true)
            }
        }
        viewModel.uiState.refreshEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                refreshHomeState()
            }
        }
        viewModel.uiState.openUrlEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { url ->
                viewModel.openUrl(url)
            }
        }
        homeViewModel.disableButtons.observe(viewLifecycleOwner) { disableButton ->
            viewModel.uiState.setButtonsDisabled(disableButton)
        }
        viewModel.uiState.croppedImageEvent.observe(viewLifecycleOwner) { event ->
            event?.handle { (uri, requestCode) ->
                viewModel.onImageCropped(uri, requestCode)
            }
        }
        // A photo request opens the image picker, then the cropper; its result comes to
        // onActivityResult.
        homeViewModel.deepLinkEvent.observe(viewLifecycleOwner) { event ->
            activity?.let { activity ->
                event?.handle { target -> viewModel.pickPhoto(activity, target) }
            }
        }
        // The cropper starts with the request code carried by the event; its result comes back to
        // onActivityResult, which handles only the three codes listed there.
        viewModel.uiState.cropImage.observe(viewLifecycleOwner) { event ->
            event?.handle { (uri, requestCode) ->
                startActivityForResult(CropImage.activity(uri).getIntent(requireContext()), requestCode)
            }
        }
        viewModel.uiState.loginEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                viewModel.requestLogin()
            }
        }
        viewModel.uiState.selectedTab.observe(viewLifecycleOwner) {
            // Each value is wrapped in a new Event, so the shared model sees every selection, even
            // a repeat.
            homeViewModel.selectTabEvent.value = Event(it)
        }

        homeViewModel.cardUrl.observe(viewLifecycleOwner) { url ->
            viewModel.openCardUrl(url)
        }
        viewModel.cards.observe(viewLifecycleOwner) {
            // The guest layer's action is set again on each emission, so a new layer object also
            // asks for login.
            it.second?.guestLayer?.setOnActionListener {
                viewModel.requestLogin()
            }
            // The full notify is needed because the divider offsets in createCardsDecoration read
            // the card list too.
            cardsAdapter.setCards(it.first, it.second)
            cardsAdapter.notifyDataSetChanged()
        }

        viewModel.uiState.reloadEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                refreshHomeState()
            }
        }
        viewModel.uiState.isModalOpen.observe(viewLifecycleOwner) { isModalOpen ->
            homeViewModel.isModalOpen.value = isModalOpen
        }
        sessionManager.stateChanged.observe(viewLifecycleOwner) { event ->
            event?.handle {
                refreshHomeState()
            }
        }
        // Called here so its observers share this view's lifetime with the rest.
        observeBottomSheet()
        viewModel.uiState.refreshCardsEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                viewModel.refreshCards()
            }
        }
        viewModel.uiState.budgetEvent.observe(viewLifecycleOwner) { event ->
            event?.handle {
                homeViewModel.budgetEvent.value = Event(it)
            }
        }
        viewModel.uiState.deepLink.observe(viewLifecycleOwner) { url ->
            viewModel.handleDeepLink(url)
        }

        // Checked on each load signal; the extra is removed on first use, so later emissions do
        // nothing.
        viewModel.uiState.screenLoaded.observe(viewLifecycleOwner) {
            checkWidgetEditProfileIntent()
        }

        // Launched once per event, not again for the event a new view is given.
        viewModel.uiState.consentEvent.observe(viewLifecycleOwner) { event ->
            event.handle { consentManager.launch(requireActivity()) }
        }

        viewModel.uiState.dialogEvent.observe(viewLifecycleOwner) { event ->
            event.handle {
                homeViewModel.dialogEvent.value = Event(it)
            }
        }
    }

    /**
     * Bound to the owner given, which is the fragment from onCreate, so card events survive view
     * recreation.
     */
    fun observeCards(cardsAdapter: CardsAdapter, owner: LifecycleOwner) {
        cardsAdapter.cardEvents.categorySelected.observe(owner) { category ->
            handleCategorySelected(category)
        }
        cardsAdapter.cardEvents.refreshRequested.observe(owner) {
            viewModel.refreshCards()
        }
        cardsAdapter.cardEvents.cardAction.observe(owner) { action ->
            viewModel.onCardAction(action)
        }
    }

    private fun setupCardsRecycler(
        rv: RecyclerView,
        cardsAdapter: CardsAdapter
    ) {
        // Uses the activity as context; a new layout manager is set on each view's list.
        rv.layoutManager = LinearLayoutManager(activity)
        // Added only once per list, so the decoration is not stacked.
        if (rv.itemDecorationCount == 0) {
            val dividerDecoration = createCardsDecoration()
            rv.addItemDecoration(dividerDecoration)
        }
        rv.adapter = cardsAdapter
        // Nested scrolling is off, so this list does not run nested scrolls of its own with its
        // parents.
        ViewCompat.setNestedScrollingEnabled(rv, false)
    }

    private fun setupToolbar() {
        // Title and subtitle text are made transparent and the message icon tinted white over the
        // header; resetToolbarEvent runs this again.
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        toolbarTitle.setTextColor(Color.TRANSPARENT)
        toolbarSubtitle.setTextColor(Color.TRANSPARENT)
        message.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    private fun bindViews(view: View) {
        // Every id here must be in fragment_home.
        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        toolbarSubtitle = view.findViewById(R.id.toolbar_subtitle)
        message = view.findViewById(R.id.message)
        bottomSheetHomeCards = view.findViewById(R.id.bottom_sheet_home_cards)
        root = view.findViewById(R.id.root)
        countdown = view.findViewById(R.id.countdown)
        backgroundImage = view.findViewById(R.id.background_image)
        arrow = view.findViewById(R.id.arrow)
        bottomSheetNestedScroll = view.findViewById(R.id.bottom_sheet_nested_scroll)
        rvCards = view.findViewById(R.id.rv_cards)
        rvItems = view.findViewById(R.id.rv_items)
        headerContainer = view.findViewById(R.id.header_container)
        semicircle = view.findViewById(R.id.semicircle)
        semicircleArrow = view.findViewById(R.id.semicircle_arrow)
        showBottomSheet = view.findViewById(R.id.show_bottom_sheet)
        swipeUpDetector = view.findViewById(R.id.swipe_up_detector)
        konfettiView = view.findViewById(R.id.konfetti_view)
        error = view.findViewById(R.id.error)
        content = view.findViewById(R.id.content)
        loading = view.findViewById(R.id.loading)
        clUserMenu = view.findViewById(R.id.cl_user_menu)
        ivAvatar = view.findViewById(R.id.iv_avatar)
    }

    /**
     * Sets x to the screen width; with the menu's left at 0 on a 1080 px screen, that is
     * translationX 1080, the same place closeUserMenu animates to, and showUserMenu brings it to
     * 0.
     */
    private fun positionUserMenuOffscreen() {
        val screenWidthPx = requireContext().resources.displayMetrics.widthPixels.toFloat()
        clUserMenu.x = screenWidthPx
    }

    private fun renderState(currentState: CardState) {
        when (currentState) {
            is CardState.Error -> {
                val isNetwork = currentState.isNetworkError
                // isNetworkError may be null; only true allows a retry, null and false do not.
                val allowRetry = isNetwork == true

                // The formatter gets the opposite of the retry flag, a fixed tag and the state's
                // message, and its text is what the error view shows.
                val fixedMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    allowRetry.not(),
                    "HomeScreenFragment",
                    currentState.message
                )
                error.showError(allowRetry, fixedMessage)
                content.visibility = View.GONE
                loading.visibility = View.GONE
            }

            is CardState.Success -> {
                // Error and loading are hidden once cards have loaded; the content shows.
                content.visibility = View.VISIBLE
                error.hide()
                loading.visibility = View.GONE
            }

            is CardState.Loading, CardState.IdleState -> {
                // Loading and idle look the same here; posting loadingEvent lets the shared
                // model's observers know a load is under way.
                loading.visibility = View.VISIBLE
                error.hide()
                content.visibility = View.GONE
                homeViewModel.loadingEvent.postValue(Event(true))
            }
        }
    }

    private fun showLoadingOverlay() {
        // Only the shared model is told; the overlay itself is drawn by whoever observes
        // loadingOverlayEvent.
        homeViewModel.loadingOverlayEvent.value = Event(true)
    }

    private fun hideLoadingOverlay() {
        homeViewModel.loadingOverlayEvent.value = Event(false)
    }

    private fun closeUserMenu() {
        // postValue delivers the flag later on the main thread, not at once.
        viewModel.uiState.isModalShown.postValue(false)
        val screenWidthPx = requireContext().resources.displayMetrics.widthPixels.toFloat()
        // Slides out over 300 ms to the off-screen position set by positionUserMenuOffscreen.
        clUserMenu.animate()
            .translationX(screenWidthPx)
            .setDuration(300)
            .start()
        ivAvatar.setBorderColor(Color.WHITE)
    }

    private fun showUserMenu() {
        // Two tracking scripts run first, one for the click and one for the show.
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_menu+native', 0, 1);"
        )
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_menu+native', 0, 1);"
        )
        clUserMenu.animate()
            .translationX(0f)
            .setDuration(300)
            .withEndAction {
                // Focus moves to the menu only once it has slid fully in.
                focusForAccessibility(clUserMenu)
            }
            .start()
    }

    private fun createCardsDecoration(): DividerItemDecoration {
        // Built with the fragment's context, which may be null; the divider drawable is then set
        // only when a context exists.
        return object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // The card list is read from the model on each layout pass, so the first card's
                // offset follows the latest emission.
                val cards = viewModel.cards.value
                val cardsToShow: List<String>? = cards?.first
                // Only the first card gets no divider offset, and only when it is "quaneLix" or
                // "guestLayerCard". The position == 0 and isNotEmpty checks keep the index lookup
                // in range.
                if (position == 0 && cardsToShow != null &&
                    cardsToShow.isNotEmpty() &&
                    (cardsToShow[position] == "quaneLix" ||
                        cardsToShow[position] == "guestLayerCard")
                ) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }.apply {
            // The drawable from the resource is assumed to exist here.
            context?.let { setDrawable(it.drawable(R.drawable.divider_home_cards)!!) }
        }
    }

    private fun setupUserMenuAdapter(userMenuAdapter: MenuAdapter) {
        userMenuAdapter.setOnGroupClickListener { position ->
            val menuGroup = userMenuAdapter.groups[userMenuAdapter.getGroupIndex(position)] as MenuGroup
            // Only a group without a submenu acts: it runs its tracking script when one is present
            // and non-empty, closes the menu, then opens its URL if it has one.
            if (menuGroup.submenu.isNullOrEmpty()) {
                menuGroup.trackingParams?.javascript?.takeIf { it.isNotEmpty() }?.let { js ->
                    analyticsUtils.trackInWebView(js)
                }

                closeUserMenu()
                menuGroup.url?.let { viewModel.openUrl(it) }
            }
            // Returned for every click, groups with a submenu included.
            true
        }
        userMenuAdapter.setOnGroupToggleListener(object : GroupToggleListener {
            override fun onGroupExpanded(group: ExpandableItem<*>) {
                (group as? MenuGroup)?.let {
                    it.isExpanded = true
                    it.trackingParams?.javascript?.takeIf { js -> js.isNotEmpty() }?.let { js ->
                        analyticsUtils.trackInWebView(js)
                    }
                    announceMenuState(rvItems, it.titleMenu, getString(R.string.menu_expanded))
                }
            }

            override fun onGroupCollapsed(group: ExpandableItem<*>) {
                (group as? MenuGroup)?.let {
                    it.isExpanded = false
                    announceMenuState(rvItems, it.titleMenu, getString(R.string.menu_collapsed))
                }
            }
        })
    }

    private fun showEditProfileDialog(showPhotoSourceDialog: Boolean = false) {
        // The flag keeps a second dialog from opening while one is shown; this method sets it and
        // does not clear it.
        val isShown = viewModel.uiState.isEditProfileShown

        if (isShown.not()) {
            val clickTracking = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);"
            analyticsUtils.trackInWebView(clickTracking)

            val showTracking = "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);"
            analyticsUtils.trackInWebView(showTracking)

            viewModel.uiState.isEditProfileShown = true
            viewModel.uiState.isModalShown.postValue(true)

            // Shown on the activity's fragment manager, not the child one, with the screen's model
            // passed in.
            EditProfileFragment.newInstance(
                viewModel,
                showPhotoSourceDialog
            ).show(
                requireActivity().supportFragmentManager.beginTransaction(),
                "edit_profile_fragment"
            )
        }
    }

    private fun checkWidgetEditProfileIntent() {
        // The extra defaults to false, and true == covers a null activity, intent or extras.
        if (true == activity?.intent?.extras?.getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)) {
            val track = "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);"
            analyticsUtils.trackInWebView(track)
            // Removed before the dialog opens, so another screenLoaded emission does not open it
            // again.
            activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
            // Opens the editor with the photo source dialog, unlike the countdown path.
            showEditProfileDialog(showPhotoSourceDialog = true)
        }
    }

    private fun showRatingDialog() {
        // A submitted rating goes to the model; any other close starts a new load.
        RatingDialogFragment.newInstance(
            onResult = { isSubmitted ->
                if (isSubmitted) {
                    viewModel.onRatingSubmitted()
                } else {
                    refreshHomeState()
                }
            }
        ).show(
            childFragmentManager,
            RatingDialogFragment::class.java.name
        )
    }

    private fun showVendorSearchDialog(behavior: ProfileEditSource) {
        val currentSession = viewModel
        // Same guard as showEditProfileDialog: set here and not cleared in this class.
        val searchRequested = currentSession.uiState.isVendorSearchShown

        if (searchRequested.not()) {
            viewModel.uiState.isVendorSearchShown = true
            // The dialog gets the model, this fragment and whether vendor search is on from the
            // flag system.
            VendorSearchFragment.newInstance(viewModel, this, behavior, flagSystemManager.isVendorSearchEnabled()).show(
                requireActivity().supportFragmentManager.beginTransaction(),
                "vendor_search_fragment"
            )
        }
    }

    private fun handleCategorySelected(category: CategoryData) {
        val currentSession = session.getUser()
        // A logged-in user's choice is stored field by field, then the event opens vendor search
        // through observeViewModel; that route needs the view observers to be active.
        if (currentSession.isLogged()) {
            viewModel.uiState.selectedCategoryId.value = category.id
            viewModel.uiState.selectedCategoryTitle.value = category.title
            viewModel.uiState.selectedCategoryUrl.value = category.url
            viewModel.uiState.selectedCategoryIcon.value = category.icon
            viewModel.uiState.vendorSearchEvent.value = Event(ProfileEditSource.FROM_HOME)
        } else {
            viewModel.requestLogin()
        }
    }

    companion object {
        /**
         * The manager is set straight on the new instance, before onCreate reads it.
         */
        fun newInstance(chatManager: ChatManager): HomeScreenFragment {
            val fragment = HomeScreenFragment()
            fragment.chatManager = chatManager
            return fragment
        }
    }
}
