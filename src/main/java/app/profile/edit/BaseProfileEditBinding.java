/*
 * Holds the profile editing layout's views as fields, along with the three view models bound to
 * it: the edit form, the home screen and the launcher. The constructor receives each view already
 * found and stores it once, so every view field is final and marked non-null. The view model
 * fields stay protected and are not set in this class. The binding component, root and local field
 * count go straight to ViewDataBinding.
 */
package app.profile.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import editprofile.EditProfileViewModel;
import homescreen2.HomeScreenViewModel;
import launcher.LauncherViewModel;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;

/** The profile form's binding: its views and the three view models it takes. */
public abstract class BaseProfileEditBinding extends ViewDataBinding {
    /**
     * The layout's views are listed in the order the constructor takes them, and each is assigned
     * exactly once there.
     */
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final AppCompatButton coverButton;
    @NonNull
    public final Countdown countdown;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final EditText coupleInput;
    @NonNull
    public final EditText partnerNameInput;
    @NonNull
    public final EditText guestInput;
    @NonNull
    public final EditText userNameInput;
    @NonNull
    public final RoundedImageView partnerAvatar;
    /**
     * A Space beside the partner avatar; a Space only takes up room and draws nothing.
     */
    @NonNull
    public final Space partnerAvatarSpace;
    @NonNull
    public final EditText partnerExtraInput;
    @NonNull
    public final FrameLayout partnerSelector;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RoundedImageView userAvatar;
    @NonNull
    public final Space userAvatarSpace;
    @NonNull
    public final EditText userExtraInput;
    @NonNull
    public final FrameLayout userSelector;
    @NonNull
    public final FrameLayout vendorSelector;
    /**
     * navigationInput and navigationSelector pair an EditText with a FrameLayout, as the user and
     * partner inputs and selectors do.
     */
    @NonNull
    public final EditText navigationInput;
    @NonNull
    public final FrameLayout navigationSelector;
    @NonNull
    public final TextView vendorText;
    @NonNull
    public final ImageView headerIcon;

    /**
     * None of these view models is assigned in this class, so they stay null until a subclass sets
     * them.
     */
    protected EditProfileViewModel editProfileViewModel;
    protected HomeScreenViewModel homeScreenViewModel;
    protected LauncherViewModel launcherViewModel;

    /**
     * The parameters are positional, and several share a type: six EditTexts, four FrameLayouts,
     * two Spaces and two RoundedImageViews. A swapped pair would still compile but bind the wrong
     * views, so the call must keep this order.
     */
    protected BaseProfileEditBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ConstraintLayout contentContainer, AppCompatButton coverButton, Countdown countdown, ImageView coverImage,
            EditText coupleInput, EditText partnerNameInput, EditText guestInput, EditText userNameInput,
            RoundedImageView partnerAvatar, Space partnerAvatarSpace, EditText partnerExtraInput,
            FrameLayout partnerSelector, ScrollView scrollView, RoundedImageView userAvatar, Space userAvatarSpace,
            EditText userExtraInput, FrameLayout userSelector, FrameLayout vendorSelector, EditText navigationInput,
            FrameLayout navigationSelector, TextView vendorText, ImageView headerIcon) {
        // Must come first, as Java requires, and passes the root view and local field count to
        // ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.contentContainer = contentContainer;
        this.coverButton = coverButton;
        this.countdown = countdown;
        this.coverImage = coverImage;
        this.coupleInput = coupleInput;
        this.partnerNameInput = partnerNameInput;
        this.guestInput = guestInput;
        this.userNameInput = userNameInput;
        this.partnerAvatar = partnerAvatar;
        this.partnerAvatarSpace = partnerAvatarSpace;
        this.partnerExtraInput = partnerExtraInput;
        this.partnerSelector = partnerSelector;
        this.scrollView = scrollView;
        this.userAvatar = userAvatar;
        this.userAvatarSpace = userAvatarSpace;
        this.userExtraInput = userExtraInput;
        this.userSelector = userSelector;
        this.vendorSelector = vendorSelector;
        this.navigationInput = navigationInput;
        this.navigationSelector = navigationSelector;
        this.vendorText = vendorText;
        this.headerIcon = headerIcon;
    }
}
