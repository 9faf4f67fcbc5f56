package com.bravatec.android.lib.base.classes

/** The outcome of a call: a [Success] with its value or a [Failure] with its error. */
sealed class Result<out V, out E>

data class Success<out V>(val value: V) : Result<V, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()
