package app.urlhandling

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import logging.Logger

/** Opens what a tab's page links to outside the tab, from the tab's [fragment]. */
class UrlHandler(val fragment: Fragment) {

    /** Another app (or the browser) shows [uri]. */
    fun open(uri: Uri) = start(Intent(Intent.ACTION_VIEW, uri))

    /** The dialer, with the number of a tel: link. */
    fun dial(uri: Uri) = start(Intent(Intent.ACTION_DIAL, uri))

    /** The share sheet, with [text]. */
    fun share(text: String) =
        start(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

    private fun start(intent: Intent) {
        try {
            fragment.activity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.d(e)
        }
    }
}
