package com.stripe.android

/** STAND-IN for the Stripe SDK's result callback (com.stripe:stripe-android). */
interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}
