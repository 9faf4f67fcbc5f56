package movetablemodel

import com.bravatec.android.lib.base.classes.ErrorResponse
import java.io.Serializable

/** The event's guests (the selected ones are moved) and its tables. */
data class MoveTableInput(val eventId: Int, val guests: List<Guest>, val tables: List<Table>) : Serializable {
    data class Guest(val id: Int, val selected: Boolean, val tableId: Int?) : Serializable
    data class Table(val id: Int, val name: String, val size: Int) : Serializable
}

sealed class MoveTableErrors : ErrorResponse() {
    class Remote(override val cause: Throwable?) : MoveTableErrors()
    /** No table was selected. */
    class Unknown : MoveTableErrors()
}
