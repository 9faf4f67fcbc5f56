/*
 * Forwards every call a main tab page makes on the bridge as a SymeTecEvent built by the inherited
 * send and delivered on the main thread, with one method per event. Arguments keep their parameter
 * names as JSON keys. Int and Boolean parameters arrive as JSON numbers and booleans, and
 * everything else arrives as a string or null. String arguments such as params, options or data
 * stay strings in the event even when their text is JSON, because send never parses them. The
 * events don't carry tabPosition, so a receiver that needs it reads it from the listener it built.
 */
package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/**
 * The bridge of the pages shown in the main tabs. getJSVariable is reported as "getJSVariables";
 * every other call under its own name.
 */
class GpPlannerMainTabSymeTecListener(
    symeTec: (SymeTecEvent) -> Unit,
    val tabPosition: Int?
) : TkwwSymeTecListener(symeTec) {

    /**
     * showToast("error", "Saved") becomes showToast with {"type":"error","message":"Saved"}. The
     * modal bridge sends the same shape.
     */
    @JavascriptInterface
    fun showToast(type: String?, message: String?) = send("showToast", "type" to type, "message" to message)

    @JavascriptInterface
    fun showSnackBar(title: String?, url: String?, type: String?, origin: String?) =
        send("showSnackBar", "title" to title, "url" to url, "type" to type, "origin" to origin)

    @JavascriptInterface
    fun showPostSignupLayer(name: String?) = send("showPostSignupLayer", "name" to name)

    /**
     * visibility and lock arrive as strings, not booleans, and the receiver decides how to read
     * them.
     */
    @JavascriptInterface
    fun showBars(visibility: String?, lock: String?) =
        send("showBars", "visibility" to visibility, "lock" to lock)

    @JavascriptInterface
    fun showBottomAlert(title: String?, url: String?, type: String?) =
        send("showBottomAlert", "title" to title, "url" to url, "type" to type)

    @JavascriptInterface
    fun showAlert(title: String?, message: String?, options: String?) =
        send("showAlert", "title" to title, "message" to message, "options" to options)

    @JavascriptInterface
    fun showConfirm(title: String?, message: String?, options: String?) =
        send("showConfirm", "title" to title, "message" to message, "options" to options)

    /**
     * buttons goes out as one string, and splitting it into buttons is left to the receiver.
     */
    @JavascriptInterface
    fun showDialog(title: String?, message: String?, buttons: String?) =
        send("showDialog", "title" to title, "message" to message, "buttons" to buttons)

    @JavascriptInterface
    fun navBarActionItem(data: String?) = send("navBarActionItem", "data" to data)

    @JavascriptInterface
    fun updateHeader(header: String?) = send("updateHeader", "header" to header)

    /**
     * enabled is an Int, so setRefreshEnabled(0) gives {"enabled":0}, a number, while
     * backNavigation(true) gives the boolean {"enabled":true}.
     */
    @JavascriptInterface
    fun setRefreshEnabled(enabled: Int) = send("setRefreshEnabled", "enabled" to enabled)

    @JavascriptInterface
    fun backNavigation(enabled: Boolean) = send("backNavigation", "enabled" to enabled)

    /**
     * Calls without parameters, like this one, send the empty JSON object as data.
     */
    @JavascriptInterface
    fun appWebViewGoToTop() = send("appWebViewGoToTop")

    @JavascriptInterface
    fun reloadTab() = send("reloadTab")

    @JavascriptInterface
    fun openScreen(screen: String?, params: String?) =
        send("openScreen", "screen" to screen, "params" to params)

    @JavascriptInterface
    fun openTab(tab: String?) = send("openTab", "tab" to tab)

    @JavascriptInterface
    fun openNativeScreen(id: String?, params: String?) =
        send("openNativeScreen", "id" to id, "params" to params)

    @JavascriptInterface
    fun openNativeSection(screen: String?) = send("openNativeSection", "screen" to screen)

    /**
     * packageName may be null, in which case it appears as JSON null next to the url.
     */
    @JavascriptInterface
    fun openExternalApp(url: String?, packageName: String?) =
        send("openExternalApp", "url" to url, "packageName" to packageName)

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() = send("appOpenApplicationDetailsSettings")

    @JavascriptInterface
    fun openConsent(screen: String?) = send("openConsent", "screen" to screen)

    @JavascriptInterface
    fun appLinking(action: String?, url: String?, icon: String?) =
        send("appLinking", "action" to action, "url" to url, "icon" to icon)

    /**
     * javascript is carried as plain text; send neither evaluates nor checks it.
     */
    @JavascriptInterface
    fun appJavascript(action: String?, javascript: String?, icon: String?) =
        send("appJavascript", "action" to action, "javascript" to javascript, "icon" to icon)

    @JavascriptInterface
    fun appShare(action: String?, data: String?) = send("appShare", "action" to action, "data" to data)

    /**
     * The three strings go out under textToShare, dialogTitle and subject, and a null subject
     * stays null.
     */
    @JavascriptInterface
    fun shareContent(textToShare: String?, dialogTitle: String?, subject: String?) =
        send("shareContent", "textToShare" to textToShare, "dialogTitle" to dialogTitle, "subject" to subject)

    @JavascriptInterface
    fun shareInstagram(url: String?, type: String?) = send("shareInstagram", "url" to url, "type" to type)

    @JavascriptInterface
    fun copyToClipboard(text: String?, label: String?) =
        send("copyToClipboard", "text" to text, "label" to label)

    @JavascriptInterface
    fun openDialer(phone: String?, source: String?) = send("openDialer", "phone" to phone, "source" to source)

    @JavascriptInterface
    fun downloadImage(url: String?, type: String?) = send("downloadImage", "url" to url, "type" to type)

    @JavascriptInterface
    fun appGallery(action: String?, data: String?) = send("appGallery", "action" to action, "data" to data)

    @JavascriptInterface
    fun createPushNotification(title: String?, message: String?, url: String?) =
        send("createPushNotification", "title" to title, "message" to message, "url" to url)

    @JavascriptInterface
    fun createDiscussion(message: String?) = send("createDiscussion", "message" to message)

    /**
     * beforeCallback and errorCallback are passed along unchanged as strings.
     */
    @JavascriptInterface
    fun uploader(type: String?, beforeCallback: String?, errorCallback: String?) =
        send("uploader", "type" to type, "beforeCallback" to beforeCallback, "errorCallback" to errorCallback)

    @JavascriptInterface
    fun appImportContacts(page: String?) = send("appImportContacts", "page" to page)

    /**
     * targetUrlJson stays a quoted string in the event rather than nested JSON.
     */
    @JavascriptInterface
    fun appForceImportContacts(errorCallback: String?, targetUrlJson: String?) =
        send("appForceImportContacts", "errorCallback" to errorCallback, "targetUrlJson" to targetUrlJson)

    /**
     * checked is a Boolean, so updateChecklist("a1", true) gives {"id":"a1","checked":true}.
     */
    @JavascriptInterface
    fun updateChecklist(id: String?, checked: Boolean) =
        send("updateChecklist", "id" to id, "checked" to checked)

    @JavascriptInterface
    fun vendorBooked(vendorId: String?, isCheckedVal: Boolean) =
        send("vendorBooked", "vendorId" to vendorId, "isCheckedVal" to isCheckedVal)

    @JavascriptInterface
    fun visitedRealWedding(realWeddingId: String?) =
        send("visitedRealWedding", "realWeddingId" to realWeddingId)

    @JavascriptInterface
    fun happyMoment(type: String?, tracking: String?, params: String?) =
        send("happyMoment", "type" to type, "tracking" to tracking, "params" to params)

    /**
     * flag is a number and isPusher a boolean, so appShowGuestLayer(2, false) gives
     * {"flag":2,"isPusher":false}.
     */
    @JavascriptInterface
    fun appShowGuestLayer(flag: Int, isPusher: Boolean) =
        send("appShowGuestLayer", "flag" to flag, "isPusher" to isPusher)

    /**
     * It has the same name and keys as the chat bot bridge's openConcierge.
     */
    @JavascriptInterface
    fun openConcierge(avatar: String?, javascript: String?) =
        send("openConcierge", "avatar" to avatar, "javascript" to javascript)

    /**
     * The modal bridge sends the same event, also with empty data.
     */
    @JavascriptInterface
    fun pageClosed() = send("pageClosed")

    @JavascriptInterface
    fun geoLocate() = send("geoLocate")

    @JavascriptInterface
    fun appRemoveGeolocationPermission() = send("appRemoveGeolocationPermission")

    @JavascriptInterface
    fun appStats(action: String?, data: String?) = send("appStats", "action" to action, "data" to data)

    @JavascriptInterface
    fun trackPage(page: String?) = send("trackPage", "page" to page)

    @JavascriptInterface
    fun trackNative(action: String?, data: String?) = send("trackNative", "action" to action, "data" to data)

    /**
     * pageReady, pageLoaded and pageVisible each send empty data. send posts them to one
     * main-thread handler, so they reach the receiver in the order the page made the calls.
     */
    @JavascriptInterface
    fun pageReady() = send("pageReady")

    @JavascriptInterface
    fun pageLoaded() = send("pageLoaded")

    @JavascriptInterface
    fun pageVisible() = send("pageVisible")

    @JavascriptInterface
    fun isLogged(message: String?) = send("isLogged", "message" to message)

    @JavascriptInterface
    fun onGUIDReceived(value: String?) = send("onGUIDReceived", "value" to value)

    /**
     * The token goes into the event as plain text, like any other string argument.
     */
    @JavascriptInterface
    fun sessionToken(token: String?) = send("sessionToken", "token" to token)

    /**
     * getJSVariable("lang", "es") yields getJSVariables with {"variable":"lang","value":"es"}.
     */
    @JavascriptInterface
    fun getJSVariable(variable: String?, value: String?) =
        send("getJSVariables", "variable" to variable, "value" to value)

    @JavascriptInterface
    fun openLogin(data: String?) = send("openLogin", "data" to data)

    @JavascriptInterface
    fun openSignUp(data: String?) = send("openSignUp", "data" to data)

    @JavascriptInterface
    fun appFacebookLogin() = send("appFacebookLogin")

    /**
     * extraParams is forwarded as one string, and googleLoginWithCallback sends the same key.
     */
    @JavascriptInterface
    fun facebookLoginWithCallback(extraParams: String?) =
        send("facebookLoginWithCallback", "extraParams" to extraParams)

    @JavascriptInterface
    fun googleLogin() = send("googleLogin")

    @JavascriptInterface
    fun googleLoginWithCallback(extraParams: String?) =
        send("googleLoginWithCallback", "extraParams" to extraParams)

    /**
     * It has the same event name as the chat bot's appInitPusher but carries key, channel, cluster
     * and auth, so a shared handler must tell the two apart by bridge.
     */
    @JavascriptInterface
    fun appInitPusher(key: String?, channel: String?, cluster: String?, auth: String?) =
        send("appInitPusher", "key" to key, "channel" to channel, "cluster" to cluster, "auth" to auth)

    @JavascriptInterface
    fun appSubscribePusher(channel: String?, event: String?, callback: String?) =
        send("appSubscribePusher", "channel" to channel, "event" to event, "callback" to callback)

    @JavascriptInterface
    fun appBindPusher(channel: String?, event: String?) =
        send("appBindPusher", "channel" to channel, "event" to event)

    @JavascriptInterface
    fun appUnbindPusher(channel: String?, event: String?) =
        send("appUnbindPusher", "channel" to channel, "event" to event)

    /**
     * Here appMessagePusher sends channel, event and data, while the chat bot version sends
     * message, numPendingMessages and idConversation.
     */
    @JavascriptInterface
    fun appMessagePusher(channel: String?, event: String?, data: String?) =
        send("appMessagePusher", "channel" to channel, "event" to event, "data" to data)

    @JavascriptInterface
    fun appTriggerPusher(event: String?, data: String?) =
        send("appTriggerPusher", "event" to event, "data" to data)

    @JavascriptInterface
    fun appNotificationPusher(data: String?) = send("appNotificationPusher", "data" to data)

    /**
     * minimized is the only key, unlike the chat bot version's numPendingMessages and
     * hasActiveConversations.
     */
    @JavascriptInterface
    fun appMinimizePusher(minimized: Boolean) = send("appMinimizePusher", "minimized" to minimized)

    /**
     * This one sends no data, while the chat bot's appClosePusher sends numPendingMessages and
     * hide.
     */
    @JavascriptInterface
    fun appClosePusher() = send("appClosePusher")

    @JavascriptInterface
    fun appHideAndClosePusher(channel: String?, data: String?) =
        send("appHideAndClosePusher", "channel" to channel, "data" to data)

    /**
     * It matches the chat bot's appDeactivatePusher: empty data under the same name.
     */
    @JavascriptInterface
    fun appDeactivatePusher() = send("appDeactivatePusher")
}
