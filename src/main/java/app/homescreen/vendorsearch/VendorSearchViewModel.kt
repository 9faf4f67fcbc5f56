/*
 * Drives a vendor search screen: each text change runs a vendor search scoped to the venue
 * category, and its results fill vendorItems. Picking a result or submitting the text sets the
 * selected vendor on the shared home screen state. What follows depends on sourceScreen: from home
 * it enables adding, from profile edit it shows the vendor panel, and from the summary profile it
 * saves the vendor to the profile. hscVM must be assigned before any handler runs, because almost
 * every path reads or writes its state. Every request is added to disposables and observed on the
 * main thread before it touches observable state.
 */
package app.homescreen.vendorsearch

import android.app.Application
import android.text.TextUtils
import addvendor.AddVendorUseCase
import androidx.lifecycle.MutableLiveData
import event.Event
import homescreen2.HomeScreenViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import observable.NonNullObservableValue
import observable.ObservableMutableList
import observable.ObservableValue
import profileusecase.GetEditProfileUseCase
import profileusecase.UpdateProfileUseCase
import search.SearchInputView
import timber.log.Timber
import viewmodel.BaseViewModel
import vendorsearch.VendorSearchScreen.ProfileEditSource
import vendorusecase.GetVendorsSearchUseCase

class VendorSearchViewModel(
    private val app: Application,
    private val getEditProfileUseCase: GetEditProfileUseCase,
    private val getVendorsSearchUseCase: GetVendorsSearchUseCase,
    private val addVendorUseCase: AddVendorUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase
) : BaseViewModel(app), SearchInputView.Listener, VendorSearchAdapter.Listener {
    /**
     * Being lateinit, any handler that runs before this is assigned throws on first access.
     */
    lateinit var hscVM: HomeScreenViewModel

    val sourceScreen = MutableLiveData<ProfileEditSource>()
    val searchText = MutableLiveData<String>()
    val isLoadingVendors = ObservableValue(false)
    val vendorItems = ObservableMutableList<VendorSearchItemEntity>()
    var isAddVendorEnabled = MutableLiveData<Boolean>()
        .apply { setValue(false) }
    val isSearchExpanded = NonNullObservableValue(false)
    val selectedVendorName = MutableLiveData<String>()
    val isSearchError = ObservableValue(false)
    val vendorToggleEvent = MutableLiveData<Event<Pair<String, Boolean>>>()
    val isLoading = ObservableValue(false)
    val hasSearchText = ObservableValue(false)
    val dismissEvent = MutableLiveData<Event<Boolean>>()

    // State variables
    private var itemSelected = false
    /**
     * Taken from the last successful search and opened by onSubmitSearch from the home source; it
     * stays null until a search succeeds.
     */
    private var addVendorLink: String? = null
    /**
     * The latest search subscription, kept so the next text change can drop it from disposables.
     */
    private var search: Disposable? = null

    /**
     * Shared error handler: it clears only isLoading, so search requests clear isLoadingVendors
     * themselves in doFinally.
     */
    private val onError: (Throwable) -> Unit = { error ->
        isLoading.setValue(false)
        Timber.tag("API_RESULT").e("%s", error.toString())
    }

    // --- Source dispatch ---

    fun handleSourceDispatch() {
        // Only the summary profile source loads anything here; every other source, or no value,
        // does nothing.
        when (sourceScreen.value) {
            ProfileEditSource.FROM_SUMMARY_PROFILE -> loadProfile()
            else -> {}
        }
    }

    /**
     * Loads the profile to edit and copies its venue category into the home screen state
     */
    private fun loadProfile() {
        isLoading.setValue(true)
        disposables.add(
            getEditProfileUseCase.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onGetProfileSuccess, onError)
        )
    }

    private fun onGetProfileSuccess(profile: ProfileEntity) {
        val venue = profile.venue
        // A null venue sets all four category fields to null. The id is stored as a string because
        // searches and add requests pass it as text.
        hscVM.state.venueCategoryId.setValue(venue?.categoryId?.toString())
        hscVM.state.venueCategoryDescription.setValue(venue?.categoryDescription)
        hscVM.state.venueCategoryIcon.setValue(venue?.categoryIcon)
        hscVM.state.venueCategoryUrl.setValue(venue?.categoryUrl)
        isLoading.setValue(false)
    }

    // --- Vendor search ---

    override fun onTextChanged(text: String?) {
        hasSearchText.setValue(!text.isNullOrEmpty())
        // After onVendorItemSelected sets itemSelected, exactly one text change is skipped: it
        // only clears the flag, keeping the selected vendor and starting no search.
        if (!itemSelected) {
            hscVM.state.selectedVendor.setValue(null)
            isAddVendorEnabled.setValue(false)
            searchText.setValue(text)
            // The value is read back straight after the synchronous setValue, so it equals text.
            val searchValue = searchText.value
            // Only the latest text's search may answer: the one before is dropped.
            search?.let(disposables::remove)
            // For null or empty text no request is made and the spinner is cleared, but the
            // earlier results stay in vendorItems.
            if (searchValue != null && searchValue.isNotEmpty()) {
                isLoadingVendors.setValue(true)
                disposables.add(
                    getVendorsSearchUseCase
                        .execute(
                            searchText.value!!,
                            // Without a venue or a card's category, the search is in no category.
                            hscVM.state.venueCategoryId.value.orEmpty()
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { isLoadingVendors.setValue(false) }
                        .subscribe(::onGetVendorsSearchSuccess) {
                            // doFinally clears isLoadingVendors after both success and error, so
                            // only the error flag is set here.
                            isSearchError.setValue(true)
                            onError(it)
                        }.also { search = it }
                )
            } else {
                isLoadingVendors.setValue(false)
            }
        } else {
            itemSelected = false
        }
    }

    fun onGetVendorsSearchSuccess(search: VendorSearchEntity) {
        isSearchError.setValue(false)
        addVendorLink = search.addVendorLink
        val list = ObservableMutableList<VendorSearchItemEntity>()
        search.items?.let { list.addAll(it) }
        // A blank item is always appended after the results: three results give four items, and
        // null or empty items give one.
        list.add(VendorSearchItemEntity("", "", ""))
        // The contents of the same observed list are replaced rather than swapping the instance,
        // so observers of vendorItems keep working.
        vendorItems.clear()
        vendorItems.addAll(list)
    }

    // --- Vendor selection ---

    override fun onVendorItemSelected(item: VendorSearchItemEntity) {
        // Set before anything else so the text change that follows a selection is swallowed by
        // onTextChanged.
        itemSelected = true
        hscVM.state.selectedVendor.setValue(item)
        when (sourceScreen.value) {
            ProfileEditSource.FROM_HOME -> {
                selectedVendorName.setValue(
                    hscVM.state.selectedVendor.value?.name
                )
                isAddVendorEnabled.setValue(true)
            }
            ProfileEditSource.FROM_EDIT_PROFILE -> showVendorPanel()
            ProfileEditSource.FROM_SUMMARY_PROFILE -> updateSelectedVendor()
            else -> {}
        }
    }

    override fun onSubmitSearch() {
        when (sourceScreen.value) {
            // From home, the panel is shown and addVendorLink is opened, which may still be null.
            // The early return skips the text-based vendor below.
            ProfileEditSource.FROM_HOME -> {
                showVendorPanel()
                hscVM.openUrl(addVendorLink)
                return
            }
            else -> {}
        }
        if (!TextUtils.isEmpty(searchText.value)) {
            // With any other source, non-empty text becomes a vendor with a blank id, the search
            // text as its name, and false as the last argument.
            hscVM.state.selectedVendor.setValue(
                VendorSearchItemEntity("", searchText.value!!, "", false)
            )
            showVendorPanel()
        }
    }

    // --- Vendor add ---

    fun submitVendorAdd() {
        if (hscVM.state.selectedVendor.value != null) {
            // The expanded state doubles as the listed-vendor flag. True emits the toggle event
            // with the vendor id and sends "1"; false sends "0" with no event.
            val isListedVendor = isSearchExpanded.requireValue()
            if (isListedVendor) {
                vendorToggleEvent.setValue(
                    Event(
                        Pair(
                            hscVM.state.selectedVendor.value!!.id!!,
                            isListedVendor
                        )
                    )
                )
            }
            // The category id falls back to an empty string when unset. On success the home screen
            // is refreshed and the panel shown.
            disposables.add(
                addVendorUseCase.execute(
                    hscVM.state.selectedVendor.value!!.id!!,
                    hscVM.state.venueCategoryId.value.orEmpty(),
                    if (isListedVendor) "1" else "0"
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ reloadHomeScreen() }, onError)
            )
        }
    }

    fun reloadHomeScreen() {
        hscVM.refreshHome()
        showVendorPanel()
    }

    // --- Profile edit ---

    fun updateSelectedVendor() {
        // Only the vendor id, name and listedVendor are sent; the seven arguments before them are
        // passed as null.
        isLoading.setValue(true)
        disposables.add(
            updateProfileUseCase.execute(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                hscVM.state.selectedVendor.value?.id,
                hscVM.state.selectedVendor.value?.name,
                hscVM.state.selectedVendor.value?.listedVendor
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onUpdateProfileSuccess, onError)
        )
    }

    /**
     * A false result only clears isLoading. A failed request reaches onError, which also clears
     * it.
     */
    private fun onUpdateProfileSuccess(success: Boolean) {
        if (success) {
            hscVM.state.vendorPanelEvent.setValue(Event(true))
            hscVM.refreshHome(true)
        }
        isLoading.setValue(false)
    }

    // --- UI actions ---

    fun toggleSearchExpanded() {
        // requireValue is used because the value starts as false and is always set to a non-null
        // value here.
        isSearchExpanded.setValue(!isSearchExpanded.requireValue())
    }

    fun showVendorPanel() {
        hscVM.state.vendorPanelEvent.setValue(Event(true))
    }

    fun emitDismiss() {
        dismissEvent.setValue(Event(true))
    }

    /**
     * Opens the category URL loaded by onGetProfileSuccess, which is null if that profile load has
     * not run.
     */
    fun startVendorAddFlow() {
        hscVM.state.vendorAddFlowEvent.setValue(Event(true))
        showVendorPanel()
        hscVM.openUrl(hscVM.state.venueCategoryUrl.value)
    }
}
