/*
 * Fetches a table's form for an event and returns it as a Result converted to the requested class.
 */
package geteventtable

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** A table's form (a null tableId is a new table), converted to [type]. */
class GetEventTableUseCase(private val repository: GuestRepository) : Converter {
    /**
     * tableId goes to the repository unchanged, null included.
     */
    fun <T : Any> execute(tableId: Int?, eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getTable(tableId, eventId).toUseCaseResult({ GetEventTableError.Unexpected(it) }) { convert(it, type) }
}

sealed class GetEventTableError : ErrorResponse() {
    /**
     * The only error case; every failure of the table request maps here, carrying the throwable as
     * its cause.
     */
    class Unexpected(override val cause: Throwable?) : GetEventTableError()
}
