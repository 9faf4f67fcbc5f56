/*
 * Lays out guest-list screens in code. onCreateView wraps one vertical column in a ScrollView, and
 * subclasses fill it from onViewCreated with the line, field and button helpers. Each helper
 * appends its view to the column, so views appear in the order the calls are made. clear empties
 * the column so a screen can be redrawn, and open and close move between screens through the
 * parent fragment manager's back stack.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.wellavik.launcher.R

/** A plain guest-list screen: a scrolling column of lines, fields and buttons. */
abstract class GuestScreen : Fragment() {

    /**
     * Assigned in onCreateView, and every helper adds to it, so the helpers can only be called
     * once the view exists.
     */
    protected lateinit var column: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
            addView(column)
        }

    protected fun clear() = column.removeAllViews()

    /**
     * Returns the added TextView so a caller can keep it and change its text later, as the status
     * lines of the subclasses do.
     */
    protected fun line(text: String): TextView = TextView(requireContext()).apply { this.text = text }.also(column::addView)

    protected fun line(@StringRes text: Int, vararg args: Any?): TextView = line(getString(text, *args))

    protected fun button(text: String, onClick: () -> Unit): Button =
        Button(requireContext()).apply { this.text = text; setOnClickListener { onClick() } }.also(column::addView)

    protected fun button(@StringRes text: Int, onClick: () -> Unit): Button = button(getString(text), onClick)

    protected fun field(@StringRes hint: Int, value: String = ""): EditText =
        EditText(requireContext()).apply { setHint(hint); setText(value) }.also(column::addView)

    /** Shows [screen] over this one, in the same container. */
    protected fun open(screen: Fragment) =
        parentFragmentManager.beginTransaction().replace(id, screen).addToBackStack(null).commit()

    /**
     * Pops the back stack entry that open or openGuestScreen pushed, which returns to the screen
     * underneath.
     */
    protected fun close() = parentFragmentManager.popBackStack()
}

/** Shows a guest-list screen in the main activity's container, over what it shows. */
fun FragmentActivity.openGuestScreen(screen: Fragment) =
    supportFragmentManager.beginTransaction().replace(R.id.main_container, screen).addToBackStack(null).commit()
