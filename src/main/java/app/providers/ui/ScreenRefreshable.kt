package app.providers.ui

/** A screen that can load its content again. */
interface ScreenRefreshable {
    fun refresh()
}
