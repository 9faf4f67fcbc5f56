package common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.TextBindingAdapters
import com.bravatec.android.lib.android.extensions.loadUrl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import event.Event
import homescreen2.HomeScreenUiState.StatusBarTransition
import homescreen2.HomeScreenViewModel
import homescreen2.HomeViewModel
import keyboard.KeyboardUtils
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.widget.Countdown

/**
 * The second home screen's sheet of cards over its header (the cover photo, the countdown and the
 * toolbar): opens and closes it, and follows its slide with the toolbar, the arrow and the status
 * bar. The header shows [homeViewModel]'s cover and names; the counters go to the toolbar.
 */
class BottomSheetController(
    private val homeViewModel: HomeViewModel,
    private val viewModel: HomeScreenViewModel,
    private val keyboardUtils: KeyboardUtils
) {

    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /** The sheet's state; the cards' content (showContent) is hidden while it is expanded. */
    private var sheetState = BottomSheetBehavior.STATE_COLLAPSED
        set(value) {
            field = value
            homeViewModel.showContent.value = value != BottomSheetBehavior.STATE_EXPANDED
        }

    init {
        // The activity's showContent follows this screen's sheet, which starts collapsed.
        sheetState = BottomSheetBehavior.STATE_COLLAPSED
    }

    private var toolbarSubtitle: TextView? = null
    private var message: ImageView? = null

    private val callback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                onSettled(bottomSheet, newState)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = slide(slideOffset)
    }

    private var slide: (Float) -> Unit = {}

    fun setup(
        context: Context,
        bottomSheet: FrameLayout,
        root: FrameLayout,
        countdown: Countdown,
        backgroundImage: ImageView,
        toolbar: Toolbar,
        toolbarTitle: TextView,
        toolbarSubtitle: TextView,
        message: ImageView,
        arrow: ImageView,
        nestedScrollView: NestedScrollView,
        cards: RecyclerView
    ) {
        this.toolbarSubtitle = toolbarSubtitle
        this.message = message
        val titleColor = ContextCompat.getColor(context, R.color.home_toolbar_text)
        slide = { offset ->
            arrow.rotation = 180 * offset
            backgroundImage.alpha = 1 - offset
            toolbarTitle.alpha = offset
            toolbarSubtitle.alpha = offset
            toolbarTitle.setTextColor(titleColor)
            toolbarSubtitle.setTextColor(titleColor)
        }
        behavior = BottomSheetBehavior.from(bottomSheet).apply {
            addBottomSheetCallback(callback)
            state = sheetState
        }
        slide(if (isExpanded()) 1f else 0f)
        countdown.setViewModel(viewModel)
        root.doOnAttach { view ->
            val owner = view.findViewTreeLifecycleOwner() ?: return@doOnAttach
            homeViewModel.backgroundPhoto.observe(owner) { url ->
                if (url.isNullOrEmpty()) backgroundImage.setImageResource(R.drawable.cover_placeholder)
                else backgroundImage.loadUrl(url, centerCrop = true)
            }
            homeViewModel.ownerName.observe(owner) {
                TextBindingAdapters.setTextSheet(toolbarTitle, it, homeViewModel.partnerName.value, R.color.accent_color)
            }
            homeViewModel.partnerName.observe(owner) {
                TextBindingAdapters.setTextSheet(toolbarTitle, homeViewModel.ownerName.value, it, R.color.accent_color)
            }
        }
    }

    private fun onSettled(sheet: View, newState: Int) {
        sheetState = newState
        slide(if (newState == BottomSheetBehavior.STATE_EXPANDED) 1f else 0f)
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            viewModel.uiState.transitionEvent.value =
                Event(StatusBarTransition(ContextCompat.getColor(sheet.context, R.color.home_status_bar)))
        } else {
            (sheet.context as? Activity)?.let(keyboardUtils::hideKeyboard)
            viewModel.uiState.transitionEvent.value = Event(StatusBarTransition(Color.TRANSPARENT))
            viewModel.uiState.resetToolbarEvent.value = Event(true)
        }
    }

    fun isExpanded(): Boolean = sheetState == BottomSheetBehavior.STATE_EXPANDED

    fun toggle() = setState(if (isExpanded()) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED)

    /** Closes the sheet; the sheet settles with an animation either way, [animate] or not. */
    fun collapse(animate: Boolean) = setState(BottomSheetBehavior.STATE_COLLAPSED)

    /** Moves the sheet to a BottomSheetBehavior state (expanded or collapsed). */
    fun setState(state: Int) {
        val sheet = behavior ?: run { sheetState = state; return }
        sheet.state = state
        // An unlaid sheet (or one already there) takes the state at once, without a callback.
        if (sheet.state == state) onStateReached(state)
    }

    private fun onStateReached(state: Int) {
        if (sheetState != state) {
            sheetState = state
            slide(if (state == BottomSheetBehavior.STATE_EXPANDED) 1f else 0f)
        }
    }

    /** The unread messages and the notifications, shown under the toolbar's title. */
    fun setCounters(messages: Int, notifications: Int) {
        toolbarSubtitle?.let { it.text = it.resources.getString(R.string.home_counters, messages, notifications) }
        message?.isActivated = messages > 0
    }

    fun release() {
        behavior?.removeBottomSheetCallback(callback)
        behavior = null
        toolbarSubtitle = null
        message = null
        slide = {}
    }
}
