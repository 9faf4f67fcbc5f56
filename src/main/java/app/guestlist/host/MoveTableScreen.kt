/*
 * Seats the guests given in the MoveTableInput argument at a table. The view model's table info is
 * drawn once: a button for each available table and a plain line for each unavailable one, each
 * with its free seats. Tapping a table only records it in the view model, and the move button
 * starts the move. The view model's Rx state stream then shows progress, closes the screen on
 * success or shows an error.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.movetable.MoveTableViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import movetablemodel.MoveTableInput
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Seats the checked guests: the tables with enough free seats can be chosen, the others are listed. */
class MoveTableScreen : GuestScreen() {

    @Suppress("DEPRECATION") private val input get() = requireArguments().getSerializable("input") as MoveTableInput

    private val viewModel: MoveTableViewModel by viewModel(parameters = { parametersOf(input) })
    private var states: Disposable? = null
    /**
     * Set after the table buttons are added but before any of them can be tapped, so their click
     * handlers can write to it.
     */
    private lateinit var status: TextView

    companion object {
        fun create(input: MoveTableInput) = MoveTableScreen().apply { arguments = bundleOf("input" to input) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = viewModel.getGuestTableInfo()
        line(R.string.guest_seat_guests, info.numGuests)
        info.available.forEach { table ->
            button("${table.name} (${table.availableSites})") {
                viewModel.selectTable(table.id)
                status.text = getString(R.string.guest_selected, table.name)
            }
        }
        info.unavailable.forEach { line("${it.name} (${it.availableSites})") }
        status = line("")
        button(R.string.guest_clear) { viewModel.clearSelectedTable(); status.text = "" }
        button(R.string.guest_move) { viewModel.moveToTable() }
        states = viewModel.viewState.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                is ViewState.Loading -> status.setText(R.string.guest_loading)
                is ViewState.Content<*> -> close()
                else -> status.setText(R.string.guest_error)
            }
        }
    }

    override fun onDestroyView() {
        // Ends the subscription together with the view, because its handler writes to this view's
        // status line and can call close.
        states?.dispose()
        super.onDestroyView()
    }
}
