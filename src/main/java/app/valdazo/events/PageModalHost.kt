/*
 * Gives default behaviour to a screen hosting the web modal by posting parsed modal events as
 * Event objects onto the streams that stateHolder exposes.
 */
package app.valdazo.events

import app.design.Colors
import app.design.Icons
import app.events.ToastConfig
import app.events.ToastType
import app.flags.FlagStateSource
import event.Event

interface PageModalHost {

    val isEnabled: Boolean

    val stateHolder: FlagStateSource

    fun signalClosed() {
        // Each call posts a new Event wrapping true on the page-closed stream.
        stateHolder.pageClosedEvents().postValue(Event(true))
    }

    fun handleEvent(event: ModalEvent.ShowToast) {
        // A toast is posted only when the host is enabled and the type equals this exact string,
        // so a null type or any other value drops the event.
        if (isEnabled && event.type == "inboxMessagesVendorsSent") {
            // The toast uses the custom type, colours and icon and carries the page's message text
            // unchanged.
            stateHolder.toastEvents().postValue(
                Event(
                    ToastConfig(
                        ToastType.CUSTOM,
                        Colors.customToastBackground,
                        Colors.customToastText,
                        Icons.customToastIcon,
                        event.message,
                        true
                    )
                )
            )
        }
    }
}
