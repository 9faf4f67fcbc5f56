package app.flags

import android.content.Intent

import androidx.lifecycle.m0_2

import app.common.Event
import app.common.SettingsItem

import org.json.JSONArray

import wp.x_2

/**
 * Every member wraps its value in Event, so implementers and observers exchange Event instances,
 * not raw values. Changing a type here changes each implementer and every observer of that stream.
 */
interface FlagStateSource {
    fun observeToggleA(): m0_2<Event<Boolean>>
    fun observeCountB(): m0_2<Event<Int>>
    fun observeToggleC(): m0_2<Event<Boolean>>
    fun observeToggleD(): m0_2<Event<Boolean>>
    fun observeToggleE(): m0_2<Event<Boolean>>
    fun observeIntentF(): m0_2<Event<Intent>>
    fun observePairFlagG(): m0_2<Event<Pair<Boolean, String>>>
    fun observeToggleH(): m0_2<Event<Boolean>>
    fun observeToggleI(): m0_2<Event<Boolean>>
    fun observeToggleJ(): m0_2<Event<Boolean>>
    fun observeJsonArrayK(): m0_2<Event<JSONArray>>
    fun observeTextL(): m0_2<Event<String>>
    fun observeSettingsM(): m0_2<Event<SettingsItem>>
    fun observeTextA(): m0_2<Event<String>>
    fun observeTextB(): m0_2<Event<String>>
    fun observeToggleLowerC(): m0_2<Event<Boolean>>
    fun observeIntentD(): m0_2<Event<Intent>>
    fun observeToggleE2(): m0_2<Event<Boolean>>
    fun observeTextF(): m0_2<Event<String>>
    fun observeToggleG(): m0_2<Event<Boolean>>
    /**
     * Unlike observePairFlagG, both halves of this pair are Boolean.
     */
    fun observePairFlagH(): m0_2<Event<Pair<Boolean, Boolean>>>
    /**
     * observeToggleI2 is a separate member from observeToggleI, and implementers must supply both.
     */
    fun observeToggleI2(): m0_2<Event<Boolean>>
    fun observeToggleJ2(): m0_2<Event<Boolean>>
    fun observeToggleK(): m0_2<Event<Boolean>>
    fun observeToggleL(): m0_2<Event<Boolean>>
    fun observeToggleM(): m0_2<Event<Boolean>>
    fun observeToggleN(): m0_2<Event<Boolean>>
    fun observeToggleO(): m0_2<Event<Boolean>>
    fun observeToggleP(): m0_2<Event<Boolean>>
    fun observeToggleQ(): m0_2<Event<Boolean>>
    fun observeTextR(): m0_2<Event<String>>
    fun observeToggleS(): m0_2<Event<Boolean>>
    fun observeTextT(): m0_2<Event<String>>
    fun observeTextU(): m0_2<Event<String>>
    fun observeToggleV(): m0_2<Event<Boolean>>
    fun observeIntentW(): m0_2<Event<Intent>>
    fun observeTripleX(): m0_2<Event<x_2<String, String, String>>>
    fun observeToggleY(): m0_2<Event<Boolean>>
    fun observePairStringIntZ(): m0_2<Event<Pair<String, Int>>>
}
