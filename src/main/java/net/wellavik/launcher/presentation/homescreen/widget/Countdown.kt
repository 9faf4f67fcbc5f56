package net.wellavik.launcher.presentation.homescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import homescreen2.HomeScreenViewModel
import net.wellavik.launcher.R

/** The days left to the wedding, as the home screen's view model has them. */
class Countdown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val daysText = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextAppearance(R.style.TextAppearance_AppCompat_Headline)
    }
    private var daysLeft: LiveData<String>? = null
    private val observer = Observer<String?> { days ->
        daysText.text = days?.toIntOrNull()?.let { resources.getQuantityString(R.plurals.countdown_days, it, it) }.orEmpty()
    }

    init {
        addView(daysText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shows [viewModel]'s days left from when this view is attached, while its owner is alive. */
    fun setViewModel(viewModel: HomeScreenViewModel?) {
        daysLeft?.removeObserver(observer)
        daysLeft = viewModel?.state?.daysLeft
        doOnAttach { view ->
            view.findViewTreeLifecycleOwner()?.let { owner -> daysLeft?.observe(owner, observer) }
        }
    }
}
