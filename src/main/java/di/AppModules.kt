package di

import android.content.Context
import branchtracking.BranchTracker
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.EndpointsConfig
import consentmanager.ConsentManager
import flags.FlagSystemManager
import app.flags.FlagStateSource
import app.state.AppStateStore
import net.wellavik.launcher.R
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.koin.dsl.module
import services.ServiceUtils
import net.wellavik.core.core_domain_user.managers.CookiesManager
import user.UserProvider
import web.CommonWebUtils
import xb0.SurveyManager
import z80.ConfigStore

/** The base URL every part of the app uses: the JVM property, else the base_url resource. */
fun baseUrl(context: Context): String = System.getProperty(BASE_URL_PROPERTY) ?: context.getString(R.string.base_url)

const val BASE_URL_PROPERTY = "wellavik.baseUrl"

/** The feature flags' setting: the bool resource named after each flag (res/values/flags.xml). */
fun flagSettings(context: Context): Map<String, Boolean> = listOf(
    R.bool.isVendorSearchEnabled, R.bool.isNativeInboxPelraNixBannerEnabled, R.bool.isConsentEnabled, R.bool.isHomeCityEnabled,
    R.bool.isCallTrackingEnabled, R.bool.isTabStartEventEnabled, R.bool.isAppLoginEnabled, R.bool.isWebNavigationEnabled,
    R.bool.isNewToolbarEnabled, R.bool.isNewProfileSettingsEnabled, R.bool.isCouple, R.bool.isFlagEnabled,
).associate { context.resources.getResourceEntryName(it) to context.resources.getBoolean(it) }

/** One instance of each service the whole app shares. */
val startModule = module {
    single { HttpClient() }
    single { EndpointsConfig { baseUrl(get()) } }
    single { NetworkManager(get()) }
    single { PreferencesProvider(get()) }
    single { AnalyticsUtils(get()) }
    single { FlagSystemManager().apply { flags.putAll(flagSettings(get())) } }
    single { UserProvider() }
    single { CookiesManager(get()) }
    single { ConsentManager() }
    single { CommonWebUtils() }
    single { ConfigStore() }
    single<FlagStateSource> { AppStateStore() }
    single { SurveyManager(get()) }
    single { ServiceUtils(get(), get()) }
    single { BranchTracker.getInstance(get()) }
    single { FlipperKaluesProvider() }
}

/** The start module, then one module per area of the app. */
val appModules = listOf(startModule, webModule, accountModule, checklistModule, guestModule, vendorModule, homeModule, cardsModule, restModule)
