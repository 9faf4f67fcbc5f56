package app.state

import android.content.Intent

import androidx.lifecycle.m0_2

import app.flags.FlagStateSource

import app.events.Event
import app.events.EventPayload

import kotlin.Pair

import org.json.JSONArray

// Each stream is created on first access.
class AppStateStore : FlagStateSource {
    /**
     * lazy uses Kotlin's default synchronized mode, so even if first calls race, each stream is
     * built once and all callers share that one instance. A stream nobody asks for is never
     * created.
     */
    private val stringState1 = lazy { m0_2<Event<String>>() }

    private val stringIntegerPairState2 =
        lazy { m0_2<Event<Pair<String, Int>>>() }

    private val booleanState3 = lazy { m0_2<Event<Boolean>>() }

    private val stringState4 = lazy { m0_2<Event<String>>() }

    private val booleanState5 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState6 = lazy { m0_2<Event<Boolean>>() }

    private val booleanStringPairState7 =
        lazy { m0_2<Event<Pair<Boolean, String>>>() }

    private val booleanState8 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState9 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState10 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState11 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState12 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState13 = lazy { m0_2<Event<Boolean>>() }

    private val tripleState14 =
        lazy { m0_2<Event<Triple<String, String, String>>>() }

    private val booleanState15 = lazy { m0_2<Event<Boolean>>() }

    private val stringState16 = lazy { m0_2<Event<String>>() }

    private val booleanPairState17 =
        lazy { m0_2<Event<Pair<Boolean, Boolean>>>() }

    private val stringState18 = lazy { m0_2<Event<String>>() }

    private val jsonArrayState19 =
        lazy { m0_2<Event<JSONArray>>() }

    private val booleanState20 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState21 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState22 = lazy { m0_2<Event<Boolean>>() }

    private val intentState23 = lazy { m0_2<Event<Intent>>() }

    private val intentState24 = lazy { m0_2<Event<Intent>>() }

    private val intentState25 = lazy { m0_2<Event<Intent>>() }

    private val booleanState26 = lazy { m0_2<Event<Boolean>>() }

    private val integerState27 =
        lazy { m0_2<Event<Int>>() }

    private val booleanState28 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState29 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState30 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState31 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState32 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState33 =
        lazy { m0_2<Event<Boolean>>() }

    private val stringState34 = lazy { m0_2<Event<String>>() }

    private val stringState35 = lazy { m0_2<Event<String>>() }

    private val stringState36 = lazy { m0_2<Event<String>>() }

    private val payloadState37 =
        lazy { m0_2<Event<EventPayload>>() }

    private val booleanState38 = lazy { m0_2<Event<Boolean>>() }

    private val booleanState39 = lazy { m0_2<Event<Boolean>>() }

    /**
     * Each of the 39 fields backs exactly one getter, and the pairing does not follow field
     * numbering. For example, observeToggleA reads booleanState30 and observeTextB reads
     * stringState1. When adding or renumbering a field, check which getter names it. Pointing two
     * getters at one field would merge two streams.
     */
    override fun observeToggleA(): m0_2<Event<Boolean>> = booleanState30.value
    override fun observeCountB(): m0_2<Event<Int>> = integerState27.value
    override fun observeToggleC(): m0_2<Event<Boolean>> = booleanState22.value
    override fun observeToggleD(): m0_2<Event<Boolean>> = booleanState39.value
    override fun observeToggleE(): m0_2<Event<Boolean>> = booleanState13.value
    override fun observeIntentF(): m0_2<Event<Intent>> = intentState24.value
    override fun observePairFlagG(): m0_2<Event<Pair<Boolean, String>>> = booleanStringPairState7.value
    override fun observeToggleH(): m0_2<Event<Boolean>> = booleanState38.value
    override fun observeToggleI(): m0_2<Event<Boolean>> = booleanState21.value
    override fun observeToggleJ(): m0_2<Event<Boolean>> = booleanState12.value
    override fun observeJsonArrayK(): m0_2<Event<JSONArray>> = jsonArrayState19.value
    override fun observeTextL(): m0_2<Event<String>> = stringState16.value
    override fun observeSettingsM(): m0_2<Event<EventPayload>> = payloadState37.value
    override fun observeTextA(): m0_2<Event<String>> = stringState35.value
    override fun observeTextB(): m0_2<Event<String>> = stringState1.value
    override fun observeToggleLowerC(): m0_2<Event<Boolean>> = booleanState33.value
    override fun observeIntentD(): m0_2<Event<Intent>> = intentState23.value

    /**
     * The block-bodied getters behave exactly like the expression-bodied ones; the form has no
     * effect.
     */
    override fun observeToggleE2(): m0_2<Event<Boolean>> {
        return booleanState32.value
    }

    override fun observeTextF(): m0_2<Event<String>> = stringState4.value
    override fun observeToggleG(): m0_2<Event<Boolean>> = booleanState5.value
    override fun observePairFlagH(): m0_2<Event<Pair<Boolean, Boolean>>> = booleanPairState17.value

    override fun observeToggleI2(): m0_2<Event<Boolean>> = booleanState11.value
    override fun observeToggleJ2(): m0_2<Event<Boolean>> {
        return booleanState10.value
    }

    override fun observeToggleK(): m0_2<Event<Boolean>> = booleanState9.value
    override fun observeToggleL(): m0_2<Event<Boolean>> = booleanState3.value
    override fun observeToggleM(): m0_2<Event<Boolean>> = booleanState31.value
    override fun observeToggleN(): m0_2<Event<Boolean>> = booleanState26.value
    override fun observeToggleO(): m0_2<Event<Boolean>> = booleanState20.value
    override fun observeToggleP(): m0_2<Event<Boolean>> = booleanState6.value
    override fun observeToggleQ(): m0_2<Event<Boolean>> = booleanState28.value
    override fun observeTextR(): m0_2<Event<String>> = stringState36.value
    override fun observeToggleS(): m0_2<Event<Boolean>> = booleanState29.value
    override fun observeTextT(): m0_2<Event<String>> = stringState18.value
    override fun observeTextU(): m0_2<Event<String>> = stringState34.value
    override fun observeToggleV(): m0_2<Event<Boolean>> = booleanState8.value
    override fun observeIntentW(): m0_2<Event<Intent>> = intentState25.value

    /**
     * The generic type here must match the FlagStateSource declaration. Changing the element type
     * of a field means changing the interface too, or the override stops compiling.
     */
    override fun observeTripleX(): m0_2<Event<Triple<String, String, String>>> {
        return tripleState14.value
    }

    override fun observeToggleY(): m0_2<Event<Boolean>> = booleanState15.value
    override fun observePairStringIntZ(): m0_2<Event<Pair<String, Int>>> = stringIntegerPairState2.value
}
