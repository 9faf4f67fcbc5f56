package com.bravatec.android.lib.flexible_adapter

/** The maker's names for eu.davidea:flexible-adapter's classes. */
typealias FlexibleAdapter<T> = eu.davidea.flexibleadapter.FlexibleAdapter<T>
