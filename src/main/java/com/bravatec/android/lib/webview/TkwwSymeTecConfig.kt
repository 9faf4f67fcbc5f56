package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/** The bridge a web view gets ([gpPlanner]) and where its events go ([onReceive], main thread). */
class TkwwSymeTecConfig(
    val gpPlanner: SymeTecEvent.Type,
    val onReceive: (SymeTecEvent) -> Unit
)
