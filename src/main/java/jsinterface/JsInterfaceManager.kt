package jsinterface

/** Whether a tab's page may run the app's JavaScript actions (off while a toolbar action is set). */
class JsInterfaceManager {

    var isJsEnabled: Boolean = true
        private set

    fun setJsEnabled(enabled: Boolean) {
        isJsEnabled = enabled
    }

    fun reset() {
        isJsEnabled = true
    }
}
