/*
 * Loads an event's menus from the guest repository and turns the stream into a use-case result:
 * each menu is converted to the caller's type, and a failure becomes a DomainError.Network holding
 * its cause.
 */
package domain

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/** An event's menus for the guest form, each converted to [type]. */
class FormMenuUseCase(private val repository: GuestRepository) : Converter {
    fun <T : Any> execute(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        repository.getMenuItems(eventId).toUseCaseResult({ DomainError.Network(it) }) { menus -> menus.map { convert(it, type) } }
}

sealed class DomainError : ErrorResponse() {
    class Network(override val cause: Throwable?) : DomainError()
}
