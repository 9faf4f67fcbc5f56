package com.stripe.android.model

/** STAND-IN for the Stripe SDK's card details (com.stripe:stripe-android). */
data class CardParams(val number: String, val expMonth: Int, val expYear: Int, val cvc: String? = null)
