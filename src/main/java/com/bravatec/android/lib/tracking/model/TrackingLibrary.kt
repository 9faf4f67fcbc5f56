package com.bravatec.android.lib.tracking.model

/** An analytics library the app reports events to. */
fun interface TrackingLibrary {
    fun track(event: String)
}
