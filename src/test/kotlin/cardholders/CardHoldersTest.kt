/*
 * Binds three home-card view holders (the basic card, the inbox card and the countdown) to layouts
 * inflated with MainActivity's context, and checks what each shows and which callbacks taps fire.
 * The basic and inbox cards are bound by calling the holder's member extension functions inside
 * with(holder), on content built by the test. The countdown holder instead observes the
 * MutableLiveData it is given, so the test changes those values and reads the views afterwards.
 * Images load over the network, so the countdown test polls with waitFor while running the main
 * looper.
 */
package cardholders

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.countdown.databinding.CountdownBinding
import app.countdown.ui.CountdownViewHolder
import app.home.basiccard.HomeBasicCardViewHolder
import avatar.AvatarView
import content.BasicCardContent
import conversation.ConversationItemView
import databinding.HomeBasicCardBinding
import databinding.InboxCardBinding
import inbox.ui.InboxCardViewHolder
import launcher.homescreen.viewmodel.CardState
import messages.InboxCard
import messages.InboxItem
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest
import java.text.DateFormat
import java.util.Date

class CardHoldersTest : AppTest() {

    /**
     * Built on first use, inside the test, since the inflater needs it.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val inflater get() = LayoutInflater.from(activity)

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as not shown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun View.measureAndLayout() {
        // Fixed 1080-pixel width with a height left free, so the view takes its natural height and
        // its children get real bounds before they are read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * Title and text stay fixed; only the two image URLs and the button label vary between binds.
     */
    private fun content(retina: String?, normal: String?, button: String?) = object : BasicCardContent {
        override fun title() = "Your dress"
        override fun text() = "Ten new dresses"
        override fun retinaImageUrl() = retina
        override fun imageUrl() = normal
        override fun buttonLabel() = button
    }

    @Test
    fun `the basic card shows title, text, the retina image or else the normal one, the button and takes taps`() {
        val binding = HomeBasicCardBinding.inflate(inflater)
        val holder = HomeBasicCardViewHolder(binding)
        // Before any bind the title is the layout's own "For you".
        assertEquals("For you", binding.root.text(R.id.card_title))

        // With retina support and both URLs given, the retina URL is chosen.
        with(holder) { content("${server.baseUrl}/r.png", "${server.baseUrl}/n.png", "See them").bindContent(isRetinaSupport = true) }
        assertEquals("Your dress", binding.root.text(R.id.card_title))
        assertEquals("Ten new dresses", binding.root.text(R.id.basic_card_text))
        assertEquals("See them", binding.root.text(R.id.basic_card_button))
        assertTrue(binding.root.shown(R.id.basic_card_button))
        assertEquals("${server.baseUrl}/r.png", binding.card.imageUrl)

        var taps = 0
        // Each click on the card view calls the tap handler once.
        holder.setOnTap { taps++ }
        binding.card.performClick()
        assertEquals(1, taps)

        // No retina support, or no retina image: the normal one; no image at all keeps the last one.
        with(holder) { content("${server.baseUrl}/r.png", "${server.baseUrl}/n.png", null).bindContent(isRetinaSupport = false) }
        assertEquals("${server.baseUrl}/n.png", binding.card.imageUrl)
        assertTrue(!binding.root.shown(R.id.basic_card_button))
        with(holder) { content(null, "${server.baseUrl}/n2.png", null).bindContent(isRetinaSupport = true) }
        assertEquals("${server.baseUrl}/n2.png", binding.card.imageUrl)
        with(holder) { content(null, null, null).bindContent(isRetinaSupport = true) }
        // With no URL the holder's imageUrl becomes null, but the card keeps showing n2.png.
        assertNull(holder.imageUrl)
        assertEquals("${server.baseUrl}/n2.png", binding.card.imageUrl)
    }

