/*
 * Fetches one event's detail by its id from the repository and wraps it as a Result. A failure
 * becomes an ErrorResponse through toErrorResponse, and a success is converted to the class the
 * caller passes.
 */
package getevent

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import app.guestlist.toErrorResponse
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** One event with its guests, converted to [type]. */
class GetEventUseCase(private val repository: GuestRepository) : Converter {
    fun <T : Any> execute(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getEventDetail(eventId).toUseCaseResult({ it.toErrorResponse() }) { convert(it, type) }
}
