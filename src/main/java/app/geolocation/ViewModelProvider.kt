/*
 * Resolves WebViewViewModel through Koin. The store owner and creation extras come from providers
 * that are read when it is invoked, not when it is constructed.
 */
package app.geolocation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.webview.host.WebViewViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> Any?,
    private val extrasProvider: (() -> Any?)?,
    private val parametersProvider: ParametersDefinition?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The provider must return a ViewModelStoreOwner, or this cast throws.
        val storeOwner = storeOwnerProvider.invoke() as ViewModelStoreOwner
        val viewModelStore = storeOwner.viewModelStore
        // The optional provider's extras are used first; when it is absent or returns null, the
        // fragment's default creation extras are used.
        val extras = extrasProvider?.invoke() as CreationExtras?
        val creationExtras = (extras ?: fragment.getDefaultViewModelCreationExtras())
        val koin = fragment.getKoinScope()
        // No key is passed, so the view model is stored under the default key for its class.
        return resolveViewModel(
            WebViewViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            koin,
            parametersProvider
        )
    }
}
