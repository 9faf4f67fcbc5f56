/*
 * Holds the view's state after the wedding website is created and the view's errors, which mirror
 * WebsiteError's two kinds and keep their cause.
 */
package websiteui

import com.bravatec.android.lib.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

sealed class WebsiteViewState {
    class Created(val website: WeddingWebsite) : WebsiteViewState()
}

sealed class WebsiteViewError : ErrorResponse() {
    class WebsiteUnexpectedError(override val cause: Throwable?) : WebsiteViewError()
    class WebsiteSupportError(override val cause: Throwable?) : WebsiteViewError()
}
