package net.wellavik.planner.ui.views.connectionerror

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.webview.WebViewScreen
import l40.AppComponent
import net.wellavik.launcher.R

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

    fun hide() {
        visibility = GONE
    }
}
