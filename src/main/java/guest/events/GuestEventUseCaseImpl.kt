/*
 * Fetches a menu item from the guest event repository and turns it into a Result of a
 * caller-chosen type T. Repository stream errors and conversion exceptions both come back as
 * Failure values rather than as Single errors. Each CustomError is also mapped to an
 * ErrorResponse.
 */
package guest.events

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guestevent.GuestEventRepository
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class GuestEventUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GuestEventUseCase, Converter {

    override fun <T : Any> fetchGuestEvent(
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // A stream error becomes Failure(Unexpected), which the map below turns into
        // ErrorResponse.Unexpected through toUseCaseError.
        return guestEventRepository.getMenuItem(eventId, title)
            .onErrorResumeNext { error ->
                Single.just<Result<MenuItemEntity, CustomError>>(Failure(Unexpected(throwable = error)))
            }
            .map {
                when (it) {
                    is Success -> {
                        // A conversion exception is caught and returned as
                        // Failure(ErrorResponse.Unexpected) rather than erroring the Single.
                        try {
                            Success(convert(it.value, type))
                        } catch (ex: Exception) {
                            Failure(ErrorResponse.Unexpected(ex))
                        }
                    }
                    is Failure -> Failure(it.error.toUseCaseError())
                }
            }
    }

    /**
     * NotFound and BadRequest both map to GuestEventError.InvalidRequest, and NoInternet stays
     * distinct; any other CustomError, including the Unexpected built above, becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NotFound,
            is BadRequest -> GuestEventError.InvalidRequest(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }
}
