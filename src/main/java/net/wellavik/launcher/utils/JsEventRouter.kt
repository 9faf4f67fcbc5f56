/*
 * Maps each event name sent by the web page to a typed event. It decodes the event's JSON payload
 * with the injected Json instance, and names it does not know become UnknownEvent. Matching is
 * plain string equality on event.event, so one arm per name decides the target type. Decoding
 * follows the Json instance's settings, for example whether unknown keys in the payload are
 * ignored or rejected. So the same payload can succeed with one configuration and throw with
 * another.
 */
package net.wellavik.launcher.utils

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import app.symetec.events.AppClosePusher
import app.symetec.events.AppDeactivatePusher
import app.symetec.events.AppFacebookLogin
import app.symetec.events.AppForceImportContacts
import app.symetec.events.AppGallery
import app.symetec.events.AppHideAndClosePusher
import app.symetec.events.AppImportContacts
import app.symetec.events.AppInitPusher
import app.symetec.events.AppJavascript
import app.symetec.events.AppLinking
import app.symetec.events.AppMinimizePusher
import app.symetec.events.AppOpenApplicationDetailsSettings
import app.symetec.events.AppRunJavascriptPusher
import app.symetec.events.AppShare
import app.symetec.events.AppShowGuestLayer
import app.symetec.events.AppStats
import app.symetec.events.AppTriggerPusher
import app.symetec.events.AppWebViewGoToTop
import app.symetec.events.BackNavigation
import app.symetec.events.ChatbotCanBeShownFromBackend
import app.symetec.events.CreateDiscussion
import app.symetec.events.CreatePushNotification
import app.symetec.events.DownloadImage
import app.symetec.events.FacebookLoginWithCallback
import app.symetec.events.GetJSVariable
import app.symetec.events.Geolocate
import app.symetec.events.GoogleLogin
import app.symetec.events.GoogleLoginWithCallback
import app.symetec.events.HappyMoment
import app.symetec.events.IsLogged
import app.symetec.events.TypedSymeTecEvent
import app.symetec.events.SymeTecLoginEvent
import app.symetec.events.SymeTecMainTabEvent
import app.symetec.events.NavBarActionItem
import app.symetec.events.OnGUIDReceived
import app.symetec.events.OnVerificaComSessionResult
import app.symetec.events.OpenConsent
import app.symetec.events.OpenLogin
import app.symetec.events.OpenSignUp
import app.symetec.events.PageClosed
import app.symetec.events.ShareContent
import app.symetec.events.ShareInstagram
import app.symetec.events.ShowBars
import app.symetec.events.ShowBottomAlert
import app.symetec.events.SymeTecTrackingEvent
import app.symetec.events.Uploader
import app.symetec.events.UpdateChecklist
import app.symetec.events.VendorBooked
import app.symetec.events.VisitedRealWedding
import app.symetec.events.AppMessagePusher
import app.symetec.events.OpenConcierge
import app.symetec.events.OpenLink
import app.symetec.events.ReloadEvent
import app.symetec.events.TitleChanged
import app.symetec.events.OpenScreen
import app.symetec.events.OpenExternalApp
import app.symetec.events.OpenTab
import app.symetec.events.ShowAlert
import app.symetec.events.ShowConfirm
import app.symetec.events.SetRefreshEnabled
import app.symetec.events.UpdateHeader
import app.symetec.events.OpenNativeScreen
import app.symetec.events.ShowDialog
import app.symetec.events.OpenNativeSection
import app.symetec.events.ReloadTab
import app.symetec.events.CopyToClipboard
import app.symetec.events.OpenDialer
import app.symetec.events.AppBindPusher
import app.symetec.events.AppUnbindPusher
import app.symetec.events.AppSubscribePusher
import app.symetec.events.AppNotificationPusher
import app.symetec.events.TrackPage
import app.symetec.events.SessionToken
import app.symetec.events.PageReady
import app.symetec.events.PageLoaded
import app.symetec.events.PageVisible
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Holds no state besides the Json instance, so a single router can serve many events. Each call
 * depends only on its argument.
 */
