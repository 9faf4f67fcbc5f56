/*
 * Shows the login or signup web page inside a full-screen dialog and turns page activity into
 * native actions. Construction inflates the layout and builds a LoginPresenter with this dialog as
 * its view. It then prepares the web view so that its client callbacks go to the presenter's
 * navigator and its bridge events go through handleJsEvent. The presenter drives the dialog back
 * through the overridden screen methods, such as showLoading, setTitle, loadUrl and close. A
 * WebHeightLayoutListener exists only between onStart and onStop, and it resizes the web view
 * through applyHeight.
 */
package app.webview

import android.app.Dialog
import android.net.Uri
import android.widget.Toast
import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import app.symetec.events.AppFacebookLogin
import app.symetec.events.OnVerificaComSessionResult
import app.symetec.events.OpenLink
import app.symetec.events.ReloadEvent
import app.symetec.events.SymeTecLoginEvent.ShowPostSignupLayer
import app.symetec.events.SymeTecTrackingEvent.TrackNative
import app.symetec.events.TitleChanged
import base.BaseActivity
import base.BaseView
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadFontFromAssets
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwSymeTecConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrl
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import config.EndpointsConfig
import databinding.LoginDialogBinding
import design.R
import flags.FlagSystemManager
import keyboard.KeyboardUtils
import koin.KoinHolder
import logging.Logger
import net.wellavik.launcher.utils.JsEventHandler
import net.wellavik.launcher.utils.WebHeightLayoutListener
import net.wellavik.launcher.utils.WebUtils
import o10.Headers
import providers.UrlsProvider
import user.UserProvider
import web.CommonWebUtils
import web.WebViewNavigator

/**
 * A dialog hosting a web view where the user can log in or sign up.
 */
