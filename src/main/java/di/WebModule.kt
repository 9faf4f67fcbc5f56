package di

import app.valdazo.events.ModalEventParser
import app.valdazo.events.ModalEventParserImpl
import kotlinx.serialization.json.Json
import net.wellavik.launcher.utils.JsEventHandler
import net.wellavik.launcher.utils.JsEventRouter
import org.koin.dsl.module

val webModule = module {
    // webjs: the typed JS events
    single { Json { ignoreUnknownKeys = true } }
    single<JsEventHandler> { JsEventRouter(get()) }
    single<ModalEventParser> { ModalEventParserImpl(get()) }
}
