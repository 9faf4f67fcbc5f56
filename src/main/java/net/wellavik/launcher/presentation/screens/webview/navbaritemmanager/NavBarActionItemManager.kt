package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.content.Context
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getResourceIdFromDrawable
import com.google.gson.Gson

/**
 * The toolbar action a page sets with its navBarActionItem event, whose data is JSON:
 * {"icon": a drawable name or an image URL, "type": "javascript" | "share" | "link",
 * "javascript": …, "text": …, "url": …, "buttonBadgeNumber": n}.
 */
class NavBarActionItemManager(private val context: Context) {

    data class ActionItem(
        val icon: String? = null,
        val type: String? = null,
        val javascript: String? = null,
        val text: String? = null,
        val url: String? = null,
        val buttonBadgeNumber: Int = 0
    ) {
        fun isJavascriptAction(): Boolean = type == "javascript"
        fun isShareAction(): Boolean = type == "share"
    }

    private var item: ActionItem? = null

    /** Malformed data clears the action. */
    fun setData(data: String) {
        item = runCatching { Gson().fromJson(data, ActionItem::class.java) }.getOrNull()
    }

    fun getActionItem(): ActionItem? = item

    fun getIcon(): NavBarIcon? {
        val icon = item?.icon?.takeIf { it.isNotEmpty() } ?: return null
        if (icon.startsWith("http") || icon.startsWith("content:") || icon.startsWith("file:")) return NavBarIcon.Icon.FromUri(icon)
        val res = context.getResourceIdFromDrawable(icon).takeIf { it != 0 } ?: return null
        return context.drawable(res)?.let { NavBarIcon.Icon.FromDrawable(it) }
    }

    fun getJsAction(): Action? = item?.javascript?.let { Action.Javascript(it) }

    fun getShareAction(): Action? = (item?.text ?: item?.url)?.let { Action.Share(it) }

    fun getDefaultAction(): Action? = item?.url?.let { Action.Link(it) }

    fun clearItems() {
        item = null
    }
}
