package app.guestlist.table

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable

/**
 * Contract for the table form screen. Results of load, save and delete arrive through the LiveData
 * from getViewState, not as return values.
 */
interface TableFormView {

    /**
     * Get table configuration screen view state.
     *
     * @return the view state.
     */
    fun getViewState(): LiveData<ViewState>

    /**
     * Load table information.
     */
    fun loadTableInfo()

    /**
     * Save table.
     *
     * @param name table name.
     * @param size table size.
     */
    fun saveTable(name: String, size: Int)

    /**
     * Delete table.
     */
    fun deleteTable()

    /**
     * Set table type.
     *
     * @param type table type.
     */
    fun setTableType(type: GuestTable.Type)
}
