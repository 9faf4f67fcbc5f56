/*
 * Casts each screen to WebFragment, keeping the list order.
 */
package app.geolocation

import app.screens.WebFragment
import app.screens.Screen

class WebFragmentMapper {
    fun toWebFragments(input: List<Screen>): List<WebFragment> {
        return input.map { it as WebFragment }
    }
}
