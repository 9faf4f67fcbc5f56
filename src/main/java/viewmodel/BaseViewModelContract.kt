package viewmodel

import androidx.lifecycle.MutableLiveData
import event.Event
import launcher.homescreen.viewmodel.CardState

/** A home card's view model: its loading state and its results, each delivered once. */
interface BaseViewModelContract<T> {

    val state: MutableLiveData<Event<CardState>>

    val results: MutableLiveData<Event<T>>

    /** The card starts over: its state is Initial again. */
    fun reset() {
        state.value = Event(CardState.Initial)
    }
}
