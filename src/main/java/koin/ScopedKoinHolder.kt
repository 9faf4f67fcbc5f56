package koin

import org.koin.core.scope.Scope

/**
 * Interface that defines an object that contains a reference to a koin scope and the default koin instance.
 */
interface ScopedKoinHolder : KoinHolder {

    /**
     * A reference to a koin scope.
     */
    fun getScope(): Scope
}
