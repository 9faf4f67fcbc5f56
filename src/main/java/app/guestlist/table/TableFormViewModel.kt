/*
 * Runs a form that creates, edits or deletes a guest table and publishes each stage as a ViewState
 * on one lazily created MutableLiveData. Each operation posts Loading, runs a use case Single on
 * subscribeScheduler, turns any thrown error into a Failure, maps Success to Content with a
 * TableFormState and Failure to Error, and sets the result on observeScheduler. A null tableId
 * means a new table: save then adds instead of edits, and delete does nothing. Subscriptions go
 * into the delegated disposable bag, which is disposed in onCleared.
 */
package app.guestlist.table

import addeventtable.AddEventTableError
import addeventtable.AddEventTableUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import deletetable.DeleteTableError
import deletetable.DeleteTableUseCase
import editeventtable.EditEventTableError
import editeventtable.EditEventTableUseCase
import geteventtable.GetEventTableError
import geteventtable.GetEventTableUseCase
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo
import disposable.DisposableBag
import disposable.DisposableOwner
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import tableform.TableFormError
import tableform.TableFormState

/**
 * Add Table View Model.
 *
 * @property eventId event id.
 * @property tableId table id nullable (new table).
 * @property numGuests num guest assigned to table.
 * @property getEventTableUC use case to get table info.
 * @property addEventTableUC use case to add tables.
 * @property editEventTableUC use case to edit table.
 * @property deleteTableUC use case to delete table.
 */
open class TableFormViewModel(
    private val eventId: Int,
    private val tableId: Int?,
    private val numGuests: Int?,
    private val getEventTableUC: GetEventTableUseCase,
    private val addEventTableUC: AddEventTableUseCase,
    private val editEventTableUC: EditEventTableUseCase,
    private val deleteTableUC: DeleteTableUseCase
) : ViewModel(), TableFormView, DisposableOwner by DisposableBag() {

    /**
     * Created on the first getViewState call, and the same instance is returned afterwards.
     */
    private val stateLiveData = lazy { MutableLiveData<ViewState>() }
    /**
     * ROUND until setTableType is called, and read through getTableType on each save.
     */
    private var tableType: GuestTable.Type = GuestTable.Type.ROUND

    override fun getViewState(): MutableLiveData<ViewState> = stateLiveData.value

    override fun deleteTable() {
        tableId?.let {
            getViewState().postValue(ViewState.Loading)
            // onErrorResumeNext turns a thrown error into DeleteTableError.Unexpected, so
            // subscribe never gets onError and toViewModelError reports it as
            // TableFormError.DeleteTable.
            deleteTableUC.execute(it, eventId)
                .onErrorResumeNext { error -> Single.just(Failure(DeleteTableError.Unexpected(error))) }
                .subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Success -> ViewState.Content(TableFormState.Deleted)

                        is Failure -> ViewState.Error(toViewModelError(it.error))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().value = it
                }
                .addTo(disposables)
        }
    }

    override fun loadTableInfo() {
        getViewState().postValue(ViewState.Loading)
        // tableId is passed on even when null.
        getEventTableUC.execute(tableId, eventId, TableInfo::class)
            .onErrorResumeNext { error -> Single.just(Failure(GetEventTableError.Unexpected(error))) }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Success -> ViewState.Content(TableFormState.Loaded(it.value))

                    is Failure -> ViewState.Error(toViewModelError(it.error))
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                getViewState().value = it
            }
            .addTo(disposables)
    }

    @Throws(TableFormError::class)
    fun validateTable(name: String, size: Int) {
        if (name.length < 3) {
            throw TableFormError.InvalidName()
        }

        if (numGuests != null && size < numGuests) {
            throw TableFormError.NotEnoughSeats(numGuests, size)
        }
    }

    override fun saveTable(name: String, size: Int) {
        try {
            // Validation runs first, so invalid input goes straight to Error, with no Loading and
            // no use case call.
            validateTable(name, size)
            getViewState().postValue(ViewState.Loading)
            // A non-null tableId edits and a null one adds. Each branch wraps its own Unexpected
            // error, and both of those map to TableFormError.SaveTable.
            val tableSingle = tableId?.let {
                editEventTableUC.execute(it, eventId, name, getTableType().value, size, null, GuestTable::class)
                    .onErrorResumeNext { error -> Single.just(Failure(EditEventTableError.Unexpected(error))) }
            } ?: addEventTableUC.execute(eventId, name, getTableType().value, size, null,GuestTable::class)
                    .onErrorResumeNext { error -> Single.just(Failure(AddEventTableError.Unexpected(error))) }

            tableSingle.subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Failure -> ViewState.Error(toViewModelError(it.error))

                        is Success -> ViewState.Content(TableFormState.Saved(it.value))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().value = it
                }
                .addTo(disposables)

        } catch (error: TableFormError) {
            // Only errors thrown by validateTable reach here, because the use case errors are
            // handled inside the chain.
            getViewState().postValue(ViewState.Error(error))
        }
    }

    /**
     * Open, so a subclass can supply the type used when saving.
     */
    open fun getTableType() = tableType

    override fun setTableType(type: GuestTable.Type) {
        tableType = type
    }

    /**
     * Only the Unexpected wrappers become form-specific errors. Any other ErrorResponse passes
     * through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse = when (error) {
        is GetEventTableError.Unexpected -> TableFormError.LoadTable(error)
        is AddEventTableError.Unexpected,
        is EditEventTableError.Unexpected -> TableFormError.SaveTable(error)
        is DeleteTableError.Unexpected -> TableFormError.DeleteTable(error)
        else -> error
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing pending subscriptions stops results from being set after the ViewModel is
        // cleared.
        disposables.dispose()
    }
}
