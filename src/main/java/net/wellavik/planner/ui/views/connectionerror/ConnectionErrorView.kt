package net.wellavik.planner.ui.views.connectionerror

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import android.view.ViewGroup
import app.webactions.WebViewActions
import app.webview.WebViewScreen
import base.BaseView
import l40.AppComponent
import net.wellavik.launcher.R
import screens.RefreshableScreen

/**
 * Shown over a screen whose page failed to load: what went wrong and a button that reloads the
 * screen's page. Each time it is shown, the error is tracked.
 */
class ConnectionErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val message = TextView(context)
    private val retry = Button(context).apply { setText(R.string.connection_error_retry) }
    private var activity: Activity? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(message)
        addView(retry)
    }

    /** The retry button reloads [screen]'s page; [activity]'s application tracks the errors. */
    fun bind(screen: WebViewScreen, activity: Activity) {
        this.activity = activity
        retry.setOnClickListener { screen.reloadPage() }
    }

    /** Fades in, moved by the given translation. */
    fun show(isNetworkError: Boolean, translationY: Float, translationX: Float, trackingError: String?) {
        this.translationY = translationY
        this.translationX = translationX
        alpha = 0f
        showWithoutAnimation(isNetworkError, trackingError)
        animate().alpha(1f)
    }

    fun showWithoutAnimation(isNetworkError: Boolean, trackingError: String?) {
        message.setText(if (isNetworkError) R.string.connection_error_network else R.string.connection_error_other)
        visibility = VISIBLE
        (activity?.application as? AppComponent)?.getAnalyticsUtils()
            ?.track("connection_error", mapOf("error" to trackingError))
    }

    /** For a native screen: the retry button refreshes [screen]. */
    fun setup(viewModel: ViewModel, screen: RefreshableScreen) {
        retry.setOnClickListener { screen.refreshHomeState() }
    }

    /**
     * Shows the connection-error text (the network one when [allowRetry]), with the retry button
     * only when [allowRetry]; [trackingError] is tracked.
     */
    fun showError(allowRetry: Boolean, trackingError: String) {
        showWithoutAnimation(allowRetry, trackingError)
        retry.visibility = if (allowRetry) VISIBLE else GONE
    }

    fun hide() {
        visibility = GONE
    }

    /** Over a tab's page: the retry button asks [actions] to load the page of [view] again. */
    fun setup(view: BaseView, actions: WebViewActions) {
        activity = context as? Activity
        retry.setOnClickListener { actions.retry() }
    }

    /** Shown between the bars, [top] and [bottom] pixels away from the edges. */
    fun showWithMargins(isNetworkError: Boolean, top: Float, bottom: Float, trackingError: String?) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = top.toInt()
            it.bottomMargin = bottom.toInt()
            layoutParams = it
        }
        showWithoutAnimation(isNetworkError, trackingError)
    }

    fun show(isNetworkError: Boolean, trackingError: String?) = showWithoutAnimation(isNetworkError, trackingError)
}
