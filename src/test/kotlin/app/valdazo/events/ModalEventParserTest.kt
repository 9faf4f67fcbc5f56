/*
 * Checks how ModalEventParser maps named web events with JSON payloads to ModalEvent values: known
 * names get their own type, and any other name becomes Unknown.
 */
package app.valdazo.events

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

/** The parser as the app's Koin module gives it. */
class ModalEventParserTest : AppTest() {

    /**
     * Lazy, so Koin is asked only after AppTest has set it up.
     */
    private val parser: ModalEventParser by lazy { get() }

    private fun parse(name: String, json: String = "{}") =
        parser.parse(SymeTecEvent(name, Json.parseToJsonElement(json)))

    @Test
    fun `pageClosed and showToast are modal events, any other name Unknown`() {
        assertEquals(ModalEvent.PageClosed, parse("pageClosed"))
        assertEquals(
            ModalEvent.ShowToast("inboxMessagesVendorsSent", "Sent"),
            parse("showToast", """{"type":"inboxMessagesVendorsSent","message":"Sent"}""")
        )
        assertEquals(ModalEvent.Unknown, parse("titleChanged", """{"title":"x"}"""))
    }

    @Test(expected = SerializationException::class)
    fun `a toast without its message throws`() {
        // A null type and no message cannot fill a ShowToast, so parsing throws.
        parse("showToast", """{"type":null}""")
    }
}
