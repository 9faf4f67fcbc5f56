package base

/** A screen or its view model that the user can ask to retry or submit; both do nothing unless overridden. */
interface BaseView {

    fun retry() {}

    fun onRetry() {}

    fun submit() {}
}
