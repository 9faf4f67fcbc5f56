/*
 * Saves the wedding website through the guest repository and returns the saved value converted to
 * a class the caller chooses. Errors are sorted into two WebsiteError kinds.
 */
package websitedomain

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput

/** Creates the wedding website; converted to [type]. A 404 means the site can't have one. */
class CreateWebsiteUseCase(private val repository: GuestRepository) : Converter {
    /**
     * The type argument picks the class that the Converter's convert produces, so each call
     * decides its result type.
     */
    operator fun <T : Any> invoke(params: WebsiteInfoInput, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.saveWeddingWebsite(params).toUseCaseResult({
            // Only a NotFound error becomes WebsiteSupportError; every other error becomes
            // WebsiteUnexpectedError, and both keep the original as their cause.
            if (it is NotFound) WebsiteError.WebsiteSupportError(it) else WebsiteError.WebsiteUnexpectedError(it)
        }) { convert(it, type) }
}

sealed class WebsiteError : ErrorResponse() {
    class WebsiteUnexpectedError(override val cause: Throwable?) : WebsiteError()
    class WebsiteSupportError(override val cause: Throwable?) : WebsiteError()
}