    @Test
    fun `the inbox card shows its rows, reminder button, row taps and spacing by state`() {
        val binding = InboxCardBinding.inflate(inflater)
        val holder = InboxCardViewHolder(binding)
        assertEquals("Messages", binding.root.text(R.id.card_title))
        // The timestamp is in seconds: the expected date below is built from the same number times
        // 1000 (1_700_000_000_000 ms). The trailing 3 and 2 show as the message count "(3)" and
        // the unread count "2".
        val ana = InboxItem("7", InboxItem.Sender("Ana", InboxItem.Avatar("A", "#3F51B5", null), true), 1_700_000_000, "See you", "Answer Ana", 3, 2)
        // Only the id is set, to check that a row with no data shows nothing from the row before
        // it.
        val empty = InboxItem("8", null, null, null, null, null, null)
        with(holder) { InboxCard("Inbox", listOf(ana, empty), InboxCard.Reminder("2 unread")).bindInbox() }
        // Lays out the card so the list's rows exist as children to read.
        binding.root.measureAndLayout()

        assertEquals("Inbox", binding.root.text(R.id.card_title))
        assertEquals("2 unread", binding.button.text)
        val list = binding.inboxCardList
        assertEquals(2, list.childCount)
        val row = list.getChildAt(0) as ConversationItemView
        assertEquals("Ana", row.text(R.id.conversation_name))
        // The expected date uses the default locale's SHORT date format, the same as the row.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(Date(1_700_000_000_000)), row.text(R.id.conversation_date))
        assertEquals("See you", row.text(R.id.conversation_message))
        assertEquals("A", row.findViewById<AvatarView>(R.id.conversation_avatar)!!.letter)
        assertTrue(row.shown(R.id.conversation_online) && row.shown(R.id.conversation_reminder))
        assertEquals("(3)", row.text(R.id.conversation_message_count))
        assertEquals("2", row.text(R.id.conversation_unread_count))
        // A row without data shows nothing of the last one, and the placeholder avatar.
        val blank = list.getChildAt(1) as ConversationItemView
        assertEquals("", blank.text(R.id.conversation_name) + blank.text(R.id.conversation_date) + blank.text(R.id.conversation_message))
        val avatar = blank.findViewById<AvatarView>(R.id.conversation_avatar)!!
        assertNotNull((avatar.getChildAt(0) as ImageView).drawable)
        assertTrue(listOf(R.id.conversation_online, R.id.conversation_reminder, R.id.conversation_message_count, R.id.conversation_unread_count).none { blank.shown(it) })

        var tapped: String? = null
        var reminder = 0
        holder.setOnItemClick { tapped = it }
        holder.setOnButtonClick { reminder++ }
        row.performClick()
        (binding.button.getChildAt(0)).performClick()
        // Both results are checked in one pair: the row tap passes id "7" and the reminder fired
        // once.
        assertEquals("7" to 1, tapped to reminder)

        // Idle: the spacing goes above the content; any other state puts it under the card.
        val spacing = activity.resources.getDimensionPixelOffset(R.dimen.card_spacing)
        // Pairs the card's bottom margin with the content's top padding; the card_spacing value
        // sits in exactly one of them.
        fun spacing() = (binding.card.root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin to binding.content.paddingTop
        holder.applyState(CardState.IdleState)
        assertEquals(0 to spacing, spacing())
        holder.applyState(CardState.Loading)
        assertEquals(spacing to 0, spacing())

        with(holder) { InboxCard("Inbox", null, null).bindInbox() }
        // With no items and no reminder, the list is GONE and the button text is cleared to null.
        assertTrue(list.visibility == View.GONE && binding.button.text == null)
    }

    /**
     * Polls for up to 10 s, running the main looper and then sleeping 10 ms each round; the final
     * assert turns a timeout into a failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idleMain(); Thread.sleep(10) }
        assertTrue(done())
    }

    @Test
    fun `the countdown shows its units, married label, background or placeholder and the photo actions`() {
        val logged = MutableLiveData(true)
        val notMarried = MutableLiveData(true)
        val background = MutableLiveData("")
        var camera = 0
        var share = 0
        val binding = CountdownBinding.inflate(inflater)
        // The LiveData go in the order: logged in, not married, days, hours, minutes, seconds,
        // background URL; an empty background means no photo.
        CountdownViewHolder(logged, notMarried, MutableLiveData("1"), MutableLiveData("5"), MutableLiveData("--"), MutableLiveData("0"),
            background, binding, { camera++ }, { share++ })

        with(binding.timeUnits) {
            // Values are shown as given ("--" included); the unit copy is singular for 1 ("day")
            // and plural for 5 ("hours").
            assertEquals(listOf("1", "day", "5", "hours", "--", "minutes", "0", "seconds"),
                listOf(daysValue, daysCopy, hoursValue, hoursCopy, minutesValue, minutesCopy, secondsValue, secondsCopy).map { it.text.toString() })
            assertEquals(View.GONE, married.visibility)
            notMarried.value = false
            // The married label shows only when notMarried turns false.
            assertEquals(View.VISIBLE, married.visibility)
        }

        val placeholder = ContextCompat.getColor(activity, R.color.placeholder)
        // The placeholder is a GradientDrawable in R.color.placeholder; a loaded photo is a
        // BitmapDrawable, so the safe cast makes this false.
        fun showsPlaceholder() = (binding.backgroundImage.drawable as? GradientDrawable)?.color?.defaultColor == placeholder
        val actions = binding.actionsView
        // No photo: the placeholder and the camera.
        assertTrue(showsPlaceholder())
        assertTrue(actions.cameraAction.visibility == View.VISIBLE && actions.threeDotsAction.visibility == View.GONE)
        actions.cameraAction.performClick()
        assertEquals(1, camera)

        // A photo: three dots instead, which open and close new photo and share.
        binding.root.measureAndLayout()
        background.value = "${server.baseUrl}/images/couple.jpg"
        waitFor { binding.backgroundImage.drawable is BitmapDrawable }
        assertTrue(actions.cameraAction.visibility == View.GONE && actions.threeDotsAction.visibility == View.VISIBLE)
        actions.threeDotsAction.performClick()
        assertTrue(actions.newPhotoAction.visibility == View.VISIBLE && actions.shareAction.visibility == View.VISIBLE)
        // The content description is description_off while the photo menu is open and
        // description_on once it is closed.
        assertEquals(activity.getString(R.string.description_off), actions.threeDotsAction.contentDescription)
        actions.newPhotoAction.performClick()
        actions.shareAction.performClick()
        // Camera reaches 2 because new photo calls the same callback as the camera action did
        // before.
        assertEquals(2 to 1, camera to share)
        actions.threeDotsAction.performClick()
        assertTrue(actions.newPhotoAction.visibility == View.GONE && actions.shareAction.visibility == View.GONE)
        assertEquals(activity.getString(R.string.description_on), actions.threeDotsAction.contentDescription)

        // A photo that fails to load leaves the placeholder; logged out hides the actions.
        server.fail("/images/broken")
        background.value = "${server.baseUrl}/images/broken.jpg"
        // The failed load brings the placeholder back.
        waitFor { showsPlaceholder() }
        logged.value = false
        // Logging out hides the whole action bar, not just one action.
        assertEquals(View.GONE, actions.root.visibility)
    }
}
