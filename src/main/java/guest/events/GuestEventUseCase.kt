package guest.events

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import qq.d_2
import io.reactivex.rxjava3.core.Single

interface GuestEventUseCase {
    /**
     * type chooses the T the fetched item is converted into.
     */
    fun <T> fetchGuestEvent(
        eventId: Int,
        title: String,
        type: d_2<T>
    ): Single<Result<T, ErrorResponse>>
}
