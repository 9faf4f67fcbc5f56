/*
 * Declares the contract that maps one incoming web event to a ModalEvent.
 */
package app.valdazo.events

import com.bravatec.android.lib.webview.js.events.SymeTecEvent

interface ModalEventParser {
    fun parse(event: SymeTecEvent): ModalEvent
}
