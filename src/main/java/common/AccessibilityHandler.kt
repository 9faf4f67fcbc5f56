package common

import android.view.View
import android.view.accessibility.AccessibilityEvent

/** Moves the screen reader's focus and tells it what changed. */
interface AccessibilityHandler {

    fun focusForAccessibility(view: View) {
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /** Announces "[title] [state]", e.g. "Planning tools expanded". */
    fun announceMenuState(view: View, title: String?, state: String) {
        view.announceForAccessibility(listOfNotNull(title, state).joinToString(" "))
    }
}
