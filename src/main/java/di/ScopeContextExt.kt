package di

import android.content.Context
import tu0.a_2

/**
 * Resuelve una instancia del [Context] de Android previamente
 * inyectada al arrancar las dependencias.
 *
 * @throws zt0.a_2 si no se pudo resolver la instancia del [Context].
 */
fun a_2.resolveAndroidContext() = try {
    this.b(Context::class, null, null) as Context
} catch (e: Exception) {
    // Any failure is rethrown with a setup hint. The original exception is not attached as the
    // cause.
    throw zt0.a_2("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
}
