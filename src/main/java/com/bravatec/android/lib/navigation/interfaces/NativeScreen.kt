package com.bravatec.android.lib.navigation.interfaces

/** Marks a screen drawn natively rather than by a web page. */
interface NativeScreen
