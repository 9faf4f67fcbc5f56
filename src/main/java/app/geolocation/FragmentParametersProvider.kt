/*
 * Builds a Koin parameter holder that carries only the fragment, for definitions that take it as
 * an argument.
 */
package app.geolocation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class FragmentParametersProvider(
    private val fragment: WebViewFragment,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder =
        parametersOf(fragment)
}
