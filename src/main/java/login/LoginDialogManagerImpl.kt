/*
 * Builds and shows a login dialog over the given activity, passing every collaborator it holds
 * straight into that dialog. Only the most recently created dialog is referenced, and dismiss,
 * isShowing and setCancelListener all act on it. Each call to show builds a fresh dialog and
 * replaces that reference.
 */
package login

import base.BaseActivity
import android.content.DialogInterface
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import config.EndpointsConfig
import flags.FlagSystemManager
import keyboard.KeyboardUtils
import net.wellavik.launcher.utils.JsEventHandler
import net.wellavik.launcher.utils.WebUtils
import providers.UrlsProvider
import user.UserProvider
import web.CommonWebUtils
import app.webview.LoginDialog

internal class LoginDialogManagerImpl(
    private val activity: BaseActivity,
    private val endpointsConfig: EndpointsConfig,
    private val networkManager: NetworkManager,
    private val userProvider: UserProvider,
    private val flagSystemManager: FlagSystemManager,
    private val urlsProvider: UrlsProvider,
    private val commonWebUtils: CommonWebUtils,
    private val webUtils: WebUtils,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: KeyboardUtils,
    private val onTrackNative: ((String) -> Unit)?,
    private val onShowPostSignupLayer: ((String) -> Unit)?,
    private val symeTecEventParser: JsEventHandler
) : LoginDialogManager {

    /**
     * Null until show runs the first time, so before then dismiss does nothing and isShowing
     * reports false.
     */
    private var dialog: LoginDialog? = null

    override fun dismiss() {
        dialog?.dismiss()
    }

    override fun show(
        onUserHasLoggedListener: () -> Unit,
        onLoginDialogManuallyClosedListener: (() -> Unit)?,
        onCancelListener: DialogInterface.OnCancelListener?,
        openSignup: Boolean
    ) {
        // Hides the activity's soft keyboard before the new dialog is built and shown.
        keyboardUtils.hideKeyboard(activity)
        dialog = LoginDialog(
            this.activity,
            onUserHasLoggedListener,
            onLoginDialogManuallyClosedListener,
            openSignup,
            endpointsConfig,
            networkManager,
            userProvider,
            urlsProvider,
            flagSystemManager,
            commonWebUtils,
            webUtils,
            preferencesProvider,
            keyboardUtils,
            onTrackNative,
            onShowPostSignupLayer,
            symeTecEventParser
        )
        // Attached before show, so the listener is in place as soon as the dialog can be
        // cancelled.
        setCancelListener(onCancelListener)
        dialog?.show()
    }

    /**
     * False both when no dialog has been created yet and when the last one is no longer showing.
     */
    override fun isShowing() = dialog?.isShowing?:false

    /**
     * Acts only on the current dialog; called before any show it does nothing, and the listener is
     * not carried over to later dialogs.
     */
    fun setCancelListener(onCancelListener: DialogInterface.OnCancelListener?) {
        dialog?.setOnCancelListener(onCancelListener)
    }
}
