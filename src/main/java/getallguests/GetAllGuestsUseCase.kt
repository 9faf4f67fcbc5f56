/*
 * Fetches the guest home from the repository and wraps it as a Result. A failure becomes an
 * ErrorResponse through toErrorResponse, and a success is converted to the class passed in. It is
 * called with invoke syntax, as useCase(SomeClass::class).
 */
package getallguests

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import app.guestlist.toErrorResponse
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** The guest list's home (every guest, the groups, the events), converted to [type]. */
class GetAllGuestsUseCase(private val repository: GuestRepository) : Converter {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getGuestHome().toUseCaseResult({ it.toErrorResponse() }) { convert(it, type) }
}
