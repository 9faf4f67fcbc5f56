package interactors

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the gallery a page asks for (its appGallery data): a JSON array of image addresses, or
 * {"mode": "advanced" | "default", "position": n, "items": [{"type": "image" | "video" | "web", "value": …}]}.
 * A video's value is its embed code; the others' an address.
 */
class GalleryInteractor {

    data class Item(val type: String, val value: String?)

    data class Gallery(val items: List<Item>, val position: Int, val advanced: Boolean)

    fun parse(json: String?): Gallery {
        val text = json?.trim().orEmpty()
        if (text.startsWith("[")) {
            val array = JSONArray(text)
            return Gallery((0 until array.length()).map { Item("image", array.optString(it)) }, 0, false)
        }
        val data = runCatching { JSONObject(text) }.getOrNull() ?: return Gallery(emptyList(), 0, false)
        val array = data.optJSONArray("items") ?: JSONArray()
        val items = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
            .map { Item(it.optString("type", "image"), it.optString("value").takeIf(String::isNotEmpty)) }
        return Gallery(items, data.optInt("position").coerceIn(0, (items.size - 1).coerceAtLeast(0)), data.optString("mode") == "advanced")
    }
}
