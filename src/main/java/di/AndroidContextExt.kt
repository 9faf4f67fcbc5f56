package di

import android.app.Application
import android.content.Context
import hu0.b_2
import kotlin.reflect.KClass

/**
 * Declara el [Context] Android como singleton en un módulo y retorna el [b_2].
 *
 * Si el contexto es un [Application], se enlaza también como [Context].
 *
 * @param[androidContext] [Context] Android que se declara.
 */
fun b_2.androidContext(androidContext: Context): b_2 {
    // The INFO message is only written when the INFO level is enabled.
    if (b().c().b(ou0.b_2.INFO)) {
        val logger = b().c()
        if (logger.b(ou0.b_2.INFO)) logger.a(ou0.b_2.INFO, "[init] declare Android Context")
    }
    // An Application is registered under both Context and Application; any other Context is
    // registered only under Context.
    if (androidContext is Application) {
        val module = uu0.b_2.b {
            val definition: tu0.a_2.(qu0.a_2) -> Application = { androidContext }
            val beanDefinition = ku0.a_2(
                su0.c_2.e.a(),
                Application::class,
                null,
                definition,
                ku0.d_2.Singleton,
                emptyList(),
            )
            val factory = nu0.d_2(beanDefinition)
            this.f(factory)
            if (this.e()) {
                this.g(factory)
            }
            // Binds the same singleton factory to Context and Application as well, so either type
            // resolves to the one instance.
            uu0.a_2.b(ku0.e_2(this, factory), arrayOf<KClass<*>>(Context::class, Application::class))
        }
        b().f(listOf(module))
    } else {
        val module = uu0.b_2.b {
            val definition: tu0.a_2.(qu0.a_2) -> Context = { androidContext }
            val beanDefinition = ku0.a_2(
                su0.c_2.e.a(),
                Context::class,
                null,
                definition,
                ku0.d_2.Singleton,
                emptyList(),
            )
            val factory = nu0.d_2(beanDefinition)
            this.f(factory)
            if (this.e()) {
                this.g(factory)
            }
            // Only the Context type is bound here, so asking for Application will not resolve to
            // this instance.
            ku0.e_2(this, factory)
        }
        b().f(listOf(module))
    }
    // Returns the receiver so configuration calls can be chained.
    return this
}

/**
 * Configura el logger de Android con el nivel indicado.
 *
 * @param[level] [ou0.b_2] nivel de log.
 */
fun b_2.androidLogger(level: ou0.b_2 = ou0.b_2.INFO): b_2 {
    // Replaces the logger with one at the given level, which defaults to INFO.
    b().g(cu0.a_2(level))
    return this
}
