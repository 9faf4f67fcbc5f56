/*
 * Fetches an event's form by its id and wraps it as a Result converted to the requested class; any
 * failure becomes EventSettingsError.
 */
package geteventsettings

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** An event's settings (menus, seating chart), converted to [type]. */
class GetEventSettingsUseCase(private val repository: GuestRepository) : Converter {
    fun <T : Any> execute(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getEventForm(eventId).toUseCaseResult({ GetEventSettingsErrors.EventSettingsError(it) }) { convert(it, type) }
}

object GetEventSettingsErrors {
    /**
     * The only error case; it keeps the repository's throwable as its cause, which may be null.
     */
    class EventSettingsError(override val cause: Throwable?) : ErrorResponse()
}
