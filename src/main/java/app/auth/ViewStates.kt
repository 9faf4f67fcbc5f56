/*
 * Binds an Rx call that yields a Result to a LiveData view state for any DisposableOwner, keeping
 * the subscription in its disposables.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import disposable.DisposableOwner
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

/** Shows Loading, then the call's outcome: Content of what [content] makes of its value, or Error. */
fun <T> DisposableOwner.showIn(viewState: MutableLiveData<ViewState>, call: Single<out Result<T, Throwable>>, content: (T) -> Any? = { it }) {
    // Set on the caller's thread before subscribing; LiveData's setValue requires the main thread.
    viewState.value = ViewState.Loading
    // Outcomes are delivered on observeScheduler before the LiveData is touched. An error signal,
    // not only a Failure, ends in ViewState.Error.
    call.observeOn(observeScheduler).subscribe({ result ->
        viewState.value = when (result) {
            is Success -> ViewState.Content(content(result.value))
            is Failure -> ViewState.Error(result.error)
        }
    }, { viewState.value = ViewState.Error(it) }).addTo(disposables)
}
