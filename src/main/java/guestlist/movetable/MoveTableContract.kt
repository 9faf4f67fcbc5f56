/*
 * Defines the move-table screen contract: callers select or clear one table, request moving the
 * guests to it, and observe the resulting view states.
 */
package guestlist.movetable

import com.bravatec.android.lib.base.classes.ViewState
import disposable.DisposableOwner
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import io.reactivex.rxjava3.core.Observable

interface MoveTableContract : DisposableOwner {
    val viewState: Observable<ViewState>
    fun getGuestTableInfo(): GuestTableInfo
    fun selectTable(tableId: Int)
    fun clearSelectedTable()
    fun moveToTable()
}
