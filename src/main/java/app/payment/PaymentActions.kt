/*
 * Contract for payment screens: observe a view state, send a message, or tokenize card details.
 */
package app.payment

import androidx.lifecycle.LiveData
import com.stripe.android.model.CardParams
import com.bravatec.android.lib.base.classes.ViewState

interface PaymentActions {
    val viewState: LiveData<ViewState>
    fun sendMessage(message: String, trafficProviderData: String?)
    fun createCardToken(params: CardParams)
}
