/*
 * Holds the profile summary header's views and the home screen view model bound to it. The
 * constructor stores each view passed in once, in a final non-null field. The view model is read
 * through getViewModel, but setting it is left to the abstract setViewModel, so a subclass decides
 * what binding that involves.
 */
package app.profile.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import homescreen2.HomeScreenViewModel;

/** The profile summary header's binding: its views and the home screen view model it shows. */
public abstract class BaseProfileSummaryBinding extends ViewDataBinding {
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final Space defaultGuideline;
    @NonNull
    public final AppCompatButton editButton;
    @NonNull
    public final AppCompatButton backButton;
    @NonNull
    public final AppCompatButton moreButton;
    @NonNull
    public final RoundedImageView profileImage;
    @NonNull
    public final Space leftSeparator;
    @NonNull
    public final ImageView topGuideline;
    @NonNull
    public final View rightGuideline;
    @NonNull
    public final RoundedImageView coverImage;
    @NonNull
    public final Space summaryAlert;

    protected HomeScreenViewModel viewModel;

    /**
     * The parameters are positional, and several share a type: three AppCompatButtons, three
     * Spaces, two ImageViews and two RoundedImageViews. The call must keep this order, or views
     * land in the wrong fields.
     */
    protected BaseProfileSummaryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Guideline bottomGuideline, ImageView avatarImage, Space defaultGuideline, AppCompatButton editButton,
            AppCompatButton backButton, AppCompatButton moreButton, RoundedImageView profileImage, Space leftSeparator,
            ImageView topGuideline, View rightGuideline, RoundedImageView coverImage, Space summaryAlert) {
        super(bindingComponent, root, localFieldCount);
        this.bottomGuideline = bottomGuideline;
        this.avatarImage = avatarImage;
        this.defaultGuideline = defaultGuideline;
        this.editButton = editButton;
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.profileImage = profileImage;
        this.leftSeparator = leftSeparator;
        this.topGuideline = topGuideline;
        this.rightGuideline = rightGuideline;
        this.coverImage = coverImage;
        this.summaryAlert = summaryAlert;
    }

    public abstract void setViewModel(HomeScreenViewModel viewModel);

    public HomeScreenViewModel getViewModel() {
        // Returns null until a subclass stores a view model, because nothing in this class assigns
        // the field.
        return viewModel;
    }
}
