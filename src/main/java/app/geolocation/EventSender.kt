/*
 * Forwards a load error to the presenter and always returns Unit. The code must be a Number, and a
 * null message or URL becomes an empty string.
 */
package app.geolocation


class EventSender(
    private val fragment: WebViewFragment,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(errorCode: Any?, errorMessage: Any?, url: Any?): Any {
        fragment.presenter.onReceivedError((errorCode as Number).toInt(), errorMessage as String? ?: "", url as String? ?: "")
        return Unit
    }
}
