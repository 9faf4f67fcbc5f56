package menu

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import homescreen2.HomeScreenViewModel
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup

/**
 * The settings menu: first how the header looks, the user's photo (offered with one) or the
 * days left, the current one ticked, then the user menu's pages. Picking a look saves it through
 * [viewModel] ([onSaved] or [onError] follows); picking a page opens it ([onUrl]).
 */
class ChangeVisualLayer : DialogFragment() {

    private var option: String? = null
    private var daysLeft: Int? = null
    private var photoUrl: String? = null
    private var menu: Menu? = null
    private var onUrl: (String) -> Unit = {}
    private var onSaved: () -> Unit = {}
    private var onError: () -> Unit = {}
    private lateinit var viewModel: HomeScreenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = listOfNotNull(PHOTO.takeIf { !photoUrl.isNullOrEmpty() }, COUNTDOWN)
        val pages = menu?.groups.orEmpty().flatMap { listOf(it) + it.submenu.orEmpty() }.filter { !it.url.isNullOrEmpty() }
        val labels = options.map { value ->
            val label = if (value == PHOTO) getString(R.string.visual_layer_photo)
            else resources.getQuantityString(R.plurals.visual_layer_countdown, daysLeft ?: 0, daysLeft ?: 0)
            if (value == option) "✓ $label" else label
        } + pages.map(MenuGroup::titleMenu)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.visual_layer_title)
            .setItems(labels.toTypedArray()) { _, which ->
                if (which < options.size) viewModel.saveMenuOption(options[which], onSaved, onError)
                else onUrl(pages[which - options.size].url.orEmpty())
            }
            .create()
    }

    companion object {
        const val PHOTO = "photo"
        const val COUNTDOWN = "countdown"

        fun newInstance(
            option: String?,
            daysLeft: Int?,
            photoUrl: String?,
            menu: Menu?,
            onUrl: (String) -> Unit,
            onSaved: () -> Unit,
            onError: () -> Unit,
            viewModel: HomeScreenViewModel
        ) = ChangeVisualLayer().apply {
            this.option = option
            this.daysLeft = daysLeft
            this.photoUrl = photoUrl
            this.menu = menu
            this.onUrl = onUrl
            this.onSaved = onSaved
            this.onError = onError
            this.viewModel = viewModel
        }
    }
}
