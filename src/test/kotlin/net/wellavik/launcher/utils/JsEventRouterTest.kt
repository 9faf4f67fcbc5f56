/*
 * Feeds web event names with JSON payloads to the JsEventHandler that Koin provides and checks
 * which typed event comes back. Each call wraps the name and the parsed JSON in a SymeTecEvent.
 * The tests cover the pusher, main tab, login, tracking and general events. They also cover fields
 * left out falling back to defaults, events with no data, and unknown names mapping to
 * TypedSymeTecEvent.UnknownEvent. A payload without a required field must throw
 * SerializationException rather than map to an event.
 */
package net.wellavik.launcher.utils

import app.symetec.events.AppClosePusher
import app.symetec.events.AppDeactivatePusher
import app.symetec.events.AppInitPusher
import app.symetec.events.AppMessagePusher
import app.symetec.events.AppShare
import app.symetec.events.AppSubscribePusher
import app.symetec.events.CreatePushNotification
import app.symetec.events.GetJSVariable
import app.symetec.events.OpenConcierge
import app.symetec.events.OpenLink
import app.symetec.events.OpenNativeSection
import app.symetec.events.OpenScreen
import app.symetec.events.PageReady
import app.symetec.events.ReloadEvent
import app.symetec.events.ReloadTab
import app.symetec.events.SetRefreshEnabled
import app.symetec.events.ShareContent
import app.symetec.events.TypedSymeTecEvent
import app.symetec.events.SymeTecLoginEvent
import app.symetec.events.SymeTecMainTabEvent
import app.symetec.events.SymeTecTrackingEvent
import app.symetec.events.TitleChanged
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

/** The router as the app's Koin module gives it. */
class JsEventRouterTest : AppTest() {

    /**
     * Lazy, so the lookup happens on first use inside a test rather than when the class is
     * constructed.
     */
    private val router: JsEventHandler by lazy { get() }

    /**
     * The empty-object default lets events without data be routed by name alone, and malformed
     * JSON text throws in parseToJsonElement before the router is reached.
     */
    private fun route(name: String, json: String = "{}") =
        router.handle(SymeTecEvent(name, Json.parseToJsonElement(json)))

    @Test
    fun `a web event name and its JSON give the typed event, an unknown name UnknownEvent`() {
        assertEquals(AppClosePusher(2, true), route("appClosePusher", """{"numPendingMessages":2,"hide":true}"""))
        assertEquals(SymeTecMainTabEvent.ShowToast("info", "Saved"), route("showToast", """{"type":"info","message":"Saved"}"""))
        // The plural name getJSVariables decodes to GetJSVariable, while the singular
        // getJSVariable below is unknown, so names must match exactly.
        assertEquals(GetJSVariable("reduced", "1"), route("getJSVariables", """{"variable":"reduced","value":"1"}"""))
        assertEquals(AppDeactivatePusher, route("appDeactivatePusher"))
        assertEquals(TypedSymeTecEvent.UnknownEvent, route("getJSVariable"))
        assertEquals(TypedSymeTecEvent.UnknownEvent, route("noSuchEvent"))
    }

    @Test(expected = SerializationException::class)
    fun `a known name whose data does not fit its type throws`() {
        // A showToast with no message does not fit SymeTecMainTabEvent.ShowToast, so decoding
        // throws instead of giving UnknownEvent.
        route("showToast", """{"type":"info"}""")
    }

    @Test
    fun `every event family is a TypedSymeTecEvent, including the login, tracking and main tab ones`() {
        assertEquals(SymeTecLoginEvent.ShowPostSignupLayer("welcome"), route("showPostSignupLayer", """{"name":"welcome"}"""))
        assertEquals(SymeTecTrackingEvent.TrackNative("tap", "x"), route("trackNative", """{"action":"tap","data":"x"}"""))
        assertEquals(OpenLink("https://a.test/x"), route("openLink", """{"url":"https://a.test/x"}"""))
        assertEquals(ReloadEvent, route("reload"))
        assertEquals(TitleChanged("Login"), route("titleChanged", """{"title":"Login"}"""))
        // An explicit null for javascript is accepted as the event's second value.
        assertEquals(OpenConcierge("a.png", null), route("openConcierge", """{"avatar":"a.png","javascript":null}"""))
    }

    @Test
    fun `pusher events decode from the chat page and from a main tab's page`() {
        assertEquals(AppMessagePusher("hi", 3, 7), route("appMessagePusher", """{"message":"hi","numPendingMessages":3,"idConversation":7}"""))
        val init = route("appInitPusher", """{"key":"k","channel":"c","cluster":"eu","auth":"/auth"}""") as AppInitPusher
        // numPendingMessages is not in the payload and decodes to 0.
        assertEquals(listOf("k", "c", "eu", "/auth", 0), listOf(init.key, init.channel, init.cluster, init.auth, init.numPendingMessages))
        // With no data, appClosePusher equals AppClosePusher built from its defaults.
        assertEquals(AppClosePusher(), route("appClosePusher"))
        assertEquals(AppSubscribePusher("c", "e", "cb"), route("appSubscribePusher", """{"channel":"c","event":"e","callback":"cb"}"""))
    }

    @Test
    fun `main tab events, with the tab's names for the fields the page sends`() {
        // params arrives as a string holding JSON and stays text in the event.
        assertEquals(OpenScreen("vendors", "{}"), route("openScreen", """{"screen":"vendors","params":"{}"}"""))
        assertEquals(SetRefreshEnabled(0), route("setRefreshEnabled", """{"enabled":0}"""))
        assertEquals(OpenNativeSection(null), route("openNativeSection", """{"screen":null}"""))
        assertEquals(ReloadTab, route("reloadTab"))
        assertEquals(PageReady, route("pageReady"))
        val share = route("appShare", """{"action":"Look","data":"https://a.test"}""") as AppShare
        // The page's action and data fields land in the event's text and url.
        assertEquals("Look" to "https://a.test", share.text to share.url)
        val content = route("shareContent", """{"textToShare":"t","dialogTitle":"d","subject":"s"}""") as ShareContent
        // textToShare and dialogTitle are read into text and title, while subject keeps its name.
        assertEquals(listOf("t", "d", "s"), listOf(content.text, content.title, content.subject))
        val push = route("createPushNotification", """{"title":"T","message":"M","url":null}""") as CreatePushNotification
        // The page's message field becomes the notification's body.
        assertEquals("M", push.body)
        val toast = route("showToast", """{"type":"success","message":"ok"}""") as SymeTecMainTabEvent.ShowToast
        // The page's type becomes style, and duration, which is not sent, stays null.
        assertTrue(toast.style == "success" && toast.duration == null)
    }
}
