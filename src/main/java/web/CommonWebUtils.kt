package web

import android.content.Context
import com.bravatec.android.lib.android.extensions.getAppVersion

/** Builds the user agent the app's web views and HTTP calls send. */
class CommonWebUtils {

    /** The WebView's default user agent followed by the app, its version and the connection type. */
    fun buildUserAgent(context: Context, defaultUserAgent: String, connectionType: String): String =
        "$defaultUserAgent gp-planner-android/${context.getAppVersion()} ($connectionType)"

    fun getUserAgent(context: Context, defaultUserAgent: String, connectionType: String): String =
        buildUserAgent(context, defaultUserAgent, connectionType)
}
