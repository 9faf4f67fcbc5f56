/*
 * Fetches an event's lists and returns them as a Result whose success converts every list to the
 * requested class, keeping their order.
 */
package getlist

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** An event's guest lists, each converted to [type]. */
class GetListUseCase(private val repository: GuestRepository) : Converter {
    /**
     * An empty response gives an empty list, not an error; any failure becomes
     * GetListErrors.Unknown with the throwable as cause.
     */
    fun <T : Any> execute(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        repository.getLists(eventId).toUseCaseResult({ GetListErrors.Unknown(it) }) { lists -> lists.map { convert(it, type) } }
}

sealed class GetListErrors : ErrorResponse() {
    class Unknown(override val cause: Throwable?) : GetListErrors()
}