class JsEventRouter(
    private val json: Json
) : JsEventHandler {

    /**
     * The result is whatever decodeFromJsonElement builds from eventData. Decoding errors, such as
     * a missing required field or a value of the wrong JSON type, are not caught here and reach
     * the caller. An unknown name returns UnknownEvent without reading eventData at all. Further
     * name mismatches: "geoLocate" decodes to Geolocate, "chatBotCanBeShownFromBackend" to
     * ChatbotCanBeShownFromBackend, and "reload" to ReloadEvent. "showSnackBar" and
     * "showPostSignupLayer" decode to nested types of SymeTecMainTabEvent and SymeTecLoginEvent.
     * For example, "geolocate" in lower case matches no arm and yields UnknownEvent.
     */
    override fun handle(event: SymeTecEvent): TypedSymeTecEvent {
        // Names must match exactly, including case, what the web page sends. Several differ from
        // their type names: "showToast" decodes to SymeTecMainTabEvent.ShowToast and "getJSVariables" to
        // GetJSVariable. "trackNative" decodes to SymeTecTrackingEvent.TrackNative. Every decoded type must be a
        // TypedSymeTecEvent, since that is the return type. To add an event, add an arm here with the
        // exact name.
        return when (event.event) {

            "appRunJavascriptPusher" -> json.decodeFromJsonElement<AppRunJavascriptPusher>(
                event.eventData
            )

            "showToast" -> json.decodeFromJsonElement<SymeTecMainTabEvent.ShowToast>(
                event.eventData
            )

            "createDiscussion" -> json.decodeFromJsonElement<CreateDiscussion>(
                event.eventData
            )

            "appForceImportContacts" -> json.decodeFromJsonElement<AppForceImportContacts>(
                event.eventData
            )

            "navBarActionItem" -> json.decodeFromJsonElement<NavBarActionItem>(
                event.eventData
            )

            "appClosePusher" -> json.decodeFromJsonElement<AppClosePusher>(
                event.eventData
            )

            "appOpenApplicationDetailsSettings" -> json.decodeFromJsonElement<AppOpenApplicationDetailsSettings>(
                event.eventData
            )

            "googleLoginWithCallback" -> json.decodeFromJsonElement<GoogleLoginWithCallback>(
                event.eventData
            )

            "appWebViewGoToTop" -> json.decodeFromJsonElement<AppWebViewGoToTop>(
                event.eventData
            )

            "onGUIDReceived" -> json.decodeFromJsonElement<OnGUIDReceived>(
                event.eventData
            )

            "showSnackBar" -> json.decodeFromJsonElement<SymeTecMainTabEvent.ShowSnackBar>(
                event.eventData
            )

            "isLogged" -> json.decodeFromJsonElement<IsLogged>(
                event.eventData
            )

            "happyMoment" -> json.decodeFromJsonElement<HappyMoment>(
                event.eventData
            )

            "googleLogin" -> json.decodeFromJsonElement<GoogleLogin>(
                event.eventData
            )

            "showBars" -> json.decodeFromJsonElement<ShowBars>(
                event.eventData
            )

            "createPushNotification" -> json.decodeFromJsonElement<CreatePushNotification>(
                event.eventData
            )

            "backNavigation" -> json.decodeFromJsonElement<BackNavigation>(
                event.eventData
            )

            "downloadImage" -> json.decodeFromJsonElement<DownloadImage>(
                event.eventData
            )

            "visitedRealWedding" -> json.decodeFromJsonElement<VisitedRealWedding>(
                event.eventData
            )

            "openSignUp" -> json.decodeFromJsonElement<OpenSignUp>(
                event.eventData
            )

            "geoLocate" -> json.decodeFromJsonElement<Geolocate>(
                event.eventData
            )

            "chatBotCanBeShownFromBackend" -> json.decodeFromJsonElement<ChatbotCanBeShownFromBackend>(
                event.eventData
            )

            "shareContent" -> json.decodeFromJsonElement<ShareContent>(
                event.eventData
            )

            "facebookLoginWithCallback" -> json.decodeFromJsonElement<FacebookLoginWithCallback>(
                event.eventData
            )

            "onVerificaComSessionResult" -> json.decodeFromJsonElement<OnVerificaComSessionResult>(
                event.eventData
            )

            "getJSVariables" -> json.decodeFromJsonElement<GetJSVariable>(
                event.eventData
            )

            "appFacebookLogin" -> json.decodeFromJsonElement<AppFacebookLogin>(
                event.eventData
            )

            "openConsent" -> json.decodeFromJsonElement<OpenConsent>(
                event.eventData
            )

            "pageClosed" -> json.decodeFromJsonElement<PageClosed>(
                event.eventData
            )

            "appGallery" -> json.decodeFromJsonElement<AppGallery>(
                event.eventData
            )

            "vendorBooked" -> json.decodeFromJsonElement<VendorBooked>(
                event.eventData
            )

            "appDeactivatePusher" -> json.decodeFromJsonElement<AppDeactivatePusher>(
                event.eventData
            )

            "trackNative" -> json.decodeFromJsonElement<SymeTecTrackingEvent.TrackNative>(
                event.eventData
            )

            "appShare" -> json.decodeFromJsonElement<AppShare>(
                event.eventData
            )

            "appStats" -> json.decodeFromJsonElement<AppStats>(
                event.eventData
            )

            "appHideAndClosePusher" -> json.decodeFromJsonElement<AppHideAndClosePusher>(
                event.eventData
            )

            "appShowGuestLayer" -> json.decodeFromJsonElement<AppShowGuestLayer>(
                event.eventData
            )

            "appImportContacts" -> json.decodeFromJsonElement<AppImportContacts>(
                event.eventData
            )

            "appLinking" -> json.decodeFromJsonElement<AppLinking>(
                event.eventData
            )

            "openLogin" -> json.decodeFromJsonElement<OpenLogin>(
                event.eventData
            )

            "showBottomAlert" -> json.decodeFromJsonElement<ShowBottomAlert>(
                event.eventData
            )

            "uploader" -> json.decodeFromJsonElement<Uploader>(
                event.eventData
            )

            "updateChecklist" -> json.decodeFromJsonElement<UpdateChecklist>(
                event.eventData
            )

            "appInitPusher" -> json.decodeFromJsonElement<AppInitPusher>(
                event.eventData
            )

            "appJavascript" -> json.decodeFromJsonElement<AppJavascript>(
                event.eventData
            )

            "appTriggerPusher" -> json.decodeFromJsonElement<AppTriggerPusher>(
                event.eventData
            )

            "showPostSignupLayer" -> json.decodeFromJsonElement<SymeTecLoginEvent.ShowPostSignupLayer>(
                event.eventData
            )

            "shareInstagram" -> json.decodeFromJsonElement<ShareInstagram>(
                event.eventData
            )

            "appMinimizePusher" -> json.decodeFromJsonElement<AppMinimizePusher>(
                event.eventData
            )

            "appMessagePusher" -> json.decodeFromJsonElement<AppMessagePusher>(
                event.eventData
            )

            "openConcierge" -> json.decodeFromJsonElement<OpenConcierge>(
                event.eventData
            )

            "openLink" -> json.decodeFromJsonElement<OpenLink>(
                event.eventData
            )

            "reload" -> json.decodeFromJsonElement<ReloadEvent>(
                event.eventData
            )

            "titleChanged" -> json.decodeFromJsonElement<TitleChanged>(
                event.eventData
            )

            "openScreen" -> json.decodeFromJsonElement<OpenScreen>(
                event.eventData
            )

            "openExternalApp" -> json.decodeFromJsonElement<OpenExternalApp>(
                event.eventData
            )

            "openTab" -> json.decodeFromJsonElement<OpenTab>(
                event.eventData
            )

            "showAlert" -> json.decodeFromJsonElement<ShowAlert>(
                event.eventData
            )

            "showConfirm" -> json.decodeFromJsonElement<ShowConfirm>(
                event.eventData
            )

            "setRefreshEnabled" -> json.decodeFromJsonElement<SetRefreshEnabled>(
                event.eventData
            )

            "updateHeader" -> json.decodeFromJsonElement<UpdateHeader>(
                event.eventData
            )

            "openNativeScreen" -> json.decodeFromJsonElement<OpenNativeScreen>(
                event.eventData
            )

            "showDialog" -> json.decodeFromJsonElement<ShowDialog>(
                event.eventData
            )

            "openNativeSection" -> json.decodeFromJsonElement<OpenNativeSection>(
                event.eventData
            )

            "reloadTab" -> json.decodeFromJsonElement<ReloadTab>(
                event.eventData
            )

            "copyToClipboard" -> json.decodeFromJsonElement<CopyToClipboard>(
                event.eventData
            )

            "openDialer" -> json.decodeFromJsonElement<OpenDialer>(
                event.eventData
            )

            "appBindPusher" -> json.decodeFromJsonElement<AppBindPusher>(
                event.eventData
            )

            "appUnbindPusher" -> json.decodeFromJsonElement<AppUnbindPusher>(
                event.eventData
            )

            "appSubscribePusher" -> json.decodeFromJsonElement<AppSubscribePusher>(
                event.eventData
            )

            "appNotificationPusher" -> json.decodeFromJsonElement<AppNotificationPusher>(
                event.eventData
            )

            "trackPage" -> json.decodeFromJsonElement<TrackPage>(
                event.eventData
            )

            "sessionToken" -> json.decodeFromJsonElement<SessionToken>(
                event.eventData
            )

            "pageReady" -> json.decodeFromJsonElement<PageReady>(
                event.eventData
            )

            "pageLoaded" -> json.decodeFromJsonElement<PageLoaded>(
                event.eventData
            )

            "pageVisible" -> json.decodeFromJsonElement<PageVisible>(
                event.eventData
            )

            else -> TypedSymeTecEvent.UnknownEvent
        }
    }
}
