/*
 * Asks the presenter to return to the previous fragment for the given tab position.
 */
package app.geolocation

class PreviousFragmentNavigator(
    private val fragment: WebViewFragment,
) : (Int) -> Unit {
    override fun invoke(tabPosition: Int) {
        fragment.presenter.goToPreviousFragment(tabPosition)
    }
}
