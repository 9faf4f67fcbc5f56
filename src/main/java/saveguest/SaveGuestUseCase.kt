/*
 * Sends a SaveGuestInput to GuestRepository.saveGuest and turns the outcome into a Result: the
 * saved guest converted to the requested class, or a SaveGuestError.Unexpected that keeps the
 * cause.
 */
package saveguest

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput

/** Creates (id 0) or updates the guest; the saved guest converted to [type]. */
class SaveGuestUseCase(private val repository: GuestRepository) : Converter {
    /**
     * The caller picks T through [type], so the same use case serves any model that convert can
     * build from the saved guest.
     */
    operator fun <T : Any> invoke(input: SaveGuestInput, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.saveGuest(input).toUseCaseResult({ SaveGuestError.Unexpected(it) }) { convert(it, type) }
}

/**
 * Every failure, whatever its cause, arrives as Unexpected with its cause kept.
 */
sealed class SaveGuestError : ErrorResponse() {
    class Unexpected(override val cause: Throwable?) : SaveGuestError()
}
