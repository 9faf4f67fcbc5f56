package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/** The bridge a TkwwUnified page gets. No page this app shows calls it, so it has no methods yet. */
class TkwwUnifiedSymeTecListener(symeTec: (SymeTecEvent) -> Unit) : TkwwSymeTecListener(symeTec)
