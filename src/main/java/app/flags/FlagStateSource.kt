/*
 * Defines a set of LiveData streams that a screen can observe, each carrying values wrapped in
 * Event. Because every stream is typed as MutableLiveData, whoever holds one can both post to it
 * and observe it. Implementers supply the abstract observe methods, while several default members
 * only forward to them. As a result, errorEvents, getLogoutEvent and stateChanged return exactly
 * what observeHttpErrors and observeLogoutState return.
 */
package app.flags

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import event.Event
import app.common.SettingsItem
import app.events.ToastConfig

import org.json.JSONArray


/**
 * Only the getters are declared here, so whether repeated calls return the same LiveData instance
 * depends on the implementation.
 */
interface FlagStateSource {
    fun observeToggleA(): MutableLiveData<Event<Boolean>>
    fun observeCountB(): MutableLiveData<Event<Int>>
    fun observeToggleC(): MutableLiveData<Event<Boolean>>
    fun observeToggleD(): MutableLiveData<Event<Boolean>>
    fun observeToggleE(): MutableLiveData<Event<Boolean>>
    fun observeIntentF(): MutableLiveData<Event<Intent>>
    fun observePairFlagG(): MutableLiveData<Event<Pair<Boolean, String>>>
    fun observeToggleH(): MutableLiveData<Event<Boolean>>
    fun observeToggleI(): MutableLiveData<Event<Boolean>>
    fun observeToggleJ(): MutableLiveData<Event<Boolean>>
    fun observeJsonArrayK(): MutableLiveData<Event<JSONArray>>
    fun observeTextL(): MutableLiveData<Event<String>>
    fun observeSettingsM(): MutableLiveData<Event<SettingsItem>>
    fun observeTextA(): MutableLiveData<Event<String>>
    fun observeTextB(): MutableLiveData<Event<String>>
    fun observeToggleLowerC(): MutableLiveData<Event<Boolean>>
    fun observeIntentD(): MutableLiveData<Event<Intent>>
    fun observeToggleE2(): MutableLiveData<Event<Boolean>>
    fun observeTextF(): MutableLiveData<Event<String>>
    fun observeToggleG(): MutableLiveData<Event<Boolean>>
    /**
     * getLogoutEvent and stateChanged both forward here, so an implementation provides the logout
     * stream once and every alias follows it.
     */
    fun observeLogoutState(): MutableLiveData<Event<Pair<Boolean, Boolean>>>
    fun observeToggleI2(): MutableLiveData<Event<Boolean>>
    fun observeToggleJ2(): MutableLiveData<Event<Boolean>>
    fun observeToggleK(): MutableLiveData<Event<Boolean>>
    fun observeToggleL(): MutableLiveData<Event<Boolean>>
    fun observeToggleM(): MutableLiveData<Event<Boolean>>
    fun observeToggleN(): MutableLiveData<Event<Boolean>>
    fun observeToggleO(): MutableLiveData<Event<Boolean>>
    fun observeToggleP(): MutableLiveData<Event<Boolean>>
    fun observeToggleQ(): MutableLiveData<Event<Boolean>>
    fun observeTextR(): MutableLiveData<Event<String>>
    fun observeToggleS(): MutableLiveData<Event<Boolean>>
    /**
     * errorEvents reads from this method, so an implementation overrides this one rather than
     * errorEvents.
     */
    fun observeHttpErrors(): MutableLiveData<Event<String>>
    fun observeTextU(): MutableLiveData<Event<String>>
    fun observeToggleV(): MutableLiveData<Event<Boolean>>
    fun observeIntentW(): MutableLiveData<Event<Intent>>
    fun observeTripleX(): MutableLiveData<Event<Triple<String, String, String>>>
    fun observeToggleY(): MutableLiveData<Event<Boolean>>
    fun observePairStringIntZ(): MutableLiveData<Event<Pair<String, Int>>>

    /** The JSON summary of each failed HTTP call. */
    fun errorEvents(): MutableLiveData<Event<String>> = observeHttpErrors()

    /** (logout, calledAtAppStart): a logout, or a login, which posts (false, false). */
    fun getLogoutEvent(): MutableLiveData<Event<Pair<Boolean, Boolean>>> = observeLogoutState()

    /**
     * The custom getter calls observeLogoutState on each access, so this property stores nothing
     * of its own and behaves like getLogoutEvent.
     */
    val stateChanged: MutableLiveData<Event<Pair<Boolean, Boolean>>> get() = observeLogoutState()

    fun goBackEvents(): MutableLiveData<Event<Boolean>>
    fun allCompleted(): MutableLiveData<Event<Boolean>>
    fun pageClosedEvents(): MutableLiveData<Event<Boolean>>
    fun toastEvents(): MutableLiveData<Event<ToastConfig>>
}
