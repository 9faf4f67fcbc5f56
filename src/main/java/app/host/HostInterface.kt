/*
 * Declares what the activity hosting the tabs must offer the pages shown in them. This covers
 * moving between tabs and screens, alerts and dialogs, sharing, login flows, uploads, location and
 * notifications. Two nested interfaces group statistics and the realtime channel. The host hands
 * these out through statsHandler and pusherClient, and either may return null.
 */
package app.host

import app.sections.NativeSection
import app.symetec.events.UpdateChecklist
import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/** What a tab's web page asks of the activity that hosts the tabs. */
interface HostInterface {

    /** The tab shown now; null before the tabs exist. */
    val tabPosition: Int?

    /** The screen on top of the tab shown now. */
    val currentScreen: DeepScreen?

    fun clearWebCache()
    fun hideKeyboardOnScreen()
    fun reloadTab(position: Int)
    fun openScreen(screen: String?, params: String?)
    fun openTab(tab: String?)
    fun showAlert(title: String?, message: String?, options: String?, isCurrentScreen: Boolean, origin: String?)
    fun showConfirm(title: String?, message: String?, options: String?, isCurrentScreen: Boolean, origin: String?)
    fun appShare(action: String?, data: String?)
    fun setRefreshEnabled(value: Boolean)
    /**
     * Null when the host has no statistics handler, so callers must check the result before
     * sending stats.
     */
    fun statsHandler(): StatsHandler?
    fun appWebViewGoToTop()
    fun openGallery(images: String?)
    fun createPushNotification(title: String?, message: String?, url: String?)
    fun downloadImage(url: String?, type: String)
    fun geolocate()
    /**
     * Takes a tab position as well, unlike openScreen, which takes only the screen and its params.
     */
    fun openNativeScreen(id: String?, params: String?, position: Int)
    fun showDialog(title: String?, message: String?, buttons: String?)
    fun openNativeSection(section: NativeSection)
    fun shareContent(subject: String?, mimeType: String, text: String, title: String?)
    fun shareInstagram(url: String?)
    fun copyToClipboard(text: String?, label: String?)
    fun openDialer(phone: String?, source: String?)
    fun showPostSignupLayer(name: String)
    fun openDiscussion(id: String?, type: String?)
    fun updateChecklist(event: UpdateChecklist)
    fun showGuestLayer()
    fun openConsent(screen: String?)
    fun vendorBooked(vendorId: String, booked: Boolean)
    fun uploader(type: String?, beforeCallback: String?, errorCallback: String?)
    /**
     * Null when there is no realtime client, so its methods can only be reached through a non-null
     * result.
     */
    fun pusherClient(): PusherClient?
    fun onGUIDReceived(value: String?)
    fun openAuthentication(signup: Boolean, data: String?, origin: String)
    fun appFacebookLogin()
    fun facebookLoginWithCallback(extraParams: String?)
    fun googleLogin()
    fun googleLoginWithCallback(extraParams: String?)
    fun onSessionToken(token: String)

    /** Where the pages' statistics go. */
    interface StatsHandler {
        fun appStats(name: String?, value: String?)
        fun trackPage(page: String?, fromNative: Boolean)
    }

    /** The realtime chat channel the pages drive. */
    interface PusherClient {
        fun initialize(key: String?, channel: String?, cluster: String?, auth: String?)
        /**
         * Unlike the other nullable arguments here, origin must be given.
         */
        fun subscribe(channel: String?, event: String?, callback: String?, origin: String)
        fun bind(channel: String?, event: String?)
        fun unbind(channel: String?, event: String?)
        fun trigger(event: String?, data: String?)
        fun sendMessage(channel: String?, event: String?, data: String?)
        fun onMessageReceived(data: String?)
        fun isPaused(): Boolean
        fun minimize(minimized: Boolean)
        fun close()
        fun disconnect()
        fun hide(data: String?)
    }
}
