/*
 * Loads the guest layer's info from GuestRepository, then shows its title, text and a number
 * field. Saving the number or choosing "later" each sends one request and closes the screen only
 * on Success. Every subscription is added to disposables, which is cleared when the view goes
 * away.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import app.guestlist.GuestRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import disposable.DisposableBag
import disposable.DisposableOwner
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject

/**
 * The guest layer: asks how many guests the couple expects. The answer is saved, or the layer is put
 * off with "later"; either closes it.
 */
class GuestLayerScreen : GuestScreen(), DisposableOwner by DisposableBag() {

    private val repository: GuestRepository by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        line(R.string.guest_loading)
        // The loading line is replaced once the answer arrives. Any result that is not a Success
        // shows only the error line, with no retry.
        repository.getGuestLayerInfo().observeOn(observeScheduler).subscribe { result ->
            clear()
            if (result is Success) showLayer(result.value) else line(R.string.guest_error)
        }.addTo(disposables)
    }

    private fun showLayer(info: RemoteGuestLayerInfoEntity) {
        line(info.title)
        line(info.text)
        val number = field(R.string.guest_layer_number, info.guestsNumber?.toString().orEmpty())
        // Text that is not a whole number is ignored silently: "12" sends 12, while "" or "1.5"
        // sends nothing.
        button(R.string.guest_save) { number.text.toString().toIntOrNull()?.let { closeAfter(repository.updateGuestLayerInfo(it)) } }
        button(R.string.guest_layer_later) { closeAfter(repository.showGuestLayerLater()) }
    }

    private fun closeAfter(request: Single<Result<Boolean, CustomError>>) {
        // On a failure the screen stays open with no message.
        request.observeOn(observeScheduler).subscribe { result -> if (result is Success) close() }.addTo(disposables)
    }

    override fun onDestroyView() {
        // Clearing here drops pending callbacks that would write into a destroyed view.
        // CompositeDisposable.clear(), unlike dispose(), keeps the bag usable when the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }
}
