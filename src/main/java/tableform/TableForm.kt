package tableform

import com.bravatec.android.lib.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo

sealed class TableFormError : ErrorResponse() {
    /** The name is shorter than three characters. */
    class InvalidName : TableFormError()
    /** [size] seats are fewer than the [numGuests] guests already at the table. */
    class NotEnoughSeats(val numGuests: Int, val size: Int) : TableFormError()
    class LoadTable(override val cause: Throwable?) : TableFormError()
    class SaveTable(override val cause: Throwable?) : TableFormError()
    class DeleteTable(override val cause: Throwable?) : TableFormError()
}

sealed class TableFormState {
    class Loaded(val table: TableInfo) : TableFormState()
    class Saved(val table: GuestTable) : TableFormState()
    object Deleted : TableFormState()
}
