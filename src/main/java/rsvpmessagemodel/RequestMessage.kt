/*
 * States and errors of the RSVP request message: the form loads, the user picks what the message
 * links to, and the message is sent.
 */
package rsvpmessagemodel

import com.bravatec.android.lib.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm

/** What the RSVP request message links to. */
enum class MessageMode { WEDDING_WEBSITE, PUBLIC_URL }

/**
 * What the message screen reacts to; only FormLoaded and MessageModeSelected carry data.
 */
sealed class RequestMessageState {
    class FormLoaded(val requestForm: RequestForm) : RequestMessageState()
    /**
     * Holds the user's choice between WEDDING_WEBSITE and PUBLIC_URL.
     */
    class MessageModeSelected(val messageMode: MessageMode) : RequestMessageState()
    object MessageSent : RequestMessageState()
}

/**
 * Errors the message screen can report; only the fetch and send failures keep a cause, and the two
 * checks carry nothing.
 */
sealed class ViewModelError : ErrorResponse() {
    class RequestFormFailure(override val cause: Throwable?) : ViewModelError()
    class SendFailure(override val cause: Throwable?) : ViewModelError()
    /** The phone number has fewer than 10 characters. */
    class InvalidPhoneNumber : ViewModelError()
    class MissingMessageMode : ViewModelError()
}
