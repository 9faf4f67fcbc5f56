/*
 * Hosts the chat web page in a transparent dialog and connects it to the app. Construction sets
 * the layout, finds the web view, prepares it with a page config and a script-event config, loads
 * the chat URL and installs the back-key handler. Script events from the page go through the event
 * parser and are sent to the chat manager, chat status manager, navigator, main screen or tracking
 * callback. Leaving the chat page or pressing back minimizes the chat by script and dismisses the
 * dialog. A height listener lives from onStart to onStop and resizes the web view.
 */
package chat.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.webkit.WebSettings
import app.symetec.events.AppClosePusher
import app.symetec.events.AppDeactivatePusher
import app.symetec.events.AppHideAndClosePusher
import app.symetec.events.AppInitPusher
import app.symetec.events.AppMinimizePusher
import app.symetec.events.AppRunJavascriptPusher
import app.symetec.events.AppTriggerPusher
import app.symetec.events.ChatbotCanBeShownFromBackend
import app.symetec.events.IsLogged
import app.symetec.events.OpenConcierge
import app.main.viewmodel.MainView
import app.symetec.events.SymeTecTrackingEvent.TrackNative
import chatbot.ChatStatusManager
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwSymeTecConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrl
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import config.EndpointsConfig
import flags.FlagSystemManager
import keyboard.KeyboardUtils
import koin.KoinHolder
import koin.inject
import logging.Logger
import messaging.ChatManager
import navigation.TabsNavigator
import net.wellavik.launcher.utils.JsEventHandler
import net.wellavik.launcher.utils.WebHeightLayoutListener
import o10.Headers
import resources.R
import user.UserProvider
import web.CommonWebUtils

/**
 * activityContext is cast to Activity for the keyboard calls and to MainView for the concierge; if
 * it is neither, those calls do nothing.
 */
