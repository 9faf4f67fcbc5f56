package com.bravatec.android.lib.design_system.classes

/** A component's colour theme; value is the integer of the componentTheme XML attribute. */
enum class ComponentTheme(val value: Int) {
    ACCENT(0), PRIMARY(1), SECONDARY(2);

    companion object {
        /** Null for integers with no theme, such as -1. */
        fun valueOf(value: Int): ComponentTheme? = values().firstOrNull { it.value == value }
    }
}
