package common

import androidx.appcompat.app.ActionBar

/** A screen that keeps the action bar its activity hands it. */
interface ActionBarHolder {
    fun getActionBar(): ActionBar?
    fun setSupportActionBar(actionBar: ActionBar?)
}
