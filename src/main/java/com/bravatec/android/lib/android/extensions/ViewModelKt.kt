/*
 * Builds lazy ViewModel delegates that keep each instance in a ViewModelStore under a
 * caller-supplied string key, so one ViewModel class can have several live instances side by side.
 * Each delegate picks a store owner and a factory, and puts the key into CreationExtras. On first
 * read it creates a ViewModelProvider and calls get with that same key. Nothing is resolved until
 * the Lazy value is first read, and keyProducer runs twice then, so it must return the same string
 * both times.
 */
package com.bravatec.android.lib.android.extensions

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

// Activity-scoped ViewModel whose store key is supplied by keyProducer.
inline fun <reified VM : ViewModel> Fragment.activityViewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    // requireActivity throws if the fragment is not attached, so the delegate should be read only
    // after attachment.
    val ownerProducer = { requireActivity() }
    val viewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    val extrasProducer = {
        MutableCreationExtras().also {
            // VIEW_MODEL_KEY lets a factory that reads CreationExtras see the key the instance is
            // stored under.
            it[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = keyProducer()
        }
    }
    // Without factoryProducer, the activity's default factory is used, falling back to the
    // fragment's own default factory.
    val factory = factoryProducer ?: { (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    // The view model is stored under the key, so each key gets its own instance.
    return lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStoreOwner.viewModelStore, factory(), extrasProducer()).get(keyProducer(), VM::class.java)
    }
}

// Activity ViewModel whose store key is supplied by keyProducer.
inline fun <reified VM : ViewModel> ComponentActivity.viewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    val extrasProducer = {
        val mutableExtras = MutableCreationExtras()
        mutableExtras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = keyProducer()
        mutableExtras
    }
    return lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStore, (factoryProducer ?: { defaultViewModelProviderFactory })(), extrasProducer())
            .get(keyProducer(), VM::class.java)
    }
}

// Fragment-scoped ViewModel (owner given by ownerProducer) whose store key is supplied by keyProducer.
inline fun <reified VM : ViewModel> Fragment.viewModelsByKey(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    // The default owner is this fragment itself; passing another owner uses that owner's store
    // instead.
    val viewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    val extrasProducer = {
        MutableCreationExtras().also {
            it[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = keyProducer()
        }
    }
    val factory = factoryProducer ?: {
        (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: defaultViewModelProviderFactory
    }
    // NONE skips locking, so the value must be read from a single thread, such as the main thread.
    return lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(viewModelStoreOwner.viewModelStore, factory(), extrasProducer()).get(keyProducer(), VM::class.java)
    }
}
