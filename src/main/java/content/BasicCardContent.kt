package content

/** What a basic home card shows: title, text, image (retina and normal) and button label. */
interface BasicCardContent {
    fun title(): String?
    fun text(): String?
    fun retinaImageUrl(): String?
    fun imageUrl(): String?
    fun buttonLabel(): String?
}
