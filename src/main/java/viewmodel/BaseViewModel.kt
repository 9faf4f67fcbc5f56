package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import disposable.DisposableBag
import disposable.DisposableOwner

/** A view model whose subscriptions end when it is cleared. */
open class BaseViewModel(app: Application? = null) : ViewModel(), DisposableOwner by DisposableBag() {

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
