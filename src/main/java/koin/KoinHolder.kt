package koin

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

/**
 * Interface that defines an object that contains a reference to the default koin instance.
 */
interface KoinHolder {

    /**
     * The getter has no backing field, so the instance is looked up again on every access.
     */
    val koin: Koin
        get() = KoinPlatformTools.defaultContext().get()
}
