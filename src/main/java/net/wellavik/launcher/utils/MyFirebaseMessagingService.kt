/*
 * Turns incoming Firebase data messages into system notifications, badge updates, lead handling
 * and heartbeat calls, and passes new registration tokens to AppsFlyer and the token registrar.
 * onMessageReceived drops uninstall-tracking pushes, then sends messages with a non-empty lead id
 * to onMessageReceivedLead and all others to onMessageReceivedDefault, which the lead path also
 * calls. The foreground flag, kept current by process lifecycle callbacks registered in onCreate,
 * decides whether a notification is shown. onMessageReceivedDefault picks one outcome per message:
 * nothing, a heartbeat call, an avatar notification loaded through Glide, or a plain notification
 * built by buildNotification and posted by showNotification.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import badge.BadgeCounter
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.R
import services.ServiceUtils
import timber.log.Timber
import tokens.TokenRegistrar

/**
 * Keys read from the push data map; a message that contains KEY_UNINSTALL_TRACKING is dropped
 * before any other key is read.
 */
private const val KEY_UNINSTALL_TRACKING = "af-uinstall-tracking"
private const val KEY_ID_LEAD = "I"
private const val KEY_TITLE = "title"
private const val KEY_MESSAGE = "message"
private const val KEY_URL_HIDE_BAR = "U"
private const val KEY_AVATAR = "A"
private const val KEY_SP = "SP"
private const val KEY_BADGE = "Badge"
/**
 * Preference key under which the device token for heartbeat calls is stored.
 */
private const val SHARED_PREFERENCES_TOKEN = "sharedPreferencesToken"

class MyFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver, KoinComponent {

    private val logTag: String = "PUSH_NOTIFICATIONS"

    private val tokenRegistrar: TokenRegistrar by inject()

    private val heartbeatClient: ServiceUtils by inject()
    private val leadService: LeadService by inject()
    private val preferences: PreferencesProvider by inject()

    /**
     * Starts false, so until a lifecycle event arrives the app is treated as being in the
     * background.
     */
    private var foreground: Boolean = false

    //region Badge logic
    private fun updateBadgeCount(count: Int) {
        // A count above zero sets the launcher badge, and zero or a negative count clears it; for
        // example "Badge" = "0" removes the badge.
        applicationContext?.let {
            if (count > 0) BadgeCounter.applyCount(applicationContext, count) else BadgeCounter.removeCount(applicationContext)
        }
    }
    //endregion

    //region Notification logic
    private fun buildNotification(title: String?, message: String?, url: String?, largeIcon: Bitmap?): Notification {
        // Only a non-empty url gets a tap action; without one, tapping the notification opens
        // nothing.
        val pIntent = if (url != null && !TextUtils.isEmpty(url)) createPendingIntent(url) else null

        // BigTextStyle lets a long message expand past one line.
        val style = NotificationCompat.BigTextStyle().bigText(message)

        return NotificationCompat.Builder(applicationContext, getChannelId())
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle(style)
            .setColor(applicationContext.color(R.color.notification_accent))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .apply {
                pIntent?.let { setContentIntent(it) }
                // Title, text and large icon are set only when present, so a message carrying just
                // a url still builds.
                if (!TextUtils.isEmpty(title)) setContentTitle(title)
                if (!TextUtils.isEmpty(message)) setContentText(message)
                if (largeIcon != null) setLargeIcon(largeIcon)
            }
            .build()
    }

