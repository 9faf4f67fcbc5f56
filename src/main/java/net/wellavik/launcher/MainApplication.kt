/*
 * Sets up the Android application process. The locale is applied in attachBaseContext, then
 * onCreate runs initialize: app initializer, Koin dependency injection, strict mode, logging,
 * emoji, lifecycle callbacks, surveys and consents. It then turns Branch and tracking on or off
 * from targeting consent and configures the shared HttpClient. Most collaborators are lazy Koin
 * lookups, so the order inside initialize matters: dependency injection has to start before any of
 * them is read. The HttpClient gets fixed headers once, per-request header providers, and a
 * listener that records failed calls.
 */
package net.wellavik.launcher

import android.app.Application
import android.content.Context
import android.webkit.WebSettings
import com.bravatec.android.lib.android.extensions.enableStrictMode
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.getCustomerUserId
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.design_system.classes.EmojiCompatInitializer
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.extensions.getWebViewPackageAndVersion as webViewPackageAndVersion
import app.flags.FlagStateSource
import consentcategory.ConsentCategory
import consentmanager.ConsentManager
import config.EndpointsConfig
import event.Event
import l40.AppComponent
import flags.FlagSystemManager
import net.wellavik.launcher.utils.ContentViewProvider
import net.wellavik.launcher.utils.UserSessionTracker
import net.wellavik.planner.cpp.FlipperKaluesProvider
import o10.Headers
import org.koin.core.Koin
import timber.log.Timber.DebugTree
import web.CommonWebUtils
import qb0.TrackingConfig
import logging.Logger
import branchtracking.BranchTracker
import net.wellavik.core.core_domain_user.managers.CookiesManager
import user.UserProvider
import vo.PushSetup
import com.google.gson.Gson
import app.resources2.StringRes
import xb0.SurveyManager
import z80.ConfigStore
import fu.AppInitializer
import app.consent.initConsents
import org.koin.core.component.get

class MainApplication : Application(), AppComponent {

    /**
     * Each of these fields resolves from Koin on first read of value and keeps that instance. None
     * of them may be read before startDependencyInjection has run in initialize.
     */
    private val cookieManager: Lazy<CookiesManager> = lazy { getKoin().get() }

    private val endpointsConfig: Lazy<EndpointsConfig> = lazy { getKoin().get() }

    private val flagSystemManager: Lazy<FlagSystemManager> = lazy { getKoin().get() }

    private val userProvider: Lazy<UserProvider> = lazy { getKoin().get() }

    private val flipperKaluesProvider: Lazy<FlipperKaluesProvider> = lazy { getKoin().get() }

    private val analyticsUtils: Lazy<AnalyticsUtils> = lazy { getKoin().get() }

    private val networkManager: Lazy<NetworkManager> = lazy { getKoin().get() }

    private val commonWebUtils: Lazy<CommonWebUtils> = lazy { getKoin().get() }

    private val consentManager: Lazy<ConsentManager> = lazy { getKoin().get() }

    private val httpClient: Lazy<HttpClient> = lazy { getKoin().get() }

    private val configStore: Lazy<ConfigStore> = lazy { getKoin().get() }

    private val flagStateSource: Lazy<FlagStateSource> = lazy { getKoin().get() }

    private val surveyManager: Lazy<SurveyManager> = lazy { getKoin().get() }

    override fun getUserProvider(): UserProvider = userProvider.value

    override fun getEndpointsConfig(): EndpointsConfig = endpointsConfig.value

    override fun getWebViewPackageAndVersion(): String? = webViewPackageAndVersion()

    override fun attachBaseContext(base: Context) {
        // The locale comes from the locale_language and locale_country string resources and is
        // applied to base before it is attached. This way the application context is built with
        // that locale already in place.
        base.setLocale(base.getString(StringRes.locale_language), base.getString(StringRes.locale_country))
        super.attachBaseContext(base)
    }


    private fun getFlagStateSource() = flagStateSource.value

    /**
     * AppInitializer is attached before dependency injection starts. Every later step resolves
     * collaborators through Koin or the lazy fields, so it has to come after
     * startDependencyInjection.
     */
    private fun initialize() {
        AppInitializer().attach(this)
        startDependencyInjection(this)
        enableStrictMode()
        plantLogger()
        EmojiCompatInitializer().setUp(this)
        registerActivityLifecycleCallbacks(
            UserSessionTracker(getUserProvider())
        )
        registerActivityLifecycleCallbacks(ContentViewProvider)
        getSurveyManager().init()
        // The six arguments are resolved from Koin by their inferred parameter types. The last
        // argument is the flag system's consent switch. This call runs before the targeting
        // consent is read below.
        initConsents(get(), get(), get(), get(), get(), get(), getFlagSystemManager().isConsentEnabled())

        // Consent is read once at startup, and the same value drives both Branch and tracking:
        // both are on only with targeting consent. Later consent changes are not applied here.
        val isTargetingEnabled = getKoin().get<ConsentManager>().isEnabled(ConsentCategory.TARGETING)
        BranchTracker.getInstance(this).setEnabled(isTargetingEnabled)

        PushSetup.setup(this)
        TrackingConfig.setTrackingEnabled(applicationContext, isTargetingEnabled)

        setupHttpClient()
    }

