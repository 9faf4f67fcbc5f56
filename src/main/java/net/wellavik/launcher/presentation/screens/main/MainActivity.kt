package net.wellavik.launcher.presentation.screens.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.events.ToastConfig
import app.flags.FlagStateSource
import app.valdazo.events.WebModalFragment
import base.BaseActivity
import chat.webview.ChatDialog
import checklist.screen.ChecklistScreens
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginDialogManager
import net.wellavik.launcher.R
import net.wellavik.launcher.utils.InstagramImageSharer
import net.wellavik.launcher.utils.WebUtils
import o10.Headers
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import reviews.viewmodel.ReviewsViewModel

/** The launcher activity: it hosts the app's screens in its container. */
class MainActivity : BaseActivity() {

    /** The chat bot; the links it leaves for open as the app's pages. */
    val chatDialog: ChatDialog by lazy { get { parametersOf(this, ::openUrl) } }

    /** The login and sign-up web dialog. */
    val loginDialogManager: LoginDialogManager by lazy { get { parametersOf(this) } }

    private val reviewsViewModel: ReviewsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ChecklistScreens.openFrom(this, intent)
        // Each launch is a new session for the review prompt.
        if (savedInstanceState == null) reviewsViewModel.handleNewSession(getAppVersion())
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

    /** Shows [url] (a path of the site or a whole URL) in the web modal. */
    fun openUrl(url: String) = WebModalFragment.newInstance(get<WebUtils>().toAbsoluteUrl(url) ?: url, experiments = { Headers.Experiments.value(get()) })
        .show(supportFragmentManager, MODAL_TAG)

    /** Shares the image at [url] ("shareInstagram" of a main tab's page) to Instagram, from a cached copy. */
    fun shareInstagram(url: String?) {
        val address = get<WebUtils>().toAbsoluteUrl(url) ?: return
        lifecycleScope.launch {
            val image = withContext(Dispatchers.IO) { runCatching { download(address) }.getOrNull() }
            get<InstagramImageSharer>().shareImage(this@MainActivity, image)
        }
    }

    private fun download(address: String) = File(cacheDir, Uri.parse(address).lastPathSegment ?: "share").apply {
        URL(address).openStream().use { input -> outputStream().use { input.copyTo(it) } }
    }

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
