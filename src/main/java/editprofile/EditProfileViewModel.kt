/*
 * Edits a wedding profile. Construction starts an asynchronous load through getEditProfileUseCase.
 * The result fills this ViewModel's wedding date and time holders with their display texts, and
 * copies owner, partner and venue data into the shared state of hscVM. Pickers, text fields and
 * role selectors then change those same holders, and saveProfile reads them back, formats them and
 * sends them through updateProfileUseCase. A successful save fires the shared success event and
 * refreshes the home screen. Roles are kept in lower case while editing and upper-cased only when
 * sent.
 */
package editprofile

import android.app.Application
import android.app.DatePickerDialog
import android.graphics.Color
import android.widget.DatePicker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import errors.UnreachableException
import event.Event
import flags.FlagSystemManager
import homescreen2.HomeScreenViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import observable.ObservableValue
import logging.Logger
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import app.attrs.StyleResIds
import profileusecase.GetEditProfileUseCase
import profileusecase.UpdateProfileUseCase
import viewmodel.BaseViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * ViewModel that holds the temporary change of new profile information
 */
class EditProfileViewModel(
    private val app: Application,
    private val getEditProfileUseCase: GetEditProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    val flagSystemManager: FlagSystemManager
) :
    BaseViewModel(app),
    DatePickerDialog.OnDateSetListener {
    /**
     * Must be assigned before the loaded profile arrives on the main thread, and before any name,
     * role or save call, because those calls read hscVM.state and an unassigned lateinit property
     * throws on access.
     */
    lateinit var hscVM: HomeScreenViewModel

    companion object

    //WEDDING DATE - full date
    val weddingDate = MutableLiveData<Calendar>()

    //WEDDING DATE - date text format
    val weddingDateText = MutableLiveData<String>()

    //WEDDING START TIME
    val weddingStartTime = MutableLiveData<Calendar>()

    //WEDDING START TIME - time text format
    val weddingStartTimeText = MutableLiveData<String>()

    //WEDDING ENDED TIME
    val weddingEndTime = MutableLiveData<Calendar>()

    //WEDDING ENDED TIME - time text format
    val weddingEndTimeText = MutableLiveData<String>()

    val isMarried = MutableLiveData<Boolean>()
    /**
     * Each event wraps its payload in Event; the post methods below always send true, while
     * roleEvent carries the isPartner flag passed to setPartnerState.
     */
    val roleEvent = ObservableValue<Event<Boolean>>()
    val navigationEvent = ObservableValue<Event<Boolean>>()
    val guestEvent = ObservableValue<Event<Boolean>>()
    val coupleEvent = ObservableValue<Event<Boolean>>()
    val errorEvent = MutableLiveData<Event<Boolean>>()

    /**
     * Shared by the load and save chains. Both chains observe on the main thread, so assigning
     * errorEvent.value directly here is allowed.
     */
    val errorHandler: (Throwable) -> Unit = {
        Logger.log(it.toString())
        errorEvent.value = Event(true)
    }

    init {
        // The load begins during construction, so its result can be delivered right after the
        // caller creates this ViewModel.
        loadProfile()
    }

    /**
     * The month arrives zero-based, the same as Calendar.MONTH, so it is passed on unchanged; true
     * makes setWeddingDate also replace weddingDate with a midnight calendar.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        setWeddingDate(year, month, day, true)
    }

    private fun loadProfile() {
        // The subscription is added to compositeDisposable from BaseViewModel, so it is held
        // together with the save subscription.
        compositeDisposable.add(
            getEditProfileUseCase
                .execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::onGetProfileSuccess,
                    errorHandler
                )
        )
    }

    private fun onGetProfileSuccess(profile: ProfileEntity) {
        // wedding profile info
        weddingDate.value = profile.weddingDate
        // False is passed because weddingDate already holds the loaded calendar; only
        // weddingDateText is rebuilt from its year, month and day.
        weddingDate.value?.let { date ->
            setWeddingDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), false)
        }
        weddingStartTime.value = profile.weddingStartTime
        // Writes the same calendar again, but through the path that also fills the formatted text.
        weddingStartTime.value?.let {
            applyWeddingStartTime(it)
        }
        weddingEndTime.value = profile.weddingEndTime
        weddingEndTime.value?.let {
            applyWeddingEndTime(it)
        }
        isMarried.value = profile.isMarried

        // background photo
        hscVM.state.backgroundPhoto.value = profile.backgroundPhoto

        // owner info
        hscVM.state.ownerName.value = profile.ownerName
        // Roles are handled in lower case inside the application
        hscVM.state.ownerRole.value = profile.ownerRole?.lowercase(Locale.ROOT)
        val ownerAvatar = profile.avatarPhotoOwner
        // The avatar colour is only changed when a hex string is present, and Color.parseColor
        // needs a form such as "#RRGGBB".
        ownerAvatar?.colorHex?.let { hscVM.state.ownerAvatarColor.value = Color.parseColor(it) }
        hscVM.state.ownerInitial.value = ownerAvatar?.initial
        hscVM.state.ownerPhotoUrl.value = ownerAvatar?.urlPhoto

        // partner info
        hscVM.state.partnerName.value = profile.partnerName
        // Roles are handled in lower case inside the application
        hscVM.state.partnerRole.value = profile.partnerRole?.lowercase(Locale.ROOT)
        val partnerAvatar = profile.avatarPhotoPartner
        partnerAvatar?.colorHex?.let { hscVM.state.partnerAvatarColor.value = Color.parseColor(it) }
        hscVM.state.partnerInitial.value = partnerAvatar?.initial
        hscVM.state.partnerPhotoUrl.value = partnerAvatar?.urlPhoto

        // venue info
        val venue = profile.venue
        hscVM.state.venueName.value = venue?.name
        // saveProfile later reads id, name and listedVendor from this entity, so the venue sent on
        // save comes from here unless selectedVendor is replaced. With no venue, an entity with
        // null fields is still stored.
        hscVM.state.selectedVendor.value =
            VendorSearchItemEntity(
                venue?.id,
                venue?.name,
                "",
                venue?.listed
            )
        // A missing category id stays null rather than becoming the text "null".
        hscVM.state.venueCategoryId.value = venue?.categoryId?.toString()
        hscVM.state.venueCategoryDescription.value = venue?.categoryDescription
        hscVM.state.venueCategoryIcon.value = venue?.categoryIcon
        hscVM.state.venueCategoryUrl.value = venue?.categoryUrl
    }

    //region Wedding date and time setters

    fun setWeddingEndTime(hour: Int, minute: Int) {
        // Only hour, minute and second are overwritten, so the calendar keeps today's date and the
        // current milliseconds. For example, (18, 30) gives today at 18:30:00, which saveProfile
        // sends as "18:30".
        val calendar =
            Calendar.getInstance().apply {
                this.set(Calendar.HOUR_OF_DAY, hour)
                this.set(Calendar.MINUTE, minute)
                this.set(Calendar.SECOND, 0)
            }

        applyWeddingEndTime(calendar)
    }

    /**
     * Keeps the stored calendar and its text in step. Both the loader and setWeddingEndTime go
     * through here.
     */
    fun applyWeddingEndTime(calendar: Calendar) {
        weddingEndTime.value = calendar
        updateTimeText(weddingEndTimeText, calendar)
    }

    fun setWeddingStartTime(hour: Int, minute: Int) {
        val calendar =
            Calendar.getInstance().apply {
                this.set(Calendar.HOUR_OF_DAY, hour)
                this.set(Calendar.MINUTE, minute)
                this.set(Calendar.SECOND, 0)
            }

        applyWeddingStartTime(calendar)
    }

    fun applyWeddingStartTime(calendar: Calendar) {
        weddingStartTime.value = calendar
        updateTimeText(weddingStartTimeText, calendar)
    }

    fun setWeddingDate(
        year: Int,
        month: Int,
        day: Int,
        setWeddingLocalDate: Boolean
    ) {
        // set(year, month, day) leaves the time fields at the current moment; they are cleared
        // below only when setWeddingLocalDate is true.
        val calendar =
            Calendar.getInstance().apply {
                this.set(year, month, day)
            }
        val date = calendar.time

        // The date text uses a locale built from the language and country resource strings in LONG
        // style, while the times use the device's default locale.
        val formatter =
            DateFormat.getDateInstance(
                DateFormat.LONG,
                Locale(
                    app.resources.getString(StyleResIds.localeLanguage),
                    app.resources.getString(StyleResIds.localeCountry)
                )
            )
        val formattedDate = formatter.format(date)
        // Whitespace that the formatter may put around the text is trimmed before display.
        weddingDateText.value = formattedDate.trim()
        // When false, weddingDate is left as the caller set it, with its time fields unchanged.
        if (setWeddingLocalDate) {
            calendar.apply {
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MILLISECOND, 0)
            }.also {
                weddingDate.value = it
            }
        }
    }

    private fun updateTimeText(time: MutableLiveData<String>, date: Calendar) {
        // SHORT style in the default locale gives hours and minutes only, following that locale's
        // clock format.
        val formatter = DateFormat.getTimeInstance(DateFormat.SHORT)
        val formattedTime = formatter.format(date.time)
        time.value = formattedTime
    }

    fun postNavigationEvent() {
        navigationEvent.value = Event(true)
    }

    fun postCoupleEvent() {
        coupleEvent.value = Event(true)
    }

    fun setPartnerState(state: Boolean) {
        roleEvent.value = Event(state)
    }

    fun postGuestEvent() {
        guestEvent.value = Event(true)
    }

    // The form's pickers: the date, the start time and the end time, with their texts.
    val navigationText get() = weddingDateText
    val guestText get() = weddingStartTimeText
    val coupleText get() = weddingEndTimeText

    /**
     * Forwards the flag into roleEvent, so observers learn which person's role selector was
     * opened.
     */
    fun onSelectorClick(isPartner: Boolean) = setPartnerState(isPartner)

    //endregion

    // region region couple screen (owner/partner name and roles setters)
    fun setPartnerName(text: CharSequence) {
        // The text is stored as typed, without trimming.
        hscVM.state.partnerName.value = text.toString()
    }

    fun setOwnerName(text: CharSequence) {
        hscVM.state.ownerName.value = text.toString()
    }

    fun onUserNameChanged(text: CharSequence) = setOwnerName(text)

    fun onPartnerNameChanged(text: CharSequence) = setPartnerName(text)

    /**
     *  Fetches the desired role depending on [isPartner]. If [isPartner]` is false (therefore we are dealing with the owner),
     *  then we fetch the index of the [hscVM]`.state.ownerRole`, if not, fetches from the field
     *  [hscVM]`.state.partnerRole`
     *
     *  @return Integer of the index associated with the desired role
     */
    fun getRoleIndex(isPartner: Boolean): Int {
        // Picks the partner's role holder when isPartner is true and the owner's otherwise.
        val currentRole: LiveData<String> =
            if (isPartner) hscVM.state.partnerRole else {
                if (isPartner) {
                    throw UnreachableException()
                } else {
                    hscVM.state.ownerRole
                }
            }
        // The match ignores case. "couple" and "bride" map to 0, and "guest" and "groom" map to 1.
        // Any other value, including null, gives 0 when the couple flag is set and 2 otherwise.
        // For example, "Groom" gives 1.
        return when {
            currentRole.value.equals("couple", true) -> 0
            currentRole.value.equals("guest", true) -> 1
            currentRole.value.equals("bride", true) -> 0
            currentRole.value.equals("groom", true) -> 1
            flagSystemManager.isCouple() -> 0
            else -> 2
        }
    }

    /**
     *  Updated the MutableLiveData field of the desired person depending on [isPartner]. If [isPartner]` is false
     *  (therefore we are dealing with the owner), then we update the field [hscVM]`.state.ownerRole`, if not,
     *  update on [hscVM]`.state.partnerRole`
     *
     *  @param roleId: Integer of role desired to be updated
     */
    fun setRole(
        isPartner: Boolean,
        roleId: Int
    ) {
        // The couple flag selects the role names. For roleId 0 and 1 it gives "couple" and "guest"
        // when set, and "bride" and "groom" when not. Any other id becomes "other". For example,
        // when not set, roleId 1 stores "groom", which getRoleIndex maps back to 1.
        val isCouple = flagSystemManager.isCouple()
        val role =
            if (isCouple) {
                when (roleId) {
                    0 -> "couple"
                    1 -> "guest"
                    else -> "other"
                }
            } else if (isCouple) {
                throw UnreachableException()
            } else {
                when (roleId) {
                    0 -> "bride"
                    1 -> "groom"
                    else -> "other"
                }
            }
        // The target holder is chosen the same way as in getRoleIndex.
        val currentRole: MutableLiveData<String> =
            if (isPartner) hscVM.state.partnerRole else {
                if (isPartner) {
                    throw UnreachableException()
                } else {
                    hscVM.state.ownerRole
                }
            }
        currentRole.value = role
    }

    /**
     *  Sends the edited profile data through [updateProfileUseCase]; if successful, the home screen data is reloaded.
     */
    fun saveProfile() {
        val ownerName = hscVM.state.ownerName.value
        // Roles are upper-cased for sending, the reverse of the lower-casing done on load.
        val ownerRole: String? = hscVM.state.ownerRole.value?.uppercase(Locale.ROOT)
        val partnerName = hscVM.state.partnerName.value
        val partnerRole: String? = hscVM.state.partnerRole.value?.uppercase(Locale.ROOT)
        // Locale.US keeps the digits ASCII whatever the device locale is. Dates go as
        // year/month/day and times in 24-hour form. A value that was never set is sent as null.
        val currentDate = weddingDate.value?.let { SimpleDateFormat("yyyy/MM/dd", Locale.US).format(it.time) }
        val currentTime = weddingStartTime.value?.let { SimpleDateFormat("HH:mm", Locale.US).format(it.time) }
        val currentTimeExit = weddingEndTime.value?.let { SimpleDateFormat("HH:mm", Locale.US).format(it.time) }
        // All three venue values come from selectedVendor, so a null vendor sends nulls for all of
        // them.
        val venue = hscVM.state.selectedVendor.value?.id
        val venueName = hscVM.state.selectedVendor.value?.name
        val listedVendor = hscVM.state.selectedVendor.value?.listedVendor

        // Errors go to errorHandler; a result of false is passed to onUpdateProfileSuccess.
        compositeDisposable.add(
            updateProfileUseCase
                .execute(
                    ownerName,
                    ownerRole,
                    partnerName,
                    partnerRole,
                    currentDate,
                    currentTime,
                    currentTimeExit,
                    venue,
                    venueName,
                    listedVendor
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::onUpdateProfileSuccess,
                    errorHandler
                )
        )
    }

    fun postSuccessEvent() {
        // The success event lives on the shared home-screen state, so its observers are the ones
        // watching hscVM.
        hscVM.state.successEvent.value = Event(true)
    }

    private fun onUpdateProfileSuccess(success: Boolean) {
        // On success, notify and reload the home screen data
        if (success) {
            postSuccessEvent()
            hscVM.refreshHome(true)
        }
    }

    // endregion
}