    private fun getCommonWebUtils() = commonWebUtils.value

    /**
     * Returns a lambda that HttpClient evaluates again for each request, so the values reflect the
     * current state rather than startup. The cookie names send the session cookie for the
     * configured cookie URL. The user-agent names send the agent built from the WebView default
     * and the current connection type. Either provider yields null instead of a header with an
     * empty value. Any other name gets a provider that always yields null.
     */
    private fun createHeaderProvider(name: String): () -> HttpHeader? = when (name) {
        "Cookie", "x-app-session-cookie" -> {
            {
                val cookie = getCookiesManager().getSessionCookie(getEndpointsConfig().getCookieUrl())
                if (cookie.isNotEmpty()) HttpHeader(name, cookie) else null
            }
        }

        "User-Agent", "x-app-user-agent" -> {
            {
                getCommonWebUtils().getUserAgent(
                    this,
                    WebSettings.getDefaultUserAgent(this),
                    getNetworkManager().getConnectionType()
                )
                    .takeIf { it.isNotEmpty() }?.let { HttpHeader(name, it) }
            }
        }

        else -> {
            { null }
        }
    }

    private fun getHttpClient() = httpClient.value

    override fun getAnalyticsUtils(): AnalyticsUtils = analyticsUtils.value

    override fun getFlagSystemManager(): FlagSystemManager = flagSystemManager.value

    override fun getKoin(): Koin = super.getKoin()

    override fun getCookiesManager(): CookiesManager = cookieManager.value

    private fun getConfigStore() = configStore.value

    private fun getSurveyManager() = surveyManager.value

    private fun setupHttpClient() {
        setupDefaultHeaders()
        registerHttpListener()
    }

    private fun registerHttpListener() {
        getHttpClient().httpClientListeners.add(object : HttpClientListener {
            override fun onRequestFinished(httpCallSummary: HttpCallSummary) {
                // Calls that succeeded or were redirects are ignored. Every other finished call
                // goes both to the HTTP error observer and to the config store.
                if (!httpCallSummary.isSuccessful() && !httpCallSummary.isRedirect()) {
                    logHttpError(httpCallSummary)
                    // The user id is read when the request finishes, not when the listener is
                    // registered.
                    val userId = getUserProvider().getUser().userId
                    getConfigStore().logError(httpCallSummary, userId)
                }
            }
        })
    }

    private fun setupDefaultHeaders() {
        // These header values are computed once here and set as fixed headers.
        kotlin.collections.ArrayList(
            listOf(
                HttpHeader("Authorization", Headers.Authorization.value()),
                HttpHeader("Accept", "application/json"),
                HttpHeader("x-app-users-android", getAppVersion()),
                HttpHeader("x-app-users-android-version", Headers.AppVersion.value()),
                HttpHeader("x-app-users-android-customer-user-id", getCustomerUserId()),
                HttpHeader("x-app-connection-type", getNetworkManager().getConnectionType()),
                HttpHeader("x-app-partner-key", Headers.PartnerKey.value()),
            )
        ).apply {
            getHttpClient().debugMode = false
            forEach {
                getHttpClient().setHeader(it)
            }
            // This assignment replaces the client's dynamic header list. The connection type
            // appears both here and among the fixed headers, and this provider re-reads it on each
            // request. The experiments header is rebuilt from the flag system each time.
            getHttpClient().dynamicHeaders = arrayListOf<() -> HttpHeader?>(
                createHeaderProvider("x-app-session-cookie"),
                createHeaderProvider("Cookie"),
                createHeaderProvider("x-app-user-agent"),
                createHeaderProvider("User-Agent"),
                {
                    HttpHeader(
                        "x-app-connection-type",
                        getNetworkManager().getConnectionType()
                    )
                },
                {
                    HttpHeader("x-app-exp", Headers.Experiments.value(getFlagSystemManager()))
                },
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    /**
     * Serialises the whole call summary to JSON with Gson and posts it, wrapped in an Event, to
     * the flag state source's HTTP error stream.
     */
    private fun logHttpError(
        httpCallSummary: HttpCallSummary
    ) {
        // Any exception from serialisation or posting is swallowed, so it cannot escape from the
        // HttpClient listener callback.
        try {
            val json = Gson().toJson(httpCallSummary)
            getFlagStateSource().observeHttpErrors().postValue(Event(json))
        } catch (_: Exception) {
            //should not explode
        }
    }

    override fun getNetworkManager(): NetworkManager = networkManager.value

    override fun getFlipperKaluesProvider(): FlipperKaluesProvider = flipperKaluesProvider.value

    /**
     * Only delegates to the AppComponent implementation. It is called from initialize right after
     * AppInitializer is attached.
     */
    override fun startDependencyInjection(application: Application) {
        super.startDependencyInjection(application)
    }

    /**
     * A Timber DebugTree is planted on every start, with no build-type check.
     */
    private fun plantLogger() {
        Logger.plant(DebugTree())
    }
}
