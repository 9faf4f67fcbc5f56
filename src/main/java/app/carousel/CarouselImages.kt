/*
 * Models carousel image sources as a closed set of three variants: a single legacy URL, or big and
 * small URLs for horizontal or vertical layouts, all nullable.
 */
package app.carousel

sealed class CarouselImages {

    data class LegacyImage(
        val imageUrl: String?
    ) : CarouselImages() {
        /**
         * Each variant prints a short label rather than its class name.
         */
        override fun toString(): String {
            return "Legacy(imageUrl=$imageUrl)"
        }
    }

    data class HorizontalImages(
        val bigImageUrl: String?,
        val smallImageUrl: String?
    ) : CarouselImages() {
        override fun toString(): String {
            return "Horizontal(bigImageUrl=$bigImageUrl, smallImageUrl=$smallImageUrl)"
        }
    }

    data class VerticalImages(
        val bigImageUrl: String?,
        val smallImageUrl: String?
    ) : CarouselImages() {
        override fun toString(): String {
            return "Vertical(bigImageUrl=$bigImageUrl, smallImageUrl=$smallImageUrl)"
        }
    }
}
