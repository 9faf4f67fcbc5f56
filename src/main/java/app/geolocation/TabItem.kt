/*
 * The commands a tab's view model sends to its screen, as one sealed type. Each subclass carries
 * only what its command needs: the objects are bare signals, and the data classes carry a URL, a
 * URI, a flag, a title, a position or navigation-bar settings.
 */
package app.geolocation

import android.net.Uri
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon

/** A command of a tab's view model to its screen. */
sealed class TabItem {
    data class OpenSupport(val url: String) : TabItem()
    /**
     * The flag travels with the name of the origin that raised the error.
     */
    data class ShowError(val showError: Boolean, val originName: String) : TabItem()
    /**
     * ExecuteJs, NavigateTo, SetTitle and LoadChatUrl allow a null value, so the screen has to
     * handle a missing one.
     */
    data class ExecuteJs(val jsUrl: String?) : TabItem()
    /**
     * The icon, its action and the badge count travel together, so one command sets all three.
     */
    data class SetNavBarAction(val icon: NavBarIcon, val action: Action, val badgeCount: Int) : TabItem()
    object ClearPending : TabItem()
    data class OpenUrl(val url: String) : TabItem()
    data class OpenAppsFlyer(val url: String) : TabItem()
    data class OpenUri(val uri: Uri) : TabItem()
    object ReloadPage : TabItem()
    object SyncCookies : TabItem()
    object CloseMorePanel : TabItem()
    data class NavigateTo(val url: String?) : TabItem()
    object ResetTab : TabItem()
    data class SetTitle(val title: String?) : TabItem()
    object BackNavigated : TabItem()
    data class SetScrollPosition(val position: Float) : TabItem()
    /**
     * The more panel's visibility and lock travel as strings rather than enums or flags.
     */
    data class SetMorePanelState(val visibility: String, val lock: String) : TabItem()
    data class SetScrollingEnabled(val enabled: Boolean) : TabItem()
    object HideMorePanel : TabItem()
    object RefreshTab : TabItem()
    data class SetSpinnerVisible(val visible: Boolean) : TabItem()
    object PageLoadStarted : TabItem()
    object ShowPageLoading : TabItem()
    object HideError : TabItem()
    data class LoadChatUrl(val url: String?) : TabItem()
    data class TrackCall(val event: String) : TabItem()
    data class HandleTel(val uri: Uri) : TabItem()
    data class LoginScript(val script: String) : TabItem()
    object ShowNavBar : TabItem()
    object HideNavBar : TabItem()
    data class PageStarted(val url: String) : TabItem()
    object ActiveTabPageStarted : TabItem()
    object CurrentTabPageStarted : TabItem()
    /**
     * The timer's length is an Int count of milliseconds.
     */
    data class StartLoadingTimer(val millis: Int) : TabItem()
    object ShowTabBar : TabItem()
    object HideTabBar : TabItem()
}
