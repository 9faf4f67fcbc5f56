package di

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope

/**
 * Resuelve una instancia del [Context] de Android previamente
 * inyectada al arrancar las dependencias.
 *
 * @throws MissingAndroidContextException si no se pudo resolver la instancia del [Context].
 */
fun Scope.resolveAndroidContext() = try {
    this.get<Context>(Context::class, null, null)
} catch (e: Exception) {
    // Any failure is rethrown with a setup hint. The original exception is not attached as the
    // cause.
    throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
}
