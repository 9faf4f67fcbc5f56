package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/** The bridge a TkPlannerFragment page gets. No page this app shows calls it, so it has no methods yet. */
class TkPlannerFragmentSymeTecListener(symeTec: (SymeTecEvent) -> Unit) : TkwwSymeTecListener(symeTec)
