package screens

/** A screen that reloads its state on request (tab change, return, retry). */
interface RefreshableScreen {
    fun refreshHomeState()
}