class ChatDialog(
    private val activityContext: Context,
    private val endpointsConfig: EndpointsConfig,
    private val userProvider: UserProvider,
    private val flagSystemManager: FlagSystemManager,
    private val chatManager: ChatManager,
    private val userStateManager: TabsNavigator,
    private val commonWebUtils: CommonWebUtils,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: KeyboardUtils,
    private val onNewLink: (String) -> Unit,
    private val onTrackNative: ((String) -> Unit)?,
    private val symeTecEventParser: JsEventHandler,
) : Dialog(activityContext, R.style.TransparentDialogUI), WebHeightLayoutListener.WebHeightManager, KoinHolder {

    companion object {
        /**
         * Appended to the base URL on every read of chatUrl, so a changed base URL is picked up
         * without rebuilding the dialog.
         */
        private const val CHAT_URL_PATH = "/app-chat.php"
    }

    val chatViewer: ChatStatusManager by inject()
    private val networkManager: NetworkManager by inject()
    /**
     * Non-null only between onStart and onStop; a new listener is created on each start.
     */
    private var lifecycleHelper: WebHeightLayoutListener? = null
    /**
     * Assigned once in init; every later use goes through a safe call, so a layout without this
     * view turns loading, resizing and script calls into no-ops.
     */
    private val webView: TkwwWebView?

    private val chatUrl: String get() = endpointsConfig.getBaseUrl().plus(CHAT_URL_PATH)

    override fun isOffsetRequired(): Boolean = false

    /**
     * cancel, dismiss and hide each hide the keyboard before the base call, so it does not stay
     * open over the activity.
     */
    override fun cancel() {
        closeKeyboard()
        super.cancel()
    }

    override fun dismiss() {
        closeKeyboard()
        super.dismiss()
    }

    override fun hide() {
        closeKeyboard()
        super.hide()
    }

    /**
     * Reassigning layoutParams makes the view lay itself out again with the new height; changing
     * the height field alone would not.
     */
    override fun applyHeight(height: Int) {
        webView?.apply {
            val params = layoutParams
            params.height = height
            layoutParams = params
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleHelper = WebHeightLayoutListener(this, keyboardUtils)
    }

    override fun onStop() {
        // Disposed before super.onStop and then cleared, so a second stop does not dispose the
        // same listener twice.
        lifecycleHelper?.dispose()
        lifecycleHelper = null
        super.onStop()
    }

    /**
     * Runs after the property initializers above it, so the injected network manager used while
     * building the web view config is already declared.
     */
    init {
        setContentView(R.layout.fragment_webview_chat)
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The view exists only after the content view is set
        webView = findViewById(R.id.webviewChat)
        // Setup, and with it the first chat load, happens only when the view was found.
        webView?.let(::setupWebView)
        setupKeyListener()
    }

    @SuppressLint(
        "SetJavaScriptEnabled",
        "AddJavascriptInterface",
        "JavascriptInterface",
    )
    /**
     * The script config sends every page event to handleEvent with this same web view. prepare
     * runs before loadChat so the settings and user agent are in place for the first load.
     */
    fun setupWebView(webView: TkwwWebView) {
        val config = buildConfig(webView)
        val jsConfig = TkwwSymeTecConfig(
            gpPlanner = SymeTecEvent.GpPlanner.CHAT_BOT,
            onReceive = { event -> this.handleEvent(webView, event) }
        )

        webView.prepare(config, jsConfig)
        loadChat()
    }

    /**
     * The connection type, experiments and geo preference id are passed as lambdas, so they are
     * read whenever the config asks for them; the app version is read once here. A null stored geo
     * id becomes an empty string.
     */
    private fun buildConfig(webView: TkwwWebView) = TkwwWebViewConfig(
        url = chatUrl,
        gpPlannerType = GpPlannerType(
            appVersionName = webView.context.getAppVersion(),
            connectionType = { networkManager.getConnectionType() },
            experiments = { Headers.Experiments.value(flagSystemManager) },
            geoPreferencesId = {
                preferencesProvider.getString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", defaultValue = "") ?: ""
            },
        ),
        settings = buildSettings(webView),
        webViewClient = createWebViewClient(),
    )

    /**
     * The user agent is built once from the platform default and the current connection type. A
     * later update refreshes the web view with the connection type current at that time.
     */
    private fun buildSettings(webView: TkwwWebView) = TkwwWebViewConfig.Settings(
        userAgent = commonWebUtils.buildUserAgent(
            webView.context,
            WebSettings.getDefaultUserAgent(webView.context),
            networkManager.getConnectionType()
        ),
        onUserAgentUpdated = { commonWebUtils.refreshWebView(webView, networkManager.getConnectionType()) },
    )

    /**
     * A null URL or any URL that is not exactly chatUrl, such as the chat path with a query string
     * added, counts as leaving the chat. The chat is reloaded first so it shows again next time,
     * and the URL is passed on only when non-null. After each page load, the page's open-chat
     * function is called, and any error it throws is caught.
     */
    fun createWebViewClient() = TkwwWebViewConfig.WebViewClient(
        onNewLink = { url, _ ->
            // Any page other than the chat leaves the dialog and goes to the app
            if (chatUrl != url) {
                loadChat()
                url?.let(onNewLink)
                evaluateJs("PusherManager.forzeMinimizeChat();")
                dismiss()
            }
        },
        onPageLoaded = {
            evaluateJs("try {mobile_appusers_openPusherChat();} catch(err) {}")
        },
    )

    /**
     * The first callback prepares the web view for the current connection type. The value passed
     * to the second callback is stored as the session's user agent.
     */
    private fun loadChat() {
        webView?.loadUrl(
            chatUrl,
            { commonWebUtils.prepareWebView(it, networkManager.getConnectionType()) },
            { userProvider.getSession().userAgent = it }
        )
    }

    /**
     * Because back is reported as handled on both key down and key up, the dialog's default back
     * handling, which would cancel it, never runs; minimizing and dismissing happen only on key
     * up.
     */
    fun setupKeyListener() {
        setOnKeyListener { _, keyCode, event ->
            // Back minimizes the chat and closes the dialog once, when the key is released; other
            // keys go on to the chat page.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                evaluateJs("PusherManager.forzeMinimizeChat();")
                dismiss()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * The parser turns the raw page event into a typed app event. Any type not matched below is
     * logged and otherwise ignored.
     */
    private fun handleEvent(webView: TkwwWebView, event: SymeTecEvent) {
        when (val appEvent = symeTecEventParser.handle(event)) {
            is AppClosePusher -> chatManager.closePusher(
                appEvent.numPendingMessages,
                appEvent.hide,
            )

            is AppDeactivatePusher -> chatManager.deactivatePusher()

            is AppHideAndClosePusher -> chatManager.hideAndClosePusher(appEvent.numPendingMessages)

            is AppInitPusher -> chatManager.initPusher()

            is AppMinimizePusher -> chatManager.minimizePusher(
                appEvent.numPendingMessages,
                appEvent.hasActiveConversations
            )

            is AppRunJavascriptPusher -> chatManager.runJavascriptPusher(
                appEvent.command,
                appEvent.avatar
            )

            is AppTriggerPusher -> chatManager.apply {
                // initPusher runs both before and after triggerPusher, in that order, on the same
                // chat manager.
                initPusher()
                triggerPusher(
                    appEvent.message,
                    appEvent.avatar,
                    appEvent.showGlobe,
                    "1"
                )
                initPusher()
            }

            is ChatbotCanBeShownFromBackend -> chatViewer.onChatbotCanBeShown(
                webView.context,
                appEvent.value
            )

            is IsLogged -> userStateManager.updateLoggedState(appEvent.message, false)

            is OpenConcierge -> (activityContext as? MainView)?.openConcierge(appEvent.javascript, appEvent.avatar)

            is TrackNative -> {
                // Nothing is tracked when the event carries no data or no tracking callback was
                // given.
                appEvent.data?.let { data -> onTrackNative?.invoke(data) }
            }

            else -> Logger.log("Not handled event: $event")
        }
    }

    /**
     * Called from show, before the dialog is shown.
     */
    private fun openKeyboard() {
        (activityContext as? Activity)?.let(keyboardUtils::showKeyboard)
    }

    fun closeKeyboard() {
        (activityContext as? Activity)?.let(keyboardUtils::hideKeyboard)
    }

    /**
     * Scripts are sent without reading a result; when the web view is missing, the call is
     * skipped.
     */
    fun evaluateJs(javascript: String) {
        webView?.evaluateJavascript(javascript)
    }

    override fun show() {
        openKeyboard()
        super.show()
    }

    /**
     * On logout, back history is cleared first so the previous session's pages cannot be reached
     * with back. In both cases the chat URL is loaded again.
     */
    fun reload(logout: Boolean) {
        if (logout) webView?.clearHistory()
        loadChat()
    }
}
