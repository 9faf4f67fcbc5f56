package app.sharedevents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import event.Event

/** Messages the tabs' pages ask the host to show, once each. */
class SharedEventsViewModel : ViewModel() {

    /** (message, style, duration in ms) of a toast. */
    val toastEvent = MutableLiveData<Event<Triple<String, String?, Int?>>>()

    /** A snack bar's SnackBarConfig, as JSON. */
    val snackBarEvent = MutableLiveData<Event<String>>()
}
