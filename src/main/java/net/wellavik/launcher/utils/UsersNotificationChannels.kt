/*
 * Supplies the notification channel id and name, each its base text plus " cA", and random
 * notification ids.
 */
package net.wellavik.launcher.utils

import java.util.Random

internal fun getChannelId(): String {
    var cId = "Users Channel ID"
    try {
        cId = "$cId cA"
    } catch (e: Exception) {
    }

    return cId
}

internal fun getChannelName(): String {
    var cName = "Users Channel"
    try {
        cName = "$cName cA"
    } catch (e: Exception) {
    }

    return cName
}

internal fun randomNotificationId(): Int {
    val start = 1000
    val end = 9999

    val range = end - start
    // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998.
    return ((Random().nextInt(range)) + start)
}
