/*
 * Declares the contract for a message screen's view model: loading a request form, picking a
 * message mode, holding phone number and message, and sending, with state exposed as LiveData.
 */
package rsvp.requestmessage

import androidx.lifecycle.LiveData
import base.BaseView
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import rsvpmessagemodel.MessageMode

interface RequestMessageView : BaseView {
    var message: String?

    fun loadRequestForm()

    fun sendMessage()

    var phoneNumber: String

    fun setMessageMode(messageMode: MessageMode)

    fun getWeddingInfo(): WeddingInfo?

    val viewState: LiveData<ViewState>
}
