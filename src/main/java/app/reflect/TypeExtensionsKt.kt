package app.reflect

import java.lang.reflect.Type
import app.reflect.y_2

/**
 * Gives the raw (class) type of a generic type.
 */
val Type.rawType: Class<*>
    get() = y_2.g(this)
