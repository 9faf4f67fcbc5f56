// STAND-IN for the comScore analytics SDK (an audience-measurement service; served as
// com.comscore:android-analytics, but its configuration lives in an Android native library that
// the JVM can't load): it keeps the persistent labels that the SDK would send with every
// measurement, and measures nothing.
package com.comscore

object Analytics {

    private val configuration = Configuration()

    @JvmStatic
    fun getConfiguration(): Configuration = configuration
}

class Configuration {

    val persistentLabels: MutableMap<String, String> = mutableMapOf()

    fun setPersistentLabel(name: String, value: String) {
        persistentLabels[name] = value
    }
}
