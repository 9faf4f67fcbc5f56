/*
 * Edits one table of an event, or adds one when no table id is given. Its view model is built from
 * the event id, table id and guest count. Loading the table info draws the form, and saving or
 * deleting closes the screen. An error is shown in the status line, with its own text for a short
 * name or for too few seats. The type buttons only pass the chosen shape to the view model; the
 * name and size are read from the fields when save is tapped.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.guestlist.table.TableFormViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import tableform.TableFormError
import tableform.TableFormState

/** A table's form: name, seats and shape; saving adds it (no table id) or edits it, and an edited one can be deleted. */
class TableFormScreen : GuestScreen() {

    private val eventId get() = requireArguments().getInt("eventId")
    /**
     * The untyped get keeps a missing id as null, which is what marks a new table; getInt would
     * give 0 instead.
     */
    @Suppress("DEPRECATION") private val tableId get() = requireArguments().get("tableId") as Int?
    @Suppress("DEPRECATION") private val numGuests get() = requireArguments().get("numGuests") as Int?

    private val viewModel: TableFormViewModel by viewModel(parameters = { parametersOf(eventId, tableId, numGuests) })
    private var status: TextView? = null

    companion object {
        fun create(eventId: Int, tableId: Int?, numGuests: Int?) = TableFormScreen().apply {
            arguments = bundleOf("eventId" to eventId, "tableId" to tableId, "numGuests" to numGuests)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status = line("")
        viewModel.getViewState().observe(viewLifecycleOwner) { onState(it) }
        viewModel.loadTableInfo()
    }

    private fun onState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> status?.setText(R.string.guest_loading)
            is ViewState.Content<*> -> when (val content = state.value) {
                is TableFormState.Loaded -> showForm(content.table)
                is TableFormState.Saved, TableFormState.Deleted -> close()
            }
            is ViewState.Error -> status?.text = when (val error = state.error) {
                is TableFormError.InvalidName -> getString(R.string.guest_table_name_short)
                is TableFormError.NotEnoughSeats -> getString(R.string.guest_table_seats, error.numGuests, error.size)
                else -> getString(R.string.guest_error)
            }
            else -> Unit
        }
    }

    private fun showForm(table: TableInfo) {
        clear()
        // Preselects the loaded table's type in the view model by matching its stored value; a
        // value that matches no type makes no call.
        GuestTable.Type.values().firstOrNull { it.value == table.type }?.let(viewModel::setTableType)
        val name = field(R.string.guest_table_name, table.name)
        val size = field(R.string.guest_table_size, table.size.toString())
        GuestTable.Type.values().forEach { type -> button(type.value) { viewModel.setTableType(type) } }
        status = line("")
        // A size that does not parse as an integer, such as an empty field or "12a", is sent as 0
        // rather than failing here.
        button(R.string.guest_save) { viewModel.saveTable(name.text.toString(), size.text.toString().toIntOrNull() ?: 0) }
        // Delete is offered only when an existing table is being edited.
        if (tableId != null) button(R.string.guest_delete) { viewModel.deleteTable() }
    }
}
