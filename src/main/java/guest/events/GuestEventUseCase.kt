/*
 * Declares fetching one guest event by id and title, returned converted to the caller's requested
 * type T or as an ErrorResponse.
 */
package guest.events

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestEventUseCase {
    fun <T : Any> fetchGuestEvent(
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
