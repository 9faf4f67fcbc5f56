package navigation

import net.wellavik.launcher.utils.WebUtils
import user.UserProvider

/** Keeps the tabs' logged-in state in step with what the web pages report. */
class TabsNavigator(private val userProvider: UserProvider, private val webUtils: WebUtils) {

    /**
     * [isLogged] is a page's answer ("true" or "false"). When it differs from the app's user, a
     * login or a logout is posted on the logout stream for the tabs to follow.
     */
    fun updateLoggedState(isLogged: String?, calledAtAppStart: Boolean) {
        val logged = isLogged.toBoolean()
        if (logged != userProvider.getUser().isLogged()) webUtils.postLogoutEvent(!logged, calledAtAppStart)
    }
}
