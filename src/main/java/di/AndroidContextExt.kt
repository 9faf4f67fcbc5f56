package di

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass
import org.koin.android.logger.AndroidLogger
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Declara el [Context] Android como singleton en un módulo y retorna el [KoinApplication].
 *
 * Si el contexto es un [Application], se enlaza también como [Context].
 *
 * @param[androidContext] [Context] Android que se declara.
 */
@OptIn(KoinInternalApi::class)
fun KoinApplication.androidContext(androidContext: Context): KoinApplication {
    // The INFO message is only written when the INFO level is enabled.
    if (koin.logger.isAt(Level.INFO)) {
        val logger = koin.logger
        if (logger.isAt(Level.INFO)) logger.display(Level.INFO, "[init] declare Android Context")
    }
    // An Application is registered under both Context and Application; any other Context is
    // registered only under Context.
    if (androidContext is Application) {
        // Binds the same singleton to Context and Application as well, so either type resolves to
        // the one instance.
        val module = module {
            single<Application> { androidContext } binds arrayOf<KClass<*>>(Context::class, Application::class)
        }
        koin.loadModules(listOf(module))
    } else {
        // Only the Context type is bound here, so asking for Application will not resolve to
        // this instance.
        val module = module {
            single<Context> { androidContext }
        }
        koin.loadModules(listOf(module))
    }
    // Returns the receiver so configuration calls can be chained.
    return this
}

/**
 * Configura el logger de Android con el nivel indicado.
 *
 * @param[level] [Level] nivel de log.
 */
@OptIn(KoinInternalApi::class)
fun KoinApplication.androidLogger(level: Level = Level.INFO): KoinApplication {
    // Replaces the logger with one at the given level, which defaults to INFO.
    koin.setupLogger(AndroidLogger(level))
    return this
}
