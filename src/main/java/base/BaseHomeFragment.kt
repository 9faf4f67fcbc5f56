package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.attrs.ProfileEditBR
import app.profile.edit.ProfileSummaryBinding
import avatar.binding.AvatarBinding
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import databinding.ConversationItemBinding
import homescreen2.HomeScreenViewModel
import homescreen2.HomeViewModel
import launcher.BR
import net.wellavik.launcher.R

/**
 * A home screen of the tabs: its layout takes the view models of [viewModelMap] (the screen's as
 * `baseViewModel`, the activity's state as `viewModel`). The layout's profile summary header is
 * bound to the screen's view model, as its include passes it, and the user menu's avatars to the
 * state. The screen's view model works on that same state.
 */
abstract class BaseHomeFragment<VM : ViewModel> : Fragment(), DeepScreen, NativeScreen, AvatarBinding {

    abstract val viewModel: VM

    abstract fun getLayoutResId(): Int

    abstract fun getScreenFragmentManager(): FragmentManager

    /** The layout's variables by launcher.BR id. */
    abstract val viewModelMap: Map<Int, ViewModel>

    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    private val screenViewModel: HomeScreenViewModel?
        get() = viewModelMap[BR.baseViewModel] as? HomeScreenViewModel

    private val state: HomeViewModel?
        get() = viewModelMap[BR.viewModel] as? HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state?.let { state -> screenViewModel?.state = state }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutResId(), container, false)
        root.findViewWithTag<View>(PROFILE_SUMMARY_TAG)?.let { summary ->
            ProfileSummaryBinding(null, summary).apply {
                lifecycleOwner = viewLifecycleOwner
                setVariable(ProfileEditBR.viewModel, screenViewModel)
            }
        }
        root.findViewById<View>(R.id.user_menu_avatars)?.let { avatars ->
            ConversationItemBinding.bind(avatars).bind(state)
        }
        return root
    }

    /** A new avatar photo can change the cards that show it. */
    override fun setAvatarChanged(changed: Boolean) {
        if (changed) screenViewModel?.refreshCards()
    }

    private companion object {
        const val PROFILE_SUMMARY_TAG = "layout/profile_summary_0"
    }
}
