/*
 * A null value counts as blank. monitor sets the mediator's value to action() on every emission
 * from any source.
 */
package com.bravatec.android.lib.android.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun LiveData<String>.isNullOrBlank(): Boolean = value.isNullOrBlank()

fun <T> MediatorLiveData<T>.monitor(sources: Array<LiveData<out Any>>, action: () -> T): MediatorLiveData<T> {
    sources.forEach {
        this.addSource(it, {
            this.value = action()
        })
    }
    return this
}
