/*
 * Keeps a fixed set of MutableLiveData channels, each carrying its values wrapped in Event, and
 * hands them out through the FlagStateSource accessors. Each accessor reads the value of one
 * Kotlin lazy holder, so the first call from any side builds the channel and later calls, from
 * senders and observers alike, get that same instance. No call order is needed: a channel nobody
 * touches is never built, and one built by an observer before any sender stays empty until a value
 * is set or posted.
 */
package app.state

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import app.flags.FlagStateSource

import app.common.SettingsItem
import app.events.ToastConfig
import event.Event

import org.json.JSONArray

// Each stream is created on first access.
class AppStateStore : FlagStateSource {
    /**
     * Kotlin lazy defaults to synchronized mode, so two threads racing on first access still end
     * up sharing one MutableLiveData for this slot.
     */
    private val stringState1 = lazy { MutableLiveData<Event<String>>() }

    /**
     * A String and an Int travel in one emission, so an observer receives both parts together
     * rather than as two separate updates.
     */
    private val stringIntegerPairState2 =
        lazy { MutableLiveData<Event<Pair<String, Int>>>() }

    private val booleanState3 = lazy { MutableLiveData<Event<Boolean>>() }

    private val stringState4 = lazy { MutableLiveData<Event<String>>() }

    private val booleanState5 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState6 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanStringPairState7 =
        lazy { MutableLiveData<Event<Pair<Boolean, String>>>() }

    private val booleanState8 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState9 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState10 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState11 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState12 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState13 = lazy { MutableLiveData<Event<Boolean>>() }

    /**
     * Three strings travel in one Triple, so an observer sees them as a single set from one
     * emission.
     */
    private val tripleState14 =
        lazy { MutableLiveData<Event<Triple<String, String, String>>>() }

    private val booleanState15 = lazy { MutableLiveData<Event<Boolean>>() }

    private val stringState16 = lazy { MutableLiveData<Event<String>>() }

    /**
     * Each emission holds two Booleans together; their meaning is set by whoever posts them, which
     * this class itself never does.
     */
    private val logoutState =
        lazy { MutableLiveData<Event<Pair<Boolean, Boolean>>>() }

    /**
     * Reached through observeHttpErrors; like every holder here it starts with no value, so its
     * observers get nothing until some caller sets a String.
     */
    private val errorState = lazy { MutableLiveData<Event<String>>() }

    private val jsonArrayState19 =
        lazy { MutableLiveData<Event<JSONArray>>() }

    private val booleanState20 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState21 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState22 = lazy { MutableLiveData<Event<Boolean>>() }

    /**
     * Three holders share the Intent type and are told apart only by accessor: intentState23, 24
     * and 25 go to observeIntentD, observeIntentF and observeIntentW.
     */
    private val intentState23 = lazy { MutableLiveData<Event<Intent>>() }

    private val intentState24 = lazy { MutableLiveData<Event<Intent>>() }

    private val intentState25 = lazy { MutableLiveData<Event<Intent>>() }

    private val booleanState26 = lazy { MutableLiveData<Event<Boolean>>() }

    private val integerState27 =
        lazy { MutableLiveData<Event<Int>>() }

    private val booleanState28 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState29 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState30 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState31 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState32 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState33 =
        lazy { MutableLiveData<Event<Boolean>>() }

    private val stringState34 = lazy { MutableLiveData<Event<String>>() }

    private val stringState35 = lazy { MutableLiveData<Event<String>>() }

    private val stringState36 = lazy { MutableLiveData<Event<String>>() }

    private val payloadState37 =
        lazy { MutableLiveData<Event<SettingsItem>>() }

    private val booleanState38 = lazy { MutableLiveData<Event<Boolean>>() }

    private val booleanState39 = lazy { MutableLiveData<Event<Boolean>>() }

