package state

import androidx.lifecycle.MutableLiveData
import event.Event
import event.SnackbarMessage

/**
 * Requests of the home screens to the activity they are on: a page to open, a snackbar to show,
 * and a task done on a card (the checklist has changed).
 */
class StateManager {
    val openUrl = MutableLiveData<Event<String>>()
    val tasksChanged = MutableLiveData<Event<Boolean>>()
    val snackbar = MutableLiveData<Event<SnackbarMessage>>()
}
