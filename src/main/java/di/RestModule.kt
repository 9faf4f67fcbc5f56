/*
 * Wires the remote flag data source, the tracking libraries, the update check and the tools stats
 * repository.
 */
package di

import app.flipper.RemoteFlipperDataSource
import app.flipper.RemoteFlipperDataSourceImpl
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.EndpointsConfig
import org.koin.dsl.module
import quanelix.QuaneLixRepository
import quanelix.QuaneLixRepositoryImpl
import service.ToolsStatsService
import trackinglibraries.AppsFlyerTrackingLibrary
import trackinglibraries.ComscoreTrackingLibrary
import trackinglibraries.FacebookTrackingLibrary
import trackinglibraries.FirebaseTrackingLibrary
import updateapp.UpdateGate
import updateapp.UpdateGateImpl
import updateappdata.UpdateAppRepository
import user.UserProvider

/**
 * Exists only as a receiver for with(Fields), bringing Converter's members into scope for the
 * error-to-map conversion.
 */
private object Fields : Converter

val restModule = module {
    single<RemoteFlipperDataSource> {
        val user = get<UserProvider>()
        val analytics = get<AnalyticsUtils>()
        // The session and user are read on each call, and the user bucket id is null when the user
        // id is empty. Error events are tracked under error.key with the key entry removed from
        // the fields, so it is not sent twice.
        RemoteFlipperDataSourceImpl(
            httpClient = get(),
            baseUrl = get<EndpointsConfig>().getFlipperApiUrl(),
            sessionBucketingIdProvider = { user.getSession().guid },
            userBucketingIdProvider = { user.getUser().userId.takeIf { it.isNotEmpty() } },
            trackInAnalytics = { analytics.trackInWebView(it) },
            trackInNativeError = { error -> analytics.track(error.key, with(Fields) { error.toFieldMap() - "key" }) },
            trackInNativeOk = { event, data -> analytics.track(event, data) },
        )
    }
    single { AppsFlyerTrackingLibrary(get()) }
    single { ComscoreTrackingLibrary() }
    single { FacebookTrackingLibrary() }
    single { FirebaseTrackingLibrary(get()) }
    // UpdateAppRepository is built inline, and only UpdateGateImpl holds it.
    single<UpdateGate> { UpdateGateImpl(UpdateAppRepository(get())) }
    single<QuaneLixRepository> {
        QuaneLixRepositoryImpl(get<HttpClient>()
            .create(ToolsStatsService::class.java, get<EndpointsConfig>().getToolsApiUrl()))
    }
}