internal class LoginDialog(
	override val activity: BaseActivity,
	onUserHasLoggedListener: () -> Unit,
	onLoginDialogManuallyClosedListener: (() -> Unit)?,
	openSignup: Boolean,
	private val endpointsConfig: EndpointsConfig,
	private val networkManager: NetworkManager,
	private val userProvider: UserProvider,
	urlsProvider: UrlsProvider,
	private val flagSystemManager: FlagSystemManager,
	private val commonWebUtils: CommonWebUtils,
	webUtils: WebUtils,
	private val preferencesProvider: PreferencesProvider,
	private val keyboardUtils: KeyboardUtils,
	private val onTrackNative: ((String) -> Unit)?,
	private val onShowPostSignupLayer: ((String) -> Unit)?,
	private val symeTecEventParser: JsEventHandler,
) : Dialog(activity, R.style.LoginDialogTheme), WebViewScreen, WebHeightLayoutListener.WebHeightManager, BaseView, KoinHolder {

	/**
	 * Inflated while the fields are set up, before the init block runs, so setContentView in init
	 * can use binding.root.
	 */
	private val binding = LoginDialogBinding.inflate(layoutInflater)
	private var actionBarShown = true
	/**
	 * Picked once, at construction. Later page loads go through loadUrl and reload, and
	 * isLoginOrigin still compares against this URL.
	 */
	private val loginUrl = if (openSignup) endpointsConfig.signupUrl() else endpointsConfig.loginUrl()
	private val presenter: WebViewActions
	/**
	 * Guards the session-verified branch of handleJsEvent. If the page reports "true" several
	 * times, presenter.onDismiss still runs only once.
	 */
	private var loginNotified = false
	private var heightListener: WebHeightLayoutListener? = null

	init {
		setContentView(binding.root)
		setCancelable(true)
		// Must be assigned before init() runs, because createWebViewConfig reads
		// presenter.navigator for both the web view client and the chrome client.
		presenter = LoginPresenter(
			activity.lifecycleScope,
			this,
			endpointsConfig,
			urlsProvider,
			webUtils,
			networkManager,
			onUserHasLoggedListener,
			onLoginDialogManuallyClosedListener,
		)
		// The presenter is built as a LoginPresenter just above, so the cast matches. Hardware key
		// presses on the dialog are handed to the presenter's listener.
		setOnKeyListener((presenter as LoginPresenter).onKeyListener)
		init()
		// heightListener is still null here, so this only records the flag. Height updates
		// start once onStart creates the listener.
		setActionBarShown(true)
	}

	private fun init() {
		initToolbar()
		configureWebView(binding.webView)
		binding.connectionErrorView.bind(this, activity)
	}

	private fun configureWebView(webView: TkwwWebView) {
		val config = createWebViewConfig(webView)
		val symeTecConfig = TkwwSymeTecConfig(
			gpPlanner = SymeTecEvent.GpPlanner.LOGIN,
			onReceive = { jsEvent -> handleJsEvent(jsEvent) },
		)
		webView.prepare(config = config, symeTec = symeTecConfig)
		// The onUserAgent callback copies the agent string into the user session, and onUrlNull
		// hands the view to commonWebUtils along with the current connection type.
		webView.loadUrl(
			url = loginUrl,
			onUrlNull = { view -> commonWebUtils.onLoadUrl(view, networkManager.getConnectionType()) },
			onUserAgent = { userAgent ->
				userProvider.getSession().userAgent = userAgent
			},
		)
	}

	private fun createWebViewConfig(webView: TkwwWebView): TkwwWebViewConfig {
		return TkwwWebViewConfig(
			url = loginUrl,
			gpPlannerType = GpPlannerType(
				appVersionName = webView.context.getAppVersion(),
				connectionType = { networkManager.getConnectionType() },
				experiments = { Headers.Experiments.value(flagSystemManager) },
				geoPreferencesId = {
					preferencesProvider.getString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", defaultValue = "").orEmpty()
				},
			),
			settings = webView.buildWebSettings(),
			webViewClient = createWebViewClient(webView, presenter.navigator),
			webChromeClient = webView.buildChromeClient(presenter.navigator),
		)
	}

	private fun TkwwWebView.buildWebSettings(): TkwwWebViewConfig.Settings {
		// Starts from the platform's default agent string, which commonWebUtils extends using the
		// connection type current at build time.
		val defaultUserAgentString = WebSettings.getDefaultUserAgent(this.context)
		return TkwwWebViewConfig.Settings(
			userAgent = commonWebUtils.buildUserAgent(context, defaultUserAgentString, networkManager.getConnectionType()),
		)
	}

	private fun createWebViewClient(webView: TkwwWebView, navigator: WebViewNavigator): TkwwWebViewConfig.WebViewClient {
		return TkwwWebViewConfig.WebViewClient(
			onPageStarted = { url, favicon -> navigator.onPageStarted(webView, url, favicon) },
			shouldOverrideUrlLoading = { url, _, _ ->
				commonWebUtils.onUrlOverride(webView, networkManager.getConnectionType())
				navigator.shouldOverrideUrl(webView, url)
			},
			onPageFinished = { url ->
				navigator.onPageFinished(webView, url)
			},
			onReceivedError = { _, _, _ -> navigator.onError(webView, webView.url) },
			onReceivedSslError = { _, _ -> navigator.onError(webView, webView.url) },
			onReceivedHttpError = { _, _ -> navigator.onError(webView, webView.url) },
			// Font requests are served from the app assets
			shouldInterceptRequest =  { request, onRequestUrlNull ->
				val url = request?.url.toString()
				if (request != null && url.contains("/assets/fonts/")) {
					request.url.loadFontFromAssets(webView.context)
				}
				else onRequestUrlNull()
			},
		)
	}

	private fun TkwwWebView.buildChromeClient(navigator: WebViewNavigator): TkwwWebViewConfig.WebChromeClient {
		return TkwwWebViewConfig.WebChromeClient(
			onReceivedTitle = { title ->
				navigator.onUrlLoad(this, title)
			},
			onGeolocationPermissionsShowPrompt = { origin, callback ->
				callback?.invoke(origin, isLoginOrigin(origin), false)
			},
		)
	}

	private fun isLoginOrigin(origin: String?): Boolean {
		val loginUri = Uri.parse(loginUrl)
		val originUri = Uri.parse(origin ?: return false)
		return loginUri.host != null &&
			originUri.scheme.equals(loginUri.scheme, ignoreCase = true) &&
			originUri.host.equals(loginUri.host, ignoreCase = true)
	}

	private fun handleJsEvent(jsEvent: SymeTecEvent) {
		// Each bridge event is first converted by symeTecEventParser. Event types not listed here
		// are only logged.
		when (val event = symeTecEventParser.handle(jsEvent)) {
			is ShowPostSignupLayer -> {
				onShowPostSignupLayer?.invoke(event.name)
			}
			is OnVerificaComSessionResult -> {
				if (event.value == "true" && !loginNotified) {
					loginNotified = true
					presenter.onDismiss()
				}
			}
			is AppFacebookLogin -> presenter.onPageLoaded()
			is OpenLink -> event.url?.let(presenter.onLinkClick)
			is ReloadEvent -> presenter.onReload()
			is TitleChanged -> presenter.onTitleChange(event.title)
			is TrackNative -> event.data?.let { onTrackNative?.invoke(it) }
			else -> Logger.log("Unknown event: $event")
		}
	}

	override fun runJavascript(param: String) {
		binding.webView.evaluateJavascript(param)
	}

	override fun showLoading() {
		binding.loadingView.visible()
	}

	override fun hideLoading() {
		binding.loadingView.gone()
	}

	/**
	 * Titles are ignored when they are empty, when they contain the "#TITLE#" placeholder, when
	 * they contain the base domain, or when they contain about:blank. In each of these cases the
	 * toolbar keeps its previous title.
	 */
	override fun setTitle(title: String?) {
		if (title.isNullOrEmpty())
		{
			// Do not set
		} else if (title.contains("#TITLE#")
			|| title.contains(endpointsConfig.baseDomain())
			|| title.contains("about:blank")) {
			// Do not set
		} else {
			binding.toolbar.title = title
		}
	}

	/**
	 * The flag is read back through isOffsetRequired. The height update runs only while the
	 * listener exists, that is, between onStart and onStop.
	 */
	fun setActionBarShown(actionBarShown: Boolean) {
		this.actionBarShown = actionBarShown
		heightListener?.updateHeight()
	}

	override fun showActionBar() {
		setActionBarShown(true)
		binding.appBarLayout.visible()
	}

	override fun hideActionBar() {
		setActionBarShown(false)
		binding.appBarLayout.gone()
	}

	override fun loadUrl(url: String) {
		binding.webView.loadUrl(
			url = url,
			onUrlNull = { view -> commonWebUtils.onLoadUrl(view, networkManager.getConnectionType()) },
			onUserAgent = { userAgent ->
				userProvider.getSession().userAgent = userAgent
			},
		)
	}

	/**
	 * Reloads the web view's current URL through the same path as loadUrl, so a missing URL is
	 * handled by the onUrlNull callback.
	 */
	override fun reload() {
		binding.webView.loadUrl(
			url = binding.webView.url,
			onUrlNull = { view -> commonWebUtils.onLoadUrl(view, networkManager.getConnectionType()) },
			onUserAgent = { userAgent ->
				userProvider.getSession().userAgent = userAgent
			},
		)
	}

	override fun showConnectionError() {
		// Builds the tracking text for a network error on this screen. The same text is passed to
		// whichever show call succeeds below.
		val trackingError = DonutWorryTrackingFormatter().formatWebViewErrorMessage(
			true,
			"LoginWebView",
			binding.webView.url,
			-111,
			""
		)
		val connectionErrorView = binding.connectionErrorView
		try {
			connectionErrorView.show(
				isNetworkError = true,
				translationY = 0f,
				translationX = 0f,
				trackingError = trackingError
			)
		} catch (ignore: IllegalAccessException) {
			// If the animated show throws IllegalAccessException, the same network error is shown
			// without animation.
			connectionErrorView.showWithoutAnimation(isNetworkError = true, trackingError)
		}
	}

	override fun hideNavigationIcon() {
		binding.toolbar.navigationIcon = null
	}

	override fun goBack() {
		binding.webView.goBack()
	}

	override fun requestSessionVerification() {
		// handleJsEvent acts on OnVerificaComSessionResult events, and only an event whose value
		// is the text "true" dismisses the dialog.
		binding.webView.evaluateJavascript("androidAppUsersProxy.onVerificaComSessionResult(verificaComSession());")
	}

	override fun showContent() {
		binding.connectionErrorView.hide()
	}

	override fun showError() = showConnectionError()

	override fun showMessage(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

	override fun close() = dismiss()

	override fun reloadPage() = reload()

	override fun isLoading(): Boolean = binding.loadingView.isShown

	private fun initToolbar() {
		binding.toolbar.setSafeOnMenuItemClickListener { item ->
			when (item.itemId) {
				R.id.menu_close -> {
					// The presenter's back action, when it has one, runs before cancel() closes
					// the dialog.
					presenter.onBack()?.invoke()
					cancel()
					true
				}
				else -> false
			}
		}
	}

	override fun applyHeight(height: Int) {
		binding.webView.apply {
			// The layout params are assigned back to the view so that the new height is laid out.
			layoutParams = layoutParams.apply {
				this.height = height
			}
		}
	}

	override fun setProgressVisible(show: Boolean) {
		if (show) showLoading() else hideLoading()
	}

	override fun isOffsetRequired(): Boolean = actionBarShown

	override fun canGoBack(): Boolean {
		return binding.webView.canGoBack()
	}

	override fun onStart() {
		super.onStart()
		// A new listener is created on each start, so height tracking follows the dialog's visible
		// lifetime.
		heightListener = WebHeightLayoutListener(this, keyboardUtils)
	}

	override fun onStop() {
		// The listener is disposed and cleared before super.onStop, so setActionBarShown stops
		// triggering height updates.
		heightListener?.let {
			it.dispose()
			heightListener = null
		}
		super.onStop()
	}

	override fun showNavigationIcon() {
		with(binding.toolbar) {
			setNavigationIcon(R.drawable.ic_navigation_back)
			// The back icon steps back in the web view's history and does not close the dialog.
			setNavigationOnClickListener { binding.webView.goBack() }
		}
	}

}
