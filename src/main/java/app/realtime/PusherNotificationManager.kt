/*
 * Turns a realtime payload into a system notification. The payload is parsed as JSON where
 * possible and a channel is registered. The title and text then come from the JSON, or else from
 * the app name and the raw payload.
 */
package app.realtime

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import net.wellavik.launcher.R
import net.wellavik.launcher.utils.getChannelId
import net.wellavik.launcher.utils.getChannelName
import net.wellavik.launcher.utils.randomNotificationId
import org.json.JSONObject

/**
 * Shows a chat message that arrived on the realtime channel as a notification. [data] is the
 * message's JSON ({"title": …, "message": …}) or its plain text.
 */
class PusherNotificationManager {

    fun showNotification(context: Context, data: String?) {
        if (data.isNullOrEmpty()) return
        // Text that is not a JSON object gives null here. For a JSON object, optString returns an
        // empty string for a missing key, so the app-name and raw-text fallbacks apply only to
        // non-JSON text.
        val json = runCatching { JSONObject(data) }.getOrNull()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(context, getChannelId())
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(json?.optString("title") ?: context.getString(R.string.app_name))
            .setContentText(json?.optString("message") ?: data)
            .setAutoCancel(true)
            .build()
        manager.notify(randomNotificationId(), notification)
    }
}
