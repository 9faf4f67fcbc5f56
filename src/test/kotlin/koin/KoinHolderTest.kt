/*
 * Checks the Koin helpers: a ScopedKoinHolder reaches the global Koin and injects from it, a scope
 * resolves the app as its Android context, and the androidContext and androidLogger extensions
 * declare the context and the logger.
 */
package koin

import android.app.Application
import android.content.Context
import chatbot.ChatStatusManager
import di.androidContext
import di.androidLogger
import di.resolveAndroidContext
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.android.error.MissingAndroidContextException
import org.koin.android.logger.AndroidLogger
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication
import testing.AppTest

@OptIn(KoinInternalApi::class)
class KoinHolderTest : AppTest() {

    @Test
    fun `holders reach the app's Koin, and the Android context is declared and resolved`() {
        val holder = object : ScopedKoinHolder {
            val status: ChatStatusManager by inject()
            // Resolves from the root scope of the holder's Koin.
            override fun getScope(): Scope = koin.scopeRegistry.rootScope
        }
        assertSame(GlobalContext.get(), holder.koin)
        assertSame(get<ChatStatusManager>(), holder.status)
        assertSame(app, holder.getScope().resolveAndroidContext())

        val forApp = koinApplication { androidLogger().androidContext(app) }.koin
        // Given the Application, one instance answers for both Context and Application.
        assertSame(forApp.get<Context>(), forApp.get<Application>())
        assertTrue(forApp.logger is AndroidLogger)
        // Given a plain Context no Application is declared, and with no context at all resolving
        // one throws MissingAndroidContextException.
        val forActivityContext = koinApplication { androidContext(app.baseContext) }.koin
        assertTrue(forActivityContext.getOrNull<Application>() == null)
        assertTrue(runCatching { koinApplication { }.koin.scopeRegistry.rootScope.resolveAndroidContext() }
            .exceptionOrNull() is MissingAndroidContextException)
    }
}
