package koin

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [T] from the holder's Koin on first access. */
inline fun <reified T : Any> KoinHolder.inject(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null,
): Lazy<T> = lazy { koin.get<T>(qualifier, parameters) }
