// STAND-IN for the sticky-headers library (com.jay.widget, JitPack only, not served): the adapter's
// contract that says which rows are headers. The stand-in layout manager lays the rows out plainly.
package com.jay.widget

interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean
}
