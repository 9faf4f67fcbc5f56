package conversation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources2.ColorRes
import app.resources2.DrawableRes
import avatar.AvatarView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.textOrGone
import com.bravatec.android.lib.android.extensions.visibleOrGone
import net.wellavik.launcher.R
import java.text.DateFormat
import java.util.Date

/** One conversation row: avatar with online dot, name, message count, date, message, reminder, unread badge. */
class ConversationItemView(context: Context) : LinearLayout(context) {

    /** The sender's photo, or else [letter] on [color] (e.g. "#3F51B5"). */
    data class ConversationAvatar(val letter: String?, val color: String?, val imageUrl: String?)

    private val avatar: AvatarView
    private val online: View
    private val name: TextView
    private val messageCount: TextView
    private val date: TextView
    private val message: TextView
    private val reminder: TextView
    private val unreadMessageCount: TextView

    init {
        orientation = HORIZONTAL
        val padding = resources.getDimensionPixelOffset(R.dimen.card_spacing)
        setPadding(0, padding, 0, padding)
        LayoutInflater.from(context).inflate(R.layout.conversation_item_view, this, true)
        avatar = findViewById(R.id.conversation_avatar)!!
        online = findViewById(R.id.conversation_online)!!
        name = findViewById(R.id.conversation_name)!!
        messageCount = findViewById(R.id.conversation_message_count)!!
        date = findViewById(R.id.conversation_date)!!
        message = findViewById(R.id.conversation_message)!!
        reminder = findViewById(R.id.conversation_reminder)!!
        unreadMessageCount = findViewById(R.id.conversation_unread_count)!!
    }

    fun setName(value: String) {
        name.text = value
    }

    /** The day in the device's short date format; none clears it. */
    fun setDate(value: Date?) {
        date.text = value?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) }.orEmpty()
    }

    fun setMessage(value: String) {
        message.text = value
    }

    /** No avatar, or one with neither letter nor photo, shows the placeholder icon. */
    fun setAvatar(value: ConversationAvatar?) {
        avatar.setLetter(value?.letter.orEmpty())
        avatar.setImageUrl(value?.imageUrl)
        val color = value?.color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        avatar.setColor(ColorStateList.valueOf(color ?: context.color(ColorRes.avatarBackground)))
        if (avatar.letter.isNullOrEmpty() && avatar.imageUrl.isNullOrEmpty()) {
            avatar.setIcon(context.drawable(DrawableRes.avatarPlaceholder))
        }
    }

    fun setOnline(value: Boolean) {
        online.visibleOrGone(value)
    }

    /** An empty reminder hides its line. */
    fun setReminder(value: String) {
        reminder.textOrGone(value)
    }

    /** Shown as "(n)" beside the name when the conversation has messages. */
    fun setMessageCount(value: Int) {
        messageCount.textOrGone(value.takeIf { it > 0 }?.let { "($it)" })
    }

    /** A badge with the count, hidden at 0. */
    fun setUnreadMessageCount(value: Int) {
        unreadMessageCount.textOrGone(value.takeIf { it > 0 }?.toString())
    }
}
