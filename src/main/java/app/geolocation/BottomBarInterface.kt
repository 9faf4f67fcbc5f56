package app.geolocation

/** The host's bottom bar, which a tab's toolbar moves with. */
interface BottomBarInterface {

    fun isBottomBarHidden(): Boolean

    fun setBottomBarVisible(visible: Boolean)

    /** Moves the bar down by [offset] pixels (0: fully shown). */
    fun translateBottomBar(offset: Float)
}
