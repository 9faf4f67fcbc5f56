package koin

import hu0.a_2
import wu0.b_2

/**
 * Interface that defines an object that contains a reference to the default koin instance.
 */
interface KoinHolder {

    /**
     * The getter has no backing field, so the instance is looked up again on every access.
     */
    val koin: a_2
        get() = b_2.a().get()
}
