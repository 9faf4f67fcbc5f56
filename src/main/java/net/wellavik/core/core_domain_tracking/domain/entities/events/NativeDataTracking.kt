package net.wellavik.core.core_domain_tracking.domain.entities.events

/** Tracking a response carries: JavaScript to run in the tracking web view. */
data class NativeDataTracking(val javascript: String?)
