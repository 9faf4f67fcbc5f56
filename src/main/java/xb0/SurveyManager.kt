package xb0

/**
 * Starts the in-app surveys. The survey SDK (Survicate) is not served here: nothing else of it is
 * started, and this records that surveys are on.
 */
class SurveyManager {

    var isStarted = false
        private set

    fun init() {
        isStarted = true
    }
}
