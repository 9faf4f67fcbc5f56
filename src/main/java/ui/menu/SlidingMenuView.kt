/*
 * Declares how a host drives a sliding-up menu panel, and the callbacks through which the menu
 * reports link taps, pusher item clicks and more-menu user changes back to that host.
 */
package ui.menu

import com.sothree.slidinguppanel.SlidingUpPanelLayout
import k40.WebController
import net.wellavik.launcher.models.MoreMenu
import app.screens.WebFragment

interface SlidingMenuView {
    fun openMenu(forceOpenMenu: Boolean)
    fun closeMenu()
    /**
     * The first lambda lets the menu fetch the current WebFragment on demand, which may be null.
     */
    fun setListeners(currentWebScreen: () -> WebFragment?, onHasToOpenLink: (link: String, screenName: String?) -> Unit, onPusherItemClicked: (screenName: String?, link: String) -> Unit)
    fun getWebController(): WebController
    val panelSate: SlidingUpPanelLayout.PanelState
    fun hidePanel()
    fun showPanel()
    fun setBadgeCount(count: Int)
    fun refreshMenu()
    fun setMoreMenuUser(moreMenuUser: MoreMenu.User)
    fun isMenuOpen(): Boolean
    fun setMoreMenuCallbacks(onMoreMenuUser: (MoreMenu.User?) -> Unit, onHasToShowMenu: () -> Unit)
}
