package net.wellavik.launcher.presentation.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.events.ToastConfig
import app.flags.FlagStateSource
import app.valdazo.events.WebModalFragment
import base.BaseActivity
import chat.webview.ChatDialog
import com.google.android.material.snackbar.Snackbar
import net.wellavik.launcher.R
import o10.Headers
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/** The launcher activity: it hosts the app's screens in its container. */
class MainActivity : BaseActivity() {

    /** The chat bot; the links it leaves for open as the app's pages. */
    val chatDialog: ChatDialog by lazy { get { parametersOf(this, ::openUrl) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val appState = get<FlagStateSource>()
        appState.pageClosedEvents().observe(this) { event -> event.consume { closeModal() } }
        appState.toastEvents().observe(this) { event -> event.consume(::showToast) }
        openIntentUrl(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openIntentUrl(intent)
    }

    /** The page a notification opens (extra "URL"). */
    private fun openIntentUrl(intent: Intent?) = intent?.getStringExtra(EXTRA_URL)?.let(::openUrl)

    /** Shows [url] in the web modal. */
    fun openUrl(url: String) = WebModalFragment.newInstance(url, experiments = { Headers.Experiments.value(get()) })
        .show(supportFragmentManager, MODAL_TAG)

    private fun closeModal() = (supportFragmentManager.findFragmentByTag(MODAL_TAG) as? DialogFragment)?.dismiss()

    private fun showToast(toast: ToastConfig) {
        val snackbar = Snackbar.make(findViewById<View>(R.id.main_container)!!, toast.message.orEmpty(), Snackbar.LENGTH_LONG)
            .setBackgroundTint(getColor(toast.backgroundColor))
            .setTextColor(getColor(toast.textColor))
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setCompoundDrawablesWithIntrinsicBounds(toast.icon, 0, 0, 0)
        if (toast.dismissible) snackbar.setAction(R.string.toast_close) { }
        snackbar.show()
    }

    companion object {
        const val EXTRA_URL = "URL"
        private const val MODAL_TAG = "WebModalFragment"
    }
}