    private fun createPendingIntent(textUrl: String): PendingIntent {
        // With SINGLE_TOP, a MainActivity already on top receives the URL extra through
        // onNewIntent instead of a new instance being started.
        val intent = Intent(this, MainActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            this.putExtra("URL", textUrl)
        }

        // The request code is part of a PendingIntent's identity, so differing values from
        // randomNotificationId() keep one notification's URL from replacing another's; ONE_SHOT
        // lets each intent fire once, and IMMUTABLE blocks changes by the sender's receiver.
        return PendingIntent.getActivity(this, randomNotificationId(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }
    //endregion

    override fun getKoin(): Koin = super<KoinComponent>.getKoin()

    override fun onCreate() {
        super.onCreate()
        // addObserver replays events up to the current state, so foreground becomes true at once
        // if the app is already started.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer keeps the process lifecycle from holding the destroyed service.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForegroundStart() {
        foreground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        foreground = false
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // Uninstall-tracking pushes end here and show nothing.
        val isUninstallTrack = data.containsKey(KEY_UNINSTALL_TRACKING)
        if (isUninstallTrack) return

        val idLead = if (data.containsKey(KEY_ID_LEAD)) {
            data.getValue(KEY_ID_LEAD)
        } else null

        // Missing keys read through getValue yield null instead of throwing
        val message = data.withDefault { null }
        // A non-empty lead id always takes the lead path, even in the foreground; any other
        // message is ignored while the app is in the foreground.
        if (idLead.hasLeadId()) {
            onMessageReceivedLead(message)
        } else {
            if (!foreground) {
                onMessageReceivedDefault(message)
            }
        }
    }

    /**
     * Called when the FCM registration token changes; the token is passed to AppsFlyer and registered.
     */
    override fun onNewToken(token: String) {
        //Sending device token to AppsFlyer
        if (!token.isNullOrEmpty()) {
            // An empty token is neither logged nor passed on.
            Timber.tag("DEVICE_TOKEN").d("Calling handleToken from onNewToken")
            AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
            tokenRegistrar.registerToken(token, heartbeatClient.deviceApi())
        }
    }

    /**
     * The title is not checked, so a message carrying only a title counts as empty and shows
     * nothing.
     */
    private fun hasNoPayload(message: String?, urlHideBar: String?, avatar: String?, sp: String?) =
            message == null && urlHideBar == null && avatar == null && sp == null

    /**
     * A lead id counts only when non-null and non-empty, so "I" mapped to "" goes to the default
     * path.
     */
    private fun String?.hasLeadId() = this != null && !TextUtils.isEmpty(this)

    /**
     * Expects a map built with withDefault, because getValue on a plain map throws
     * NoSuchElementException for a missing key.
     */
    private fun onMessageReceivedDefault(data: Map<String, String?>?) {
        Timber.tag("DEVICE_TOKEN").d("onMessageReceived")

        val title = data?.getValue(KEY_TITLE)
        val message = data?.getValue(KEY_MESSAGE)
        val urlHideBar = data?.getValue(KEY_URL_HIDE_BAR)
        val avatar = data?.getValue(KEY_AVATAR)
        val sp = data?.getValue(KEY_SP)
        // toBoolean is true only for "true" in any letter case; "1" gives false, and an empty or
        // missing value gives null.
        val spValue = if (!sp.isNullOrEmpty()) {
            sp.toBoolean()
        } else null

        //If there is no payload, we don't do anything
        if (hasNoPayload(message, urlHideBar, avatar, sp)) return

        Timber.tag(logTag).d("Title: $title")
        Timber.tag(logTag).d("Message: $message")
        Timber.tag(logTag).d("UrlHideBar: $urlHideBar")
        Timber.tag(logTag).d("Avatar: $avatar")

        //region "Don't do anything" Business logic
        //We do not want to show the notifications of the AppsFlyer uninstall tracking.
        if (data?.getValue(KEY_UNINSTALL_TRACKING) != null && data.getValue(KEY_UNINSTALL_TRACKING)?.compareTo("true") == 0) {
            return
        }
        //endregion

        //region SP notifications
        if (spValue != null && spValue) {
            // SP messages never show a notification, and without a stored token no heartbeat is
            // sent either.
            val deviceToken = preferences.getString(key = SHARED_PREFERENCES_TOKEN) ?: return
            // The heartbeat runs in a new IO scope, so this method returns before it finishes, and
            // a failure is only logged.
            CoroutineScope(Dispatchers.IO).launch {
                runCatching {
                    heartbeatClient.deviceApi().sendHeartbeat(deviceToken, "8.25.3")
                }.onSuccess {
                    Timber.tag(logTag).d("success heartbeat")
                }.onFailure {
                    Timber.tag(logTag).d("failure heartbeat")
                }
            }
            return
        }
        //endregion

        //region Avatar notifications
        //We check if we receive an avatar as notification, to display it
        if (!avatar.isNullOrEmpty()) {
            // Both outcomes end in showNotification, with the loaded bitmap as large icon or with
            // none, so a broken avatar URL still shows the text.
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    showNotification(title, message, urlHideBar, resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    showNotification(title, message, urlHideBar, null)
                }
            }

            // Glide must start loads into a target on the main thread, so the load is posted to
            // the main looper and runs only if applicationContext.isValid() still holds then.
            Handler(applicationContext.mainLooper).post {
                if (applicationContext.isValid() && !avatar.isNullOrEmpty()) {
                    Glide.with(applicationContext).asBitmap().load(avatar).placeholder(R.mipmap.ic_launcher).into(target)
                }
            }
            // Returning here stops the plain notification from also being shown, since the target
            // posts it later.
            return
        }
        //endregion

        //region Default notification
        showNotification(title, message, urlHideBar, null)
        //endregion
    }

    /**
     * Updates the badge, hands the lead URL to the lead service and shows the default
     * notification only if the app is not in foreground.
     */
    private fun onMessageReceivedLead(data: Map<String, String?>?) {
        val urlHideBar = data?.getValue(KEY_URL_HIDE_BAR)

        // The badge is applied whatever the foreground state is.
        applyBadge(data)

        // handleLead runs on the IO dispatcher apart from the notification, and receives null when
        // the message has no "U" value.
        CoroutineScope(Dispatchers.IO).launch {
            leadService.handleLead(this@MyFirebaseMessagingService, urlHideBar)
        }

        // In the background a lead message therefore gets both lead handling and the normal
        // notification path.
        if (!foreground) {
            onMessageReceivedDefault(data)
        }
    }

    private fun showNotification(title: String?, message: String?, url: String?, largeIcon: Bitmap?) {
        // When notifications are disabled, nothing is built or posted.
        if (areNotificationsEnabled()) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notification = buildNotification(title, message, url, largeIcon)

            notificationManager?.run {
                // Creating a channel whose id already exists keeps the user's settings for it, so
                // doing this before each notify keeps the channel present without resetting it.
                createNotificationChannel(NotificationChannel(getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_HIGH))
                // Posting with an id that is already showing replaces that notification.
                notify(randomNotificationId(), notification)
            }
        }
    }

    private fun applyBadge(data: Map<String, String?>?) {
        try {
            // A non-numeric value such as "abc" makes toInt throw NumberFormatException, which is
            // caught, so the badge stays as it was while lead handling goes on.
            val badge = data?.getValue(KEY_BADGE)
            badge?.let { updateBadgeCount(it.toInt()) }
        } catch (ignore: Exception) {
        }
    }
}