    /**
     * Accessor letters do not follow field numbers, for example observeToggleA returns
     * booleanState30 and observeToggleL returns booleanState3, so trace a channel through the
     * accessor body. Calling observeToggleA twice returns the same object and builds no other
     * holder.
     */
    override fun observeToggleA(): MutableLiveData<Event<Boolean>> = booleanState30.value
    override fun observeCountB(): MutableLiveData<Event<Int>> = integerState27.value
    override fun observeToggleC(): MutableLiveData<Event<Boolean>> = booleanState22.value
    override fun observeToggleD(): MutableLiveData<Event<Boolean>> = booleanState39.value
    override fun observeToggleE(): MutableLiveData<Event<Boolean>> = booleanState13.value
    override fun observeIntentF(): MutableLiveData<Event<Intent>> = intentState24.value
    override fun observePairFlagG(): MutableLiveData<Event<Pair<Boolean, String>>> = booleanStringPairState7.value
    override fun observeToggleH(): MutableLiveData<Event<Boolean>> = booleanState38.value
    override fun observeToggleI(): MutableLiveData<Event<Boolean>> = booleanState21.value
    override fun observeToggleJ(): MutableLiveData<Event<Boolean>> = booleanState12.value
    override fun observeJsonArrayK(): MutableLiveData<Event<JSONArray>> = jsonArrayState19.value
    override fun observeTextL(): MutableLiveData<Event<String>> = stringState16.value
    override fun observeSettingsM(): MutableLiveData<Event<SettingsItem>> = payloadState37.value
    override fun observeTextA(): MutableLiveData<Event<String>> = stringState35.value
    override fun observeTextB(): MutableLiveData<Event<String>> = stringState1.value
    override fun observeToggleLowerC(): MutableLiveData<Event<Boolean>> = booleanState33.value
    override fun observeIntentD(): MutableLiveData<Event<Intent>> = intentState23.value

    /**
     * The block body returns the one booleanState32 instance, exactly as the expression-bodied
     * accessors do.
     */
    override fun observeToggleE2(): MutableLiveData<Event<Boolean>> {
        return booleanState32.value
    }

    override fun observeTextF(): MutableLiveData<Event<String>> = stringState4.value
    override fun observeToggleG(): MutableLiveData<Event<Boolean>> = booleanState5.value
    /**
     * Every caller shares this one instance, so a value set by one caller reaches all its
     * observers.
     */
    override fun observeLogoutState(): MutableLiveData<Event<Pair<Boolean, Boolean>>> = logoutState.value

    override fun observeToggleI2(): MutableLiveData<Event<Boolean>> = booleanState11.value
    override fun observeToggleJ2(): MutableLiveData<Event<Boolean>> {
        return booleanState10.value
    }

    override fun observeToggleK(): MutableLiveData<Event<Boolean>> = booleanState9.value
    override fun observeToggleL(): MutableLiveData<Event<Boolean>> = booleanState3.value
    override fun observeToggleM(): MutableLiveData<Event<Boolean>> = booleanState31.value
    override fun observeToggleN(): MutableLiveData<Event<Boolean>> = booleanState26.value
    override fun observeToggleO(): MutableLiveData<Event<Boolean>> = booleanState20.value
    override fun observeToggleP(): MutableLiveData<Event<Boolean>> = booleanState6.value
    override fun observeToggleQ(): MutableLiveData<Event<Boolean>> = booleanState28.value
    override fun observeTextR(): MutableLiveData<Event<String>> = stringState36.value
    override fun observeToggleS(): MutableLiveData<Event<Boolean>> = booleanState29.value
    override fun observeHttpErrors(): MutableLiveData<Event<String>> = errorState.value
    override fun observeTextU(): MutableLiveData<Event<String>> = stringState34.value
    override fun observeToggleV(): MutableLiveData<Event<Boolean>> = booleanState8.value
    override fun observeIntentW(): MutableLiveData<Event<Intent>> = intentState25.value

    override fun observeTripleX(): MutableLiveData<Event<Triple<String, String, String>>> {
        return tripleState14.value
    }

    override fun observeToggleY(): MutableLiveData<Event<Boolean>> = booleanState15.value
    override fun observePairStringIntZ(): MutableLiveData<Event<Pair<String, Int>>> = stringIntegerPairState2.value

    /**
     * Declared after the accessors but still only wrapped in lazy, so their position has no
     * effect: each MutableLiveData is built on its first accessor call, not at construction.
     */
    private val goBackState = lazy { MutableLiveData<Event<Boolean>>() }
    private val allCompletedState = lazy { MutableLiveData<Event<Boolean>>() }
    private val pageClosedState = lazy { MutableLiveData<Event<Boolean>>() }
    /**
     * Unlike the three Boolean channels above it, this one carries ToastConfig.
     */
    private val toastState = lazy { MutableLiveData<Event<ToastConfig>>() }

    /**
     * goBackEvents, allCompleted and pageClosedEvents each return their own Boolean channel, so a
     * value set on one is never seen by observers of another.
     */
    override fun goBackEvents(): MutableLiveData<Event<Boolean>> = goBackState.value
    override fun allCompleted(): MutableLiveData<Event<Boolean>> = allCompletedState.value
    override fun pageClosedEvents(): MutableLiveData<Event<Boolean>> = pageClosedState.value
    /**
     * Returns the same instance on each call, so senders and observers must both go through this
     * accessor to meet on one channel.
     */
    override fun toastEvents(): MutableLiveData<Event<ToastConfig>> = toastState.value
}
