/*
 * Binds one countdown card in a RecyclerView to LiveData streams: the four time-unit strings fill
 * value and plural-label text views, a flag toggles the married text, and a URL loads the
 * background image or falls back to a placeholder. Every observer in init is tied to the item
 * view's context cast to LifecycleOwner, so that context must be one. Login state drives the
 * actions row; its observer is registered at construction and again after each background URL
 * emission, so the buttons follow the current URL. The expanded field is shared by the three-dots
 * click handler and the login observer.
 */
package app.countdown.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.countdown.databinding.ActionsBinding
import app.countdown.databinding.CountdownBinding
import app.countdown.databinding.TimeUnitsBinding
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setTintColor
import com.bravatec.android.lib.android.extensions.visibleOrGone

class CountdownViewHolder(
    isUserLogged: LiveData<Boolean>,
    isNotMarried: LiveData<Boolean>,
    daysLiveData: LiveData<String>,
    hoursLiveData: LiveData<String>,
    minutesLiveData: LiveData<String>,
    secondsLiveData: LiveData<String>,
    backgroundImageUrl: LiveData<String>,
    viewBinding: CountdownBinding,
    onCameraAction: (() -> Unit)?,
    onShareAction: (() -> Unit)?
) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * True while newPhotoAction and shareAction are shown. The three-dots click flips it, and a
     * login emission, which hides them, clears it.
     */
    private var expanded = false

    /** The one login observer: observing the login state again replaces it. */
    private var loginObserver: Observer<Boolean>? = null

    init {
        // Registers the login observer before any URL has arrived; the URL observer below
        // registers it again.
        observeLoginState(viewBinding.actionsView, isUserLogged, viewBinding.root.context as LifecycleOwner, backgroundImageUrl, onCameraAction, onShareAction)

        // switch the married text
        isNotMarried.observe(itemView.context as LifecycleOwner, {
            viewBinding.timeUnits.married.visibleOrGone(!it)
        })

        // UPDATE UI TIME VALUES
        daysLiveData.observe(itemView.context as LifecycleOwner, {
            viewBinding.timeUnits.run {
                // A value such as "05" is shown as is and parsed to 5, so the label comes from
                // getQuantityString(days, 5, 5).
                setCountdownValue(this, daysValue, daysCopy, it, app.resources2.R.plurals.days)
            }
        })

        hoursLiveData.observe(itemView.context as LifecycleOwner, {
            viewBinding.timeUnits.run {
                setCountdownValue(this, hoursValue, hoursCopy, it, app.resources2.R.plurals.hours)
            }
        })

        minutesLiveData.observe(itemView.context as LifecycleOwner, {
            viewBinding.timeUnits.run {
                setCountdownValue(this, minutesValue, minutesCopy, it, app.resources2.R.plurals.minutes)
            }
        })

        secondsLiveData.observe(itemView.context as LifecycleOwner, {
            viewBinding.timeUnits.run {
                setCountdownValue(this, secondsValue, secondsCopy, it, app.resources2.R.plurals.seconds)
            }
        })

        // Update background URL
        backgroundImageUrl.observe(itemView.context as LifecycleOwner, {
            viewBinding.run {
                // A failed load and an empty URL end the same way, with the placeholder drawable.
                if (it.isNullOrEmpty().not()) {
                    backgroundImage.loadUrl(
                        it,
                        onLoadFailed = {
                            backgroundImage.setImageResource(app.resources2.R.drawable.placeholder)
                        }
                    )
                } else {
                    backgroundImage.setImageResource(app.resources2.R.drawable.placeholder)
                }

                // LiveData hands its current value to a newly added observer once the owner is
                // active, so re-observing re-runs the login logic with the new URL value that the
                // button visibility reads.
                observeLoginState(viewBinding.actionsView, isUserLogged, viewBinding.root.context as LifecycleOwner,
                    backgroundImageUrl, onCameraAction, onShareAction)
            }
        })
    }

    /**
     * Tint and background colors are the swap of applyDisabledStyle, and the content description
     * marks the state for accessibility.
     */
    private fun ImageView.applyEnabledStyle() {
        this.setTintColor(context.color(app.resources2.R.color.primary))
        this.setBackgroundColor(context.color(app.resources2.R.color.surface))
        this.contentDescription = resources.getString(app.resources2.R.string.description_on)
    }

    private fun ImageView.applyDisabledStyle() {
        this.setTintColor(context.color(app.resources2.R.color.surface))
        this.setBackgroundColor(context.color(app.resources2.R.color.primary))
        this.contentDescription = resources.getString(app.resources2.R.string.description_off)
    }

    /**
     * A value that is not an integer, such as "--", is still shown, but its label uses quantity 0.
     */
    private fun setCountdownValue(binding: TimeUnitsBinding, tvValue: TextView, tvCopy: TextView, stringValue: String, @PluralsRes pluralRes: Int) {
        tvValue.text = stringValue
        stringValue.toIntOrNull()?.run {
            tvCopy.text = binding.root.resources.getQuantityString(pluralRes, this, this)
        }?:run {
            tvCopy.text = binding.root.resources.getQuantityString(pluralRes, 0, 0)
        }
    }

    private fun observeLoginState(
        actions: ActionsBinding,
        isUserLogged: LiveData<Boolean>,
        lifecycleOwner: LifecycleOwner,
        backgroundImageUrl: LiveData<String>,
        onCameraAction: (() -> Unit)?,
        onShareAction: (() -> Unit)?
    ) {
        // Without this removal, each URL emission would add another observer, and every one of
        // them would rebind the listeners and reset the state.
        loginObserver?.let(isUserLogged::removeObserver)
        isUserLogged.observe(lifecycleOwner, Observer<Boolean> {
            // When logged out, only the row is hidden and the button state is left as it was.
            actions.root.visibleOrGone(it)
            if (it) {
                actions.cameraAction.run {
                    setTintColor(context.color(app.resources2.R.color.primary))
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty())
                    setSafeOnClickListener { onCameraAction?.invoke() }
                }
                actions.threeDotsAction.run {
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty().not())
                    applyEnabledStyle()
                    // Trace: with expanded false, the button ends disabled-styled, both actions
                    // appear and expanded becomes true; the next click leaves it enabled-styled,
                    // hides both actions and sets expanded back to false.
                    setOnClickListener {
                        applyEnabledStyle()
                        if (expanded.not()) applyDisabledStyle()

                        actions.newPhotoAction.visibleOrGone(expanded.not())
                        actions.shareAction.visibleOrGone(expanded.not())
                        expanded = expanded.not()
                    }
                }
                // Both menu actions start hidden, matching expanded being reset to false below.
                actions.newPhotoAction.run {
                    gone()
                    setSafeOnClickListener { onCameraAction?.invoke() }
                }
                actions.shareAction.run {
                    gone()
                    setSafeOnClickListener { onShareAction?.invoke() }
                }
                expanded = false
            }
        }.also { loginObserver = it })
    }
}
