// STAND-IN for the Facebook SDK's settings (an ad-tracking service; served as
// com.facebook.android:facebook-core, but it needs the app's Facebook app id and starts its own
// tracking): it keeps the two privacy switches the app sets, and sends nothing.
package com.facebook

object FacebookSdk {

    private var autoLogAppEvents = true
    private var advertiserIdCollection = true

    @JvmStatic
    fun setAutoLogAppEventsEnabled(flag: Boolean) {
        autoLogAppEvents = flag
    }

    @JvmStatic
    fun getAutoLogAppEventsEnabled(): Boolean = autoLogAppEvents

    @JvmStatic
    fun setAdvertiserIDCollectionEnabled(flag: Boolean) {
        advertiserIdCollection = flag
    }

    @JvmStatic
    fun getAdvertiserIDCollectionEnabled(): Boolean = advertiserIdCollection
}
