/*
 * Loads the user's vendor conversations and the pending-messages banner from the vendor repository
 * and shows them in the shared providers list. refresh hides the content and the banner, shows
 * progress, then maps the response on the main thread. It stores the messages that the count,
 * lookup and row-binding methods read, and sets the banner from the same response. Only then does
 * it choose between the empty message and the content. Failures go to showFailure.
 */
package net.wellavik.launcher.presentation.screens.providers.messages

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.providers.ui.MessagesView
import app.providers.ui.PendingMessagesView
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.commons.ProvidersListFragment
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import net.wellavik.launcher.presentation.screens.providers.messages.model.toMessageGroup
import org.koin.android.ext.android.inject
import vendor.remote.VendorRepository

/**
 * The user's conversations with vendors (the inbox section): one row per conversation, unread ones
 * in bold, a tap opening it, and a banner over them while messages wait for the user.
 */
class MessagesFragment : ProvidersListFragment(), MessagesView, PendingMessagesView {

    private val vendorRepository: VendorRepository by inject()
    private var messages: List<MessageGroup.Message> = emptyList()
    /**
     * Bound in onViewCreated; every banner method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var banner: TextView

    override val title = R.string.providers_messages_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated runs, so banner calls made during the base class's
        // setup find it initialised.
        banner = view.findViewById(R.id.providers_pending_banner)!!
        super.onViewCreated(view, savedInstanceState)
    }

    override fun refresh() {
        hideContent()
        // Hides any banner left from the previous load, so a failed reload does not keep showing
        // it.
        hidePendingBanner()
        showProgress()
        vendorRepository.getMessageGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                hideProgress()
                when (result) {
                    is Success -> result.value.response!!.toMessageGroup().let { group ->
                        messages = group.messages
                        setPendingMessages(group.hasPendingMessages, group.pendingMessagesTitle, group.pendingMessagesUrl)
                        if (messages.isEmpty()) showEmptyState() else showContent()
                    }
                    is Failure -> showFailure(result.error)
                }
            }.addTo(disposables)
    }

    override fun getMessageCount() = messages.size

    override fun getMessage(position: Int) = messages.getOrNull(position)

    override fun showEmptyState() {
        empty.setText(R.string.providers_messages_empty)
        empty.visibility = View.VISIBLE
    }

    override fun setPendingMessages(hasPendingMessages: Boolean, pendingMessagesTitle: String?, pendingMessagesUrl: String?) {
        banner.text = pendingMessagesTitle
        // The listener captures this call's URL and replaces the previous one, so a tap follows
        // the latest load; title and listener are set even when nothing is pending, and only the
        // visibility depends on the flag.
        banner.setOnClickListener { openUrl(pendingMessagesUrl) }
        if (hasPendingMessages) showPendingBanner() else hidePendingBanner()
    }

    override fun showPendingBanner() {
        banner.visibility = View.VISIBLE
    }

    override fun hidePendingBanner() {
        banner.visibility = View.GONE
    }

    override fun rowCount() = getMessageCount()

    override fun bindRow(position: Int, row: Row): String? {
        val message = getMessage(position)
        row.name.text = message?.vendorName
        // Bold only for a message whose unread is true; a position past the end gets null texts,
        // normal weight and a null URL.
        row.name.setTypeface(null, if (message?.unread == true) Typeface.BOLD else Typeface.NORMAL)
        row.text.text = message?.text
        return message?.url
    }
}
