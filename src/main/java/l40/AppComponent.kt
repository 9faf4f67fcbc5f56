/*
 * Declares the app-wide services the application hands out and starts Koin with the app's modules.
 * Implementers supply the getters; startDependencyInjection has a default body and must run before
 * anything resolves through Koin.
 */
package l40

import android.app.Application
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.EndpointsConfig
import di.androidContext
import di.appModules
import flags.FlagSystemManager
import net.wellavik.planner.cpp.FlipperKaluesProvider
import di.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import net.wellavik.core.core_domain_user.managers.CookiesManager
import user.UserProvider

/** The application's app-wide getters, and the start of dependency injection. */
interface AppComponent : KoinComponent {

    fun getUserProvider(): UserProvider

    fun getEndpointsConfig(): EndpointsConfig

    fun getWebViewPackageAndVersion(): String?

    fun getAnalyticsUtils(): AnalyticsUtils

    fun getFlagSystemManager(): FlagSystemManager

    fun getCookiesManager(): CookiesManager

    fun getNetworkManager(): NetworkManager

    fun getFlipperKaluesProvider(): FlipperKaluesProvider

    /**
     * startKoin may be called once per process; calling this again throws while Koin is running.
     */
    fun startDependencyInjection(application: Application) {
        startKoin {
            androidLogger()
            androidContext(application)
            modules(appModules)
        }
    }
}
