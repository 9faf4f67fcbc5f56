/*
 * Fetches the RSVP request form from GuestRepository and turns the outcome into a Result: the form
 * converted to the caller's class, or a RequestFormError.Fetch that keeps the cause.
 */
package requestform

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** What the RSVP request message can link to, converted to [type]. */
class GetRequestFormUseCase(private val repository: GuestRepository) : Converter {
    /**
     * The first lambda wraps a failure's cause, and the second converts the loaded form; T is
     * picked by the caller through [type].
     */
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getRequestForm().toUseCaseResult({ RequestFormError.Fetch(it) }) { convert(it, type) }
}

/**
 * The only error this use case reports, whatever the failure was.
 */
sealed class RequestFormError : ErrorResponse() {
    class Fetch(override val cause: Throwable?) : RequestFormError()
}
