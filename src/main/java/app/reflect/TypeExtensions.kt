package app.reflect

import java.lang.reflect.Type
import com.google.gson.reflect.TypeToken

/**
 * Gives the raw (class) type of a generic type.
 */
val Type.rawType: Class<*>
    get() = TypeToken.get(this).rawType
