/*
 * Loads the edit profile on each get call and spreads it over the countdown card's LiveData: login
 * status, marriage flag, cover photo, and the time left split into days, hours, minutes and
 * seconds. Every value is posted rather than set, so the results can arrive on the use case's
 * thread. state goes from Initial to Loading, then to IdleState or Error. The countdown is a
 * snapshot taken at load time and changes only when get runs again. The subscription sits in the
 * disposable bag until onCleared disposes it.
 */
package countdown

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import disposable.DisposableBag
import disposable.DisposableOwner
import event.Event
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Calendar
import java.util.concurrent.TimeUnit
import launcher.homescreen.viewmodel.CardState
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import profileusecase.GetEditProfileUseCase
import user.UserProvider

/** Counts down to the profile's wedding date and start time, as of the last [get]. */
class CountdownCardViewModelImpl(
    private val getProfileUseCase: GetEditProfileUseCase,
    private val userProvider: UserProvider
) : ViewModel(), CountdownCardViewModel, DisposableOwner by DisposableBag() {

    override val state = MutableLiveData(Event<CardState>(CardState.Initial))
    override val results = MutableLiveData<Event<ProfileEntity>>()
    override val isUserLogged = MutableLiveData<Boolean>()
    override val isNotMarried = MutableLiveData<Boolean>()
    override val days = MutableLiveData<String>()
    override val hours = MutableLiveData<String>()
    override val minutes = MutableLiveData<String>()
    override val seconds = MutableLiveData<String>()
    override val backgroundImageUrl = MutableLiveData<String>()

    override fun get() {
        state.postValue(Event(CardState.Loading))
        getProfileUseCase().subscribe({ profile ->
            isUserLogged.postValue(userProvider.getUser().isLogged())
            // A null isMarried counts as not married, so the countdown shows unless the profile
            // says true.
            isNotMarried.postValue(profile.isMarried != true)
            backgroundImageUrl.postValue(profile.backgroundPhoto.orEmpty())
            // With no wedding date this is 0 minus now, a negative span. The next line clamps it
            // to zero, as it does for a wedding already past, so every field reads "0".
            val left = (weddingTime(profile)?.timeInMillis ?: 0L) - System.currentTimeMillis()
            val millis = left.coerceAtLeast(0)
            days.postValue(TimeUnit.MILLISECONDS.toDays(millis).toString())
            // Each unit is the remainder left over by the larger one. For example, 90,061,000 ms
            // gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second.
            hours.postValue((TimeUnit.MILLISECONDS.toHours(millis) % 24).toString())
            minutes.postValue((TimeUnit.MILLISECONDS.toMinutes(millis) % 60).toString())
            seconds.postValue((TimeUnit.MILLISECONDS.toSeconds(millis) % 60).toString())
            // The profile is posted before IdleState, so observers of state find results already
            // set.
            results.postValue(Event(profile))
            state.postValue(Event(CardState.IdleState))
        }, {
            // A failure keeps the countdown values from the last load and reports Error with no
            // details.
            state.postValue(Event(CardState.Error(null, null)))
        }).addTo(disposables)
    }

    /** The wedding's day at its start time (midnight without one); null without a date. */
    private fun weddingTime(profile: ProfileEntity): Calendar? = profile.weddingDate?.let { date ->
        (date.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, profile.weddingStartTime?.get(Calendar.HOUR_OF_DAY) ?: 0)
            set(Calendar.MINUTE, profile.weddingStartTime?.get(Calendar.MINUTE) ?: 0)
        }
    }

    /**
     * Disposing here stops a load that is still running from posting after the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
