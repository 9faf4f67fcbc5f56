package com.stripe.android

import android.content.Context
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import stubs.StandIns

/**
 * STAND-IN for the Stripe SDK's client (com.stripe:stripe-android), which would send the card to
 * Stripe's servers. No payment can be made here: a card token is refused (the payment stays unpaid)
 * unless a test sets StandIns.stripeToken, which is then the token Stripe gave.
 */
class Stripe(context: Context, publishableKey: String) {

    fun createCardToken(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<Token>
    ) {
        val token = StandIns.stripeToken
        if (token == null) callback.onError(IllegalStateException("Card payments are not available"))
        else callback.onSuccess(Token(token))
    }
}
