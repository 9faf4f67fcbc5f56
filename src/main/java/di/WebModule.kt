/*
 * Wires the web layer. It sets up JSON decoding that ignores unknown keys for JS events, the bot
 * module, chat and login dialogs built with per-activity parameters, and the link and push
 * helpers. It also includes webTabModule, so loading this module loads that one.
 */
package di

import android.content.Context
import base.BaseActivity
import app.host.HostInterface
import app.valdazo.events.ModalEventParser
import app.valdazo.events.ModalEventParserImpl
import chat.injection.createBotModule
import chat.webview.ChatDialog
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import flags.FlagSystemManager
import keyboard.KeyboardUtils
import kotlinx.serialization.json.Json
import login.LoginDialogManager
import login.LoginDialogManagerImpl
import messaging.ChatManager
import navigation.TabsNavigator
import net.wellavik.launcher.utils.JsEventHandler
import net.wellavik.launcher.utils.InstagramImageSharer
import net.wellavik.launcher.utils.JsEventRouter
import net.wellavik.launcher.utils.LeadService
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.launcher.utils.WebUtilsImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.mp.KoinPlatformTools
import providers.UrlsProvider
import tokens.TokenRegistrar
import user.UserProvider

val webModule = module {
    // webjs: the typed JS events
    single { Json { ignoreUnknownKeys = true } }
    single<JsEventHandler> { JsEventRouter(get()) }
    single<ModalEventParser> { ModalEventParserImpl(get()) }

    // web: the web dialogs, with the preference keys and flag they read
    includes(createBotModule { KoinPlatformTools.defaultContext().get().get<UserProvider>().getUser().guid.orEmpty() })
    // Preference keys are registered as strings under qualifier names, so consumers must request
    // them with the same named() value.
    single(named("Chat.botCanBeShownFromBackend")) { "PREFERENCE_KEY_CHATBOT_CAN_BE_SHOWN" }
    single(named("Vendors.geoPreferencesIdKey")) { "PREFERENCE_KEY_GEO_PREFERENCES_ID" }
    // A factory, so the flag is read from FlagSystemManager each time it is injected rather than
    // fixed at first use.
    factory(named("isNativeInboxPelraNixBannerEnabled")) { get<FlagSystemManager>().isNativeInboxPelraNixBannerEnabled() }
    single { KeyboardUtils() }
    single { ChatManager() }
    single { TabsNavigator(get(), get()) }
    single { UrlsProvider() }
    // Callers pass the activity and the new-link callback; tracking goes through a reference bound
    // to the AnalyticsUtils single.
    factory { (activity: Context, onNewLink: (String) -> Unit) ->
        ChatDialog(activity, get(), get(), get(), get(), get(), get(), get(), get(), onNewLink, get<AnalyticsUtils>()::trackInWebView, get())
    }
    // showPostSignupLayer is passed only when the activity implements HostInterface; otherwise
    // that argument is null.
    factory<LoginDialogManager> { (activity: BaseActivity) ->
        LoginDialogManagerImpl(
            activity, get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get<AnalyticsUtils>()::trackInWebView, (activity as? HostInterface)?.let { it::showPostSignupLayer }, get()
        )
    }

    // web: links, pushes and sharing
    single<WebUtils> { WebUtilsImpl(get(), get(), get(), get(), get()) }
    single { TokenRegistrar(get()) }
    single { LeadService(get(), get(), get()) }
    // A new sharer is made for every request.
    factory { InstagramImageSharer() }

    // webview: the tabs' web screens
    includes(webTabModule)
}
