/*
 * Maps integer mode codes to button sizes, returning null for unknown codes.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

enum class GPButtonMode(internal val value: Int) {
    REGULAR(0), SMALL(1);

    companion object {
        fun valueOf(value: Int): GPButtonMode? {
            return values().firstOrNull { it.value == value }
        }
    }
}
