package app.geolocation

class ScreenProviderGetter(
    private val fragment: WebViewFragment,
) : () -> qu0.a_2 {
    /**
     * Evaluated on every call; this class keeps no result of its own.
     */
    override fun invoke(): qu0.a_2 =
        qu0.b_2.b(fragment)
}
