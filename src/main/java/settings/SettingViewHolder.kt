package settings

import android.view.View

/** A row of the event settings. */
open class SettingViewHolder(val view: View?)
