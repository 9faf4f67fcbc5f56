/*
 * Updates an event's table through the guest repository and returns the saved table converted to
 * the caller's type, with any failure wrapped as EditEventTableError.Unexpected holding its cause.
 */
package editeventtable

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

class EditEventTableUseCase(private val repository: GuestRepository) : Converter {
    /**
     * The repository takes type before name, the reverse of this method's parameter order.
     */
    fun <T : Any> execute(tableId: Int, eventId: Int, name: String, type: String, size: Int, customType: Int?, resultType: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.updateTable(tableId, eventId, type, name, size, customType)
            .toUseCaseResult({ EditEventTableError.Unexpected(it) }) { convert(it, resultType) }
}

sealed class EditEventTableError : ErrorResponse() {
    class Unexpected(override val cause: Throwable?) : EditEventTableError()
}
