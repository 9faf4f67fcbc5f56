/*
 * Moves an event's selected guests to a chosen table and reports the outcome through viewState.
 * selectTable and clearSelectedTable hold one pending table id that moveToTable reads, so a table
 * must be selected before the move. getGuestTableInfo counts free seats per table and splits the
 * tables by whether they can seat every selected guest. Subscriptions are kept in disposables and
 * ended when the ViewModel is cleared.
 */
package guestlist.movetable

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import movetablemodel.MoveTableErrors
import movetablemodel.MoveTableInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import usecase.MoveToTableUseCase
import usecase.UseCaseErrors

open class MoveTableViewModel(
    private val input: MoveTableInput,
    private val moveToTableUC: MoveToTableUseCase,
    override val viewState: PublishSubject<ViewState> = PublishSubject.create(),
    override val disposables: CompositeDisposable = CompositeDisposable()
) : ViewModel(), MoveTableContract {

    /**
     * Null means no table is chosen, and moveToTable then emits a MoveTableErrors.Unknown error.
     */
    private var selectedTableId: Int? = null

    private fun toViewModelError(error: ErrorResponse): ErrorResponse =
        MoveTableErrors.Remote(error)

    override fun clearSelectedTable() {
        selectedTableId = null
    }

    override fun selectTable(tableId: Int) {
        selectedTableId = tableId
    }

    override fun moveToTable() {
        // Loading is emitted before the selection check, so with no table selected the view sees
        // Loading, then Error.
        viewState.onNext(ViewState.Loading)
        selectedTableId?.let {
            val selectedGuests = input.guests.filter { it.selected }.map { it.id }
            val tableId = it
            // Thrown errors are turned into a Failure with UseCaseErrors.Unexpected, so they also
            // reach the view as an Error state.
            val disposable = moveToTableUC(selectedGuests, tableId, input.eventId)
                .onErrorResumeNext { exception ->
                    Single.just(Failure(UseCaseErrors.Unexpected(exception)))
                }
                .subscribeOn(observeScheduler)
                .map {
                    when (it) {
                        is Failure -> ViewState.Error(
                            toViewModelError(it.error)
                        )
                        is Success -> ViewState.Content(true)
                    }
                }
                .observeOn(subscribeScheduler)
                .subscribe { state -> viewState.onNext(state) }
            disposable.addTo(disposables)
            // Returning the non-null id keeps the elvis branch for the unselected case only.
            it
        } ?: viewState.onNext(
            ViewState.Error(MoveTableErrors.Unknown())
        )
    }

    override fun getGuestTableInfo(): GuestTableInfo {
        val tables = input.tables
            .map {
                // Counts every guest already seated here, selected ones included; for example,
                // size 8 with 3 seated leaves 5 free seats, and 10 seated leaves 0.
                val guestsInTable = input.guests.count { guest ->
                    guest.tableId == it.id
                }
                GuestTableInfo.Table(
                    it.id,
                    it.name,
                    it.size,
                    // Free seats left at the table; an overfilled table has none
                    when (guestsInTable) {
                        0 -> it.size
                        in 1..it.size -> it.size - guestsInTable
                        else -> 0
                    }
                )
            }
        // A table whose free seats equal this count goes into the first list; with 2 guests
        // selected, a table with 2 free seats fits.
        val numGuestsToMove = input.guests.count { it.selected }
        return GuestTableInfo(
            input.guests.count { it.selected },
            tables.filter { it.availableSites >= numGuestsToMove },
            tables.filter { it.availableSites < numGuestsToMove }
        )
    }

    /**
     * Calls dispose() from DisposableOwner before the base ViewModel teardown.
     */
    override fun onCleared() {
        dispose()
        super.onCleared()
    }
}
