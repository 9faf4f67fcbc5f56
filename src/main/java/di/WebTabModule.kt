/*
 * Wires the tab web screens and the host services around them. Each WebViewViewModel is built from
 * WebViewArgs passed by the caller. Its UrlHandler's fragment, cast to WebViewFragment, feeds a
 * set of small reader and setter helpers, and fresh utility objects are made for each view model.
 * The host services below are singles shared by every tab.
 */
package di

import android.content.Intent
import androidx.fragment.app.Fragment
import app.external.ExternalAppLauncher
import app.geolocation.BackForwardListGetter
import app.geolocation.CanGoBackChecker
import app.geolocation.CurrentTabPositionGetter
import app.geolocation.CurrentUrlGetter
import app.geolocation.GeoLocationController
import app.geolocation.IsMenuOpenChecker
import app.geolocation.IsSessionInactiveChecker
import app.geolocation.IsCurrentScreenChecker
import app.geolocation.IsCurrentWebViewChecker
import app.geolocation.IsHomeChecker
import app.geolocation.RefreshEnabledSetter
import app.geolocation.LauncherCanGoBackGetter
import app.geolocation.UrlTransitionChecker
import app.geolocation.WebViewFragment
import app.geolocation.WebViewHelper
import app.host.HostInterface
import app.realtime.PusherNotificationManager
import app.realtime.PusherPreferences
import app.settings.AppSettings
import app.sharedevents.SharedEventsViewModel
import app.urlhandling.UrlHandler
import app.webview.host.WebViewViewModel
import app.webviewmodel.WebViewArgs
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.EndpointsConfig
import interactors.GalleryInteractor
import jsinterface.JsInterfaceManager
import navigation.Navigator
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionItemManager
import net.wellavik.launcher.utils.DeviceUtils
import net.wellavik.launcher.utils.UreqUtils
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookies
import org.koin.android.ext.koin.androidContext
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import stubs.RecordingPusherClient
import yw.DeepLinkTracker

/** The tabs' web screens: their view model, its helpers, and the host's services they use. */
val webTabModule = module {
    // One view model per tab screen: the screen's callbacks come in its WebViewArgs, and the
    // helpers of app.geolocation read the screen (the fragment of its UrlHandler) for the rest.
    viewModel { parameters ->
        val args = parameters.get<WebViewArgs>()
        // The cast throws ClassCastException if the UrlHandler was made for a fragment that is not
        // a WebViewFragment, so only WebViewFragment screens can use this definition.
        val fragment = args.urlHandler.fragment as WebViewFragment
        // Arguments are positional: the args fields, a new JsInterfaceManager, injected values,
        // new UreqUtils and UrlUtils, then one helper per fragment query; the whole args object is
        // passed again last.
        WebViewViewModel(
            args.url, args.position, args.fromNative, args.fromPlanningTools, JsInterfaceManager(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), UreqUtils(), UrlUtils(),
            get(), get(), get(), NavBarActionItemManager(fragment.requireContext()),
            CurrentUrlGetter(fragment), CanGoBackChecker(fragment), BackForwardListGetter(fragment), IsCurrentScreenChecker(fragment),
            IsCurrentWebViewChecker(fragment), IsMenuOpenChecker(fragment), IsSessionInactiveChecker(fragment), RefreshEnabledSetter(fragment),
            CurrentTabPositionGetter(fragment), UrlTransitionChecker(fragment), LauncherCanGoBackGetter(fragment), IsHomeChecker(fragment),
            args
        )
    }
    factory { (fragment: Fragment) -> UrlHandler(fragment) }
    // getOrNull() gives null when the caller passed no parameter, so DeviceUtils can be requested
    // with or without one.
    factory { parameters -> DeviceUtils(parameters.getOrNull()) }
    single {
        // Index 1 requires main_tab_paths to hold at least two entries. The path is joined to the
        // base URL with no separator added, so a base URL ending in a slash must be paired with a
        // path that has no leading slash.
        val vendorsTabPath = androidContext().resources.getStringArray(R.array.main_tab_paths)[1]
        GeoLocationController(androidContext(), get(), get<EndpointsConfig>().getBaseUrl() + vendorsTabPath, get(), get())
    }
    single { Navigator() }
    single { ExternalAppLauncher() }
    single { PusherPreferences(get()) }
    single { PusherNotificationManager() }
    single { SharedEventsViewModel() }
    single { AppSettings(get()) }
    single { WebViewHelper() }
    single { AnalyticsLogger(get()) }
    // A one-element list whose single TrackingLibrary forwards its argument to
    // AnalyticsUtils.track.
    single<List<TrackingLibrary>> {
        val analyticsUtils = get<AnalyticsUtils>()
        listOf(TrackingLibrary { analyticsUtils.track(it) })
    }
    single { PlannerDeepNavigationController() }
    single { DeepLinkTracker() }
    single { OnboardingCookies() }
    single<HostInterface.PusherClient> { RecordingPusherClient() }

    // The in-app browser the embedded pages open their links in, and the gallery's pages.
    factory(named("externalActivityIntent")) { Intent(androidContext(), ExternalActivity::class.java) }
    // The backslash escapes the dollar, so the key is the literal text with a dollar sign rather
    // than a string template.
    single(named("externalActivityIntentExtraUrl")) { "ExternalActivity\$Url" }
    single { GalleryInteractor() }
}
