/*
 * Chooses a ModalEvent subtype from the event's name string, then decodes that event's JSON
 * payload into it with the injected Json instance.
 */
package app.valdazo.events

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

internal class ModalEventParserImpl(
    private val json: Json,
) : ModalEventParser {

    override fun parse(event: SymeTecEvent): ModalEvent {
        // Names match exactly and case-sensitively, and any other name yields Unknown without
        // reading the payload.
        return when (event.event) {
            "pageClosed" -> {
                json.decodeFromJsonElement<ModalEvent.PageClosed>(event.eventData)
            }

            "showToast" -> {
                // Malformed or missing fields throw from decoding and are not caught here, so they
                // reach the caller.
                json.decodeFromJsonElement<ModalEvent.ShowToast>(event.eventData)
            }

            else -> ModalEvent.Unknown
        }
    }
}
