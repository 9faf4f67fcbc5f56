package com.stripe.android.model

/** STAND-IN for the Stripe SDK's token (com.stripe:stripe-android): what a card was exchanged for. */
data class Token(val id: String)
