/*
 * Binds the countdown's time-units layout: the married label, plus a value and a word TextView for
 * each of days, hours, minutes and seconds. bind finds each view under the root by id, and any
 * missing id throws through !!, so the layout must contain all nine views.
 */
package app.countdown.databinding

import android.view.View
import android.widget.TextView
import net.wellavik.launcher.R

/** The views of layout/countdown_time_units: the married label and each unit's value and its word. */
class TimeUnitsBinding private constructor(
    val root: View,
    val married: TextView,
    val daysValue: TextView,
    val daysCopy: TextView,
    val hoursValue: TextView,
    val hoursCopy: TextView,
    val minutesValue: TextView,
    val minutesCopy: TextView,
    val secondsValue: TextView,
    val secondsCopy: TextView,
) {

    companion object {

        /**
         * The lookups happen once, here, and the binding keeps the references for its whole life.
         */
        fun bind(root: View) = TimeUnitsBinding(
            root,
            root.findViewById(R.id.married)!!,
            root.findViewById(R.id.days_value)!!,
            root.findViewById(R.id.days_copy)!!,
            root.findViewById(R.id.hours_value)!!,
            root.findViewById(R.id.hours_copy)!!,
            root.findViewById(R.id.minutes_value)!!,
            root.findViewById(R.id.minutes_copy)!!,
            root.findViewById(R.id.seconds_value)!!,
            root.findViewById(R.id.seconds_copy)!!,
        )
    }
}
