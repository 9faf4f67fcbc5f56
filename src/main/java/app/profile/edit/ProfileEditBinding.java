/*
 * Keeps the profile-edit views in step with an edit-profile view model and a home-screen view
 * model, and sends taps and typing back to them. Setting a view model, or a change in any
 * registered LiveData, ORs a bit into dirtyFlags under the object's lock and schedules
 * executeBindings(). That pass snapshots and clears the bits, reads current values, re-registers
 * each LiveData under a fixed slot so its next change returns through onFieldChange, and writes
 * only the views whose bits are set. Numbered listeners built in the constructor dispatch through
 * onClick and onTextChanged to whichever model is current.
 */
package app.profile.edit;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

import app.attrs.ColorResIds;
import app.attrs.DrawableResIds;
import app.attrs.ProfileEditBR;
import app.attrs.ViewIdResIds;
import vendorsearch.VendorSearchScreen;
import app.bindingadapters.ImageBindingAdapters;
import app.bindingadapters.TextBindingAdapters;
import callback.ClickListener;
import callback.TextChangeListener;
import editprofile.EditProfileViewModel;
import flags.FlagSystemManager;
import homescreen2.HomeScreenViewModel;
import homescreen2.ProfileEditState;
import launcher.LauncherViewModel;
import lifecycle.AvatarTarget;
import observable.ObservableValue;

/**
 * Binds the profile-edit layout to an EditProfileViewModel and a HomeScreenViewModel. Click and
 * text-change events come back through onClick and onTextChanged, keyed by the number each
 * listener was built with. Every view update in executeBindings() is guarded by bits of dirtyFlags.
 */
public class ProfileEditBinding extends BaseProfileEditBinding implements TextChangeListener.TextChangeCallback, ClickListener.ClickCallback {

    /**
     * Null because mapBindings has no included layouts to resolve for this layout.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps six view ids to slots 27 to 32 of the bindings array, so mapBindings stores those views
     * there; the constructor then reads, for example, the scroll view from bindings[28] and the
     * two extra inputs from bindings[31] and bindings[32].
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResIds.contentContainer, 27);
        sViewsWithIds.put(ViewIdResIds.scrollView, 28);
        sViewsWithIds.put(ViewIdResIds.userAvatarSpace, 29);
        sViewsWithIds.put(ViewIdResIds.partnerAvatarSpace, 30);
        sViewsWithIds.put(ViewIdResIds.userExtraInput, 31);
        sViewsWithIds.put(ViewIdResIds.partnerExtraInput, 32);
    }

    /**
     * One listener per event source; the number each was built with, also in its name, is the
     * sourceId that onClick or onTextChanged switches on. They are created once in the
     * constructor, so every full pass attaches the same instances.
     */
    public final TextViewBindingAdapter.OnTextChanged textChangeListener6;
    public final View.OnClickListener clickListener7;
    public final View.OnClickListener clickListener4;
    public final View.OnClickListener clickListener5;
    public final View.OnClickListener clickListener2;
    public final View.OnClickListener clickListener10;
    public final View.OnClickListener clickListener3;
    public final TextViewBindingAdapter.OnTextChanged textChangeListener8;
    public final View.OnClickListener clickListener12;
    public final View.OnClickListener clickListener11;
    public final View.OnClickListener clickListener1;
    public final View.OnClickListener clickListener13;
    public final View.OnClickListener clickListener9;
    /**
     * Bit layout. Bits 0 to 19 are the twenty data slots listed in onFieldChange, bit k set by case k (slot 5
     * sets 32). Bit 20 (1048576) means the edit view model was replaced, bit 21 (2097152) that the
     * home view model was replaced, and bit 23 (8388608) forces a full pass. executeBindings() uses bits above
     * 23 only in its local copy.
     */
    public long dirtyFlags;
    /**
     * Views with no field in the base class; the number in each name is its index in bindings, so
     * mboundView26 is bindings[26], the loading view whose visibility follows the loading
     * LiveData.
     */
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final AppCompatButton mboundView1;
    @NonNull
    public final ProgressBar mboundView10;
    @NonNull
    public final ImageView mboundView12;
    @NonNull
    public final TextView mboundView13;
    @NonNull
    public final ProgressBar mboundView14;
    @NonNull
    public final ConstraintLayout mboundView18;
    @NonNull
    public final CorporateLoadingView mboundView26;
    @NonNull
    public final ProgressBar mboundView6;
    @NonNull
    public final ImageView mboundView8;
    @NonNull
    public final TextView mboundView9;

    public ProfileEditBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 33 slots, indices 0 to 32, since the highest index used is 32
        // (partnerExtraInput in sViewsWithIds).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }


    /**
     * The base class receives its view fields picked from bindings by index, such as bindings[5]
     * as the AppCompatButton and bindings[4] as the Countdown; a wrong index here fails at the
     * cast with a ClassCastException.
     */
    public ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 20 here equals the number of localFieldId cases that onFieldChange handles (0 to 19).
        super(bindingComponent, root, 20, (ConstraintLayout) bindings[27], (AppCompatButton) bindings[5], (Countdown) bindings[4], (ImageView) bindings[2], (EditText) bindings[23], (EditText) bindings[17], (EditText) bindings[22], (EditText) bindings[15], (RoundedImageView) bindings[11], (Space) bindings[30], (EditText) bindings[32], (FrameLayout) bindings[19], (ScrollView) bindings[28], (RoundedImageView) bindings[7], (Space) bindings[29], (EditText) bindings[31], (FrameLayout) bindings[16], (FrameLayout) bindings[24], (EditText) bindings[20], (FrameLayout) bindings[21], (TextView) bindings[25], (ImageView) bindings[3]);
        // All bits are set while the views are wired up. invalidateAll() at the end narrows this to bit 23
        // alone, which still forces every expression in executeBindings().
        this.dirtyFlags = -1;
        // Each bound view's tag is reset to null once the view is held in a field, both for
        // base-class fields and for the mboundView fields below.
        this.coverButton.setTag(null);
        this.countdown.setTag(null);
        this.coverImage.setTag(null);
        this.coupleInput.setTag(null);
        this.partnerNameInput.setTag(null);
        this.guestInput.setTag(null);
        this.userNameInput.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ProgressBar) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView18 = (ConstraintLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView26 = (CorporateLoadingView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView6 = (ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.partnerAvatar.setTag(null);
        this.partnerSelector.setTag(null);
        this.userAvatar.setTag(null);
        this.userSelector.setTag(null);
        this.vendorSelector.setTag(null);
        this.navigationInput.setTag(null);
        this.navigationSelector.setTag(null);
        this.vendorText.setTag(null);
        this.headerIcon.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that root.
        setRootTag(root);
        // The numbers given here are the sourceIds handled in onTextChanged (6 and 8) and onClick
        // (1 to 5, 7 and 9 to 13); a new listener needs a matching case there.
        this.textChangeListener6 = new TextChangeListener(this, 6);
        this.clickListener7 = new ClickListener(this, 7);
        this.clickListener4 = new ClickListener(this, 4);
        this.clickListener5 = new ClickListener(this, 5);
        this.clickListener2 = new ClickListener(this, 2);
        this.clickListener10 = new ClickListener(this, 10);
        this.clickListener3 = new ClickListener(this, 3);
        this.textChangeListener8 = new TextChangeListener(this, 8);
        this.clickListener12 = new ClickListener(this, 12);
        this.clickListener11 = new ClickListener(this, 11);
        this.clickListener1 = new ClickListener(this, 1);
        this.clickListener13 = new ClickListener(this, 13);
        this.clickListener9 = new ClickListener(this, 9);
        // Runs after every listener field has been assigned, because the full pass it schedules
        // attaches those listeners to the views.
        invalidateAll();
    }

    // Marks every binding as dirty so the next pass rebinds all views.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 23 is set. Every top-level mask in executeBindings() includes 0x800000, so this single
            // bit re-evaluates every expression. The higher branch bits are filled in by executeBindings()
            // during that pass.
            this.dirtyFlags = 8388608;
        }
        // requestRebind() schedules executeBindings() instead of running it here, so bits ORed in
        // by several changes before the next pass are handled together.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // whatever the handler's name says: slot 0 is the partner-initials-hidden LiveData, 1 the
        // vendor placeholder, 2 the user avatar URL, and so on. Each handler ignores the object
        // and checks only fieldId; returning true tells the framework a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeIsFavorite((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeRegionName((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeIsLoading((ObservableValue<Boolean>) object, fieldId);
            case 4:
                return onChangeBadgeCount((MutableLiveData<Integer>) object, fieldId);
            case 5:
                return onChangeBottomLabel((MutableLiveData<String>) object, fieldId);
            case 6:
                return onChangeIsOffline((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 8:
                return onChangeDateLabel((MutableLiveData<String>) object, fieldId);
            case 9:
                return onChangeIsLocationEnabled((ObservableValue<Boolean>) object, fieldId);
            case 10:
                return onChangeWeddingDate((MutableLiveData<String>) object, fieldId);
            case 11:
                return onChangeSectionTitle((MutableLiveData<String>) object, fieldId);
            case 12:
                return onChangeHeaderTitle((MutableLiveData<String>) object, fieldId);
            case 13:
                return onChangeIsBannerShown((ObservableValue<Boolean>) object, fieldId);
            case 14:
                return onChangeIsMenuOpen((ObservableValue<Boolean>) object, fieldId);
            case 15:
                return onChangeIsSearchActive((MutableLiveData<String>) object, fieldId);
            case 16:
                return onChangeAccentColor((MutableLiveData<Integer>) object, fieldId);
            case 17:
                return onChangeSelectedVendor((MutableLiveData<VendorSearchItemEntity>) object, fieldId);
            case 18:
                return onChangeSubtitleText((MutableLiveData<String>) object, fieldId);
            case 19:
                return onChangeRegionName2((MutableLiveData<String>) object, fieldId);
            // An unknown slot returns false, so no bit is set and no rebind follows.
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the three variable ids this binding accepts; false tells the
        // caller the value was not taken.
        if (ProfileEditBR.editProfileViewModel == variableId) {
            setEditProfileViewModel((EditProfileViewModel) variable);
        } else if (ProfileEditBR.homeScreenViewModel == variableId) {
            setHomeScreenViewModel((HomeScreenViewModel) variable);
        } else {
            if (ProfileEditBR.launcherViewModel != variableId) {
                return false;
            }
            // The launcher view model is only stored; its setter sets no dirty bit and requests no
            // rebind.
            setLauncherViewModel((LauncherViewModel) variable);
        }
        return true;
    }


    /**
     * Slot 5 is the cover URL LiveData. Bit 32 (0x20) matches the 0xa00020 guards, so the next
     * pass re-reads the URL and reloads coverImage with the cover placeholder.
     */
    public final boolean onChangeBottomLabel(MutableLiveData<String> observableField, int fieldId) {
        // Only a change reported for ProfileEditBR.all counts; any other fieldId returns false and
        // sets no bit, here and in every other onChange handler.
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is the state's isLoading. Bit 8 feeds the 0xa00008 guard, so only mboundView26's
     * visibility is recomputed: shown (0) while loading is true, gone (8) otherwise.
     */
    public final boolean onChangeIsLoading(ObservableValue<Boolean> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }


    /**
     * Slot 2 is the user avatar URL. Bit 4 sits in three guards: 0xa40014 re-reads the URL,
     * 0xa40004 re-tests it for emptiness to drive mboundView8, and 0xa00014 reloads userAvatar.
     */
    public final boolean onChangeSubtitle(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16 is the partner avatar color. Bit 65536 (0x10000) reaches 0xa10000, which repaints
     * partnerAvatar's background, and 0xa90401, which re-reads all four partner LiveData and calls
     * loadAvatar again.
     */
    public final boolean onChangeAccentColor(MutableLiveData<Integer> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 is partnerInitialsHidden. Bit 1 reaches 0xa80001 for the initials text in
     * mboundView13 and 0xa90401 for loadAvatar, which takes the hidden flag as an argument.
     */
    public final boolean onChangeIsFavorite(MutableLiveData<Boolean> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }


    /**
     * Slot 19 is the partner initials string. Bit 524288 (0x80000) is in 0xa90401, 0xa80001 and
     * 0xa80400, so loadAvatar, the initials text and the placeholder/initials visibility pair are
     * all refreshed.
     */
    public final boolean onChangeRegionName2(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 524288;
            }
            return true;
        }
        return false;
    }

    /**
     * Source 6 is the watcher on userNameInput and 8 the one on partnerNameInput, both attached in
     * the full pass; the new text goes to the matching edit-model method. With no edit model set
     * the text is dropped, and other sourceIds are ignored.
     */
    @Override
    public final void onTextChanged(int sourceId, CharSequence s, int start, int count, int after) {
        EditProfileViewModel viewModel1;
        switch (sourceId) {
            case 6:
                viewModel1 = this.editProfileViewModel;
                if (viewModel1 != null) {
                    viewModel1.onUserNameChanged(s);
                    return;
                }
                return;
            case 8:
                viewModel1 = this.editProfileViewModel;
                if (viewModel1 != null) {
                    viewModel1.onPartnerNameChanged(s);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Slot 10 is the partner avatar URL. Bit 1024 (0x400) is in 0xa80400, which re-tests the URL
     * for emptiness and resets mboundView12 and mboundView13 visibility, and in 0xa90401 for
     * loadAvatar.
     */
    public final boolean onChangeWeddingDate(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 is the partner name LiveData; bit 4096 (0x1000) hits 0xa01000 and rewrites
     * partnerNameInput's text.
     */
    public final boolean onChangeHeaderTitle(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    /**
     * Source to call: 1 (mboundView1) saves the profile; 2 (headerIcon) posts the success event;
     * 3, 4 and 5 (coverButton, userAvatar, partnerAvatar) ask the home model for the concierge
     * layer with the matching AvatarTarget; 7 (userSelector) and 9 (partnerSelector) call
     * onSelectorClick with false and true; 10, 11 and 12 (navigationSelector, guestInput,
     * coupleInput) post their events; 13 (vendorSelector) opens the behavior layer. A tap with the
     * needed model unset does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // The model is read at tap time, so a model set after the listeners were attached
                // is still the one called.
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.saveProfile();
                    return;
                }
                return;
            }
            case 2: {
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.postSuccessEvent();
                    return;
                }
                return;
            }
            case 3: {
                HomeScreenViewModel viewModel = this.homeScreenViewModel;
                if (viewModel != null) {
                    viewModel.showConciergeLayerIfFree(AvatarTarget.COVER);
                    return;
                }
                return;
            }
            case 4: {
                HomeScreenViewModel viewModel = this.homeScreenViewModel;
                if (viewModel != null) {
                    viewModel.showConciergeLayerIfFree(AvatarTarget.USER_AVATAR);
                    return;
                }
                return;
            }
            case 5: {
                HomeScreenViewModel viewModel = this.homeScreenViewModel;
                if (viewModel != null) {
                    viewModel.showConciergeLayerIfFree(AvatarTarget.PARTNER_AVATAR);
                    return;
                }
                return;
            }
            case 7: {
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.onSelectorClick(false);
                    return;
                }
                return;
            }
            case 9: {
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.onSelectorClick(true);
                    return;
                }
                return;
            }
            case 10: {
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.postNavigationEvent();
                    return;
                }
                return;
            }
            case 11: {
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.postGuestEvent();
                    return;
                }
                return;
            }
            case 12: {
                EditProfileViewModel viewModel = this.editProfileViewModel;
                if (viewModel != null) {
                    viewModel.postCoupleEvent();
                    return;
                }
                return;
            }
            case 13: {
                HomeScreenViewModel viewModel = this.homeScreenViewModel;
                if (viewModel != null) {
                    viewModel.showBehaviorLayer(VendorSearchScreen.ProfileEditSource.FROM_EDIT_PROFILE);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Slot 9 is isPartnerAvatarLoading; bit 512 (0x200) hits 0xa00200 and makes mboundView14
     * visible while loading, gone otherwise.
     */
    public final boolean onChangeIsLocationEnabled(ObservableValue<Boolean> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 is isUserAvatarLoading; bit 16384 (0x4000) hits 0xa04000 and toggles mboundView10
     * the same way.
     */
    public final boolean onChangeIsMenuOpen(ObservableValue<Boolean> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 is isCoverLoading; bit 8192 (0x2000) hits 0xa02000, which swaps coverButton's
     * background and text color and toggles mboundView6.
     */
    public final boolean onChangeIsBannerShown(ObservableValue<Boolean> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 is the user avatar color; bit 16 (0x10) hits 0xa00010 for userAvatar's background and
     * 0xa00014 for the loadImage call, which also takes the color.
     */
    public final boolean onChangeBadgeCount(MutableLiveData<Integer> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 is userInitialsHidden; bit 64 (0x40) hits 0xa40040, recomputing whether initials show
     * and therefore mboundView9's text.
     */
    public final boolean onChangeIsOffline(MutableLiveData<Boolean> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18 is the user initials string. Bit 262144 (0x40000) is never tested alone; it sits in
     * 0xa40014, 0xa40004 and 0xa40040, whose blocks set branch bits that, when the initials show
     * or the user URL is empty, let the 0x28000000000 test re-read them.
     */
    public final boolean onChangeSubtitleText(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 262144;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 is the user name; bit 128 (0x80) hits 0xa00080 and rewrites userNameInput.
     */
    public final boolean onChangeTitle(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17 is the selected vendor; bit 131072 (0x20000) hits 0xa20002, which re-reads the
     * vendor's name and the placeholder and hands both to setTextWithPlaceholder for vendorText.
     */
    public final boolean onChangeSelectedVendor(MutableLiveData<VendorSearchItemEntity> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is the vendor placeholder; bit 2 shares the 0xa20002 guard with slot 17.
     */
    public final boolean onChangeRegionName(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }


    /**
     * Slot 11 is the edit model's navigation text; bit 2048 (0x800) hits 0x900800 and rewrites
     * navigationInput.
     */
    public final boolean onChangeSectionTitle(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 is the edit model's couple text; bit 256 (0x100) hits 0x900100 and rewrites
     * coupleInput.
     */
    public final boolean onChangeDateLabel(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    // Each bit of dirtyFlags marks a binding expression that must be re-evaluated;
    // the high bits select which branch of a conditional expression is in use.
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock, so a change arriving while this pass
        // runs sets a fresh bit and causes another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both models are read once into locals so the whole pass works from one pair even if a
        // setter runs meanwhile.
        EditProfileViewModel editProfileViewModel = this.editProfileViewModel;
        HomeScreenViewModel homeScreenViewModel = this.homeScreenViewModel;
        String coupleText;
        String guestText;
        int flagContainerVisibility;
        String navigationText;
        // Edit-model block: 0x908900 is bits 20 and 23 plus slots 8, 11 and 15. Example: after
        // setEditProfileViewModel the bits are 0x100000, which passes here and every inner test,
        // while the home test 0xaf76ff fails since bit 20 is not in it.
        if ((dirtyFlags & 0x908900L) != 0L) {
            long flagDirtyFlags = dirtyFlags & 0x900000L;
            if (flagDirtyFlags != 0L) {
                // With no edit model or no flag manager, flagEnabled is false, so mboundView18 is
                // shown.
                FlagSystemManager flagSystemManager = editProfileViewModel != null ? editProfileViewModel.getFlagSystemManager() : null;
                boolean flagEnabled = flagSystemManager != null ? flagSystemManager.isFlagEnabled() : false;
                if (flagDirtyFlags != 0L) {
                    // Records in the local copy which branch of the flag choice was taken.
                    dirtyFlags |= flagEnabled ? 2251799813685248L : 1125899906842624L;
                }
                // View.GONE (8) hides mboundView18 when the flag is on; View.VISIBLE (0) shows it
                // otherwise.
                if (flagEnabled) {
                    flagContainerVisibility = 8;
                } else {
                    flagContainerVisibility = 0;
                }
            } else {
                flagContainerVisibility = 0;
            }
            if ((dirtyFlags & 0x900100L) != 0L) {
                LiveData coupleTextData = editProfileViewModel != null ? editProfileViewModel.getCoupleText() : null;
                // updateLiveDataRegistration points slot 8 at the current LiveData, or clears it
                // for null, so a new model's LiveData starts reporting through onFieldChange and
                // the old one stops.
                updateLiveDataRegistration(8, coupleTextData);
                // A null LiveData or a null value leaves coupleText null, and null is then written
                // to coupleInput.
                coupleText = coupleTextData != null ? (String) coupleTextData.getValue() : null;
            } else {
                coupleText = null;
            }
            if ((dirtyFlags & 0x900800L) != 0L) {
                LiveData navigationTextData = editProfileViewModel != null ? editProfileViewModel.getNavigationText() : null;
                updateLiveDataRegistration(11, navigationTextData);
                navigationText = navigationTextData != null ? (String) navigationTextData.getValue() : null;
            } else {
                navigationText = null;
            }
            if ((dirtyFlags & 0x908000L) != 0L) {
                LiveData guestTextData = editProfileViewModel != null ? editProfileViewModel.getGuestText() : null;
                updateLiveDataRegistration(15, guestTextData);
                guestText = guestTextData != null ? (String) guestTextData.getValue() : null;
            } else {
                guestText = null;
            }
        } else {
            // These defaults never reach a view: every write using them is guarded by bits this
            // block would have matched.
            guestText = null;
            flagContainerVisibility = 0;
            coupleText = null;
            navigationText = null;
        }
        String partnerInitials;
        String vendorName;
        String userName;
        ColorStateList coverButtonTextColor;
        Integer partnerAvatarColor;
        String vendorPlaceholder;
        String coverUrl;
        String partnerAvatarUrl;
        int coverProgressVisibility;
        int userAvatarProgressVisibility;
        boolean userInitialsShown;
        boolean partnerInitialsShown;
        String partnerName;
        Integer userAvatarColor;
        String userAvatarUrl;
        boolean userAvatarUrlEmpty;
        boolean partnerAvatarUrlEmpty;
        ProfileEditState profileEditState;
        boolean partnerInitialsHidden;
        Drawable coverButtonBackground;
        int loadingVisibility;
        int partnerAvatarProgressVisibility;
        // Home-model block: 0xaf76ff is bits 21 and 23 plus every slot except 8, 11 and 15, which
        // belong to the edit model.
        if ((dirtyFlags & 0xaf76ffL) != 0L) {
            // profileEditState outlives this block because the user-initials read further down
            // uses it; that read is reached only through branch bits set inside this block.
            profileEditState = homeScreenViewModel != null ? homeScreenViewModel.getProfileEditState() : null;
            // 0xa90401 covers slots 0, 10, 16 and 19; the four partner LiveData are fetched
            // together because loadAvatar takes all four values.
            if ((dirtyFlags & 0xa90401L) != 0L) {
                LiveData partnerInitialsHiddenData;
                LiveData partnerAvatarUrlData;
                LiveData partnerAvatarColorData;
                LiveData partnerInitialsData;
                if (profileEditState != null) {
                    partnerInitialsHiddenData = profileEditState.getPartnerInitialsHidden();
                    partnerAvatarUrlData = profileEditState.getPartnerAvatarUrl();
                    partnerAvatarColorData = profileEditState.getPartnerAvatarColor();
                    partnerInitialsData = profileEditState.getPartnerInitials();
                } else {
                    partnerAvatarColorData = null;
                    partnerInitialsData = null;
                    partnerInitialsHiddenData = null;
                    partnerAvatarUrlData = null;
                }
                // Registration runs even when profileEditState is null, which clears all four
                // slots.
                updateLiveDataRegistration(0, partnerInitialsHiddenData);
                updateLiveDataRegistration(10, partnerAvatarUrlData);
                updateLiveDataRegistration(16, partnerAvatarColorData);
                updateLiveDataRegistration(19, partnerInitialsData);
                Boolean partnerInitialsHiddenValue = partnerInitialsHiddenData != null ? (Boolean) partnerInitialsHiddenData.getValue() : null;
                partnerAvatarUrl = partnerAvatarUrlData != null ? (String) partnerAvatarUrlData.getValue() : null;
                partnerAvatarColor = partnerAvatarColorData != null ? (Integer) partnerAvatarColorData.getValue() : null;
                partnerInitials = partnerInitialsData != null ? (String) partnerInitialsData.getValue() : null;
                // safeUnbox turns a null Boolean into false, so missing data counts as initials
                // not hidden.
                partnerInitialsHidden = ViewDataBinding.safeUnbox(partnerInitialsHiddenValue);
                long partnerInitialsDirtyFlags = dirtyFlags & 0xa80001L;
                if (partnerInitialsDirtyFlags != 0L) {
                    partnerInitialsShown = !partnerInitialsHidden;
                    if (partnerInitialsDirtyFlags != 0L) {
                        dirtyFlags |= partnerInitialsShown ? 35184372088832L : 17592186044416L;
                    }
                } else {
                    partnerInitialsShown = false;
                }
                long partnerAvatarUrlDirtyFlags = dirtyFlags & 0xa80400L;
                if (partnerAvatarUrlDirtyFlags != 0L) {
                    // An empty or null partner URL sets branch bits 0x20000080000000, which the
                    // partner-initials test below checks; a non-empty URL sets a different pair,
                    // so the initials are then not examined.
                    partnerAvatarUrlEmpty = TextUtils.isEmpty(partnerAvatarUrl);
                    if (partnerAvatarUrlDirtyFlags != 0L) {
                        if (partnerAvatarUrlEmpty) {
                            dirtyFlags |= 0x20000080000000L;
                        } else {
                            dirtyFlags |= 0x10000040000000L;
                        }
                    }
                } else {
                    partnerAvatarUrlEmpty = false;
                }
            } else {
                partnerInitialsHidden = false;
                partnerAvatarColor = null;
                partnerInitials = null;
                partnerAvatarUrl = null;
                partnerInitialsShown = false;
                partnerAvatarUrlEmpty = false;
            }
            // Slots 1 and 17 feed vendorText; a null state or a null vendor entity leaves
            // vendorName null.
            if ((dirtyFlags & 0xa20002L) != 0L) {
                LiveData vendorPlaceholderData;
                LiveData selectedVendorData;
                if (profileEditState != null) {
                    vendorPlaceholderData = profileEditState.getVendorPlaceholder();
                    selectedVendorData = profileEditState.getSelectedVendor();
                } else {
                    vendorPlaceholderData = null;
                    selectedVendorData = null;
                }
                updateLiveDataRegistration(1, vendorPlaceholderData);
                updateLiveDataRegistration(17, selectedVendorData);
                vendorPlaceholder = vendorPlaceholderData != null ? (String) vendorPlaceholderData.getValue() : null;
                VendorSearchItemEntity selectedVendor = selectedVendorData != null ? (VendorSearchItemEntity) selectedVendorData.getValue() : null;
                vendorName = selectedVendor != null ? selectedVendor.getName() : null;
            } else {
                vendorPlaceholder = null;
                vendorName = null;
            }
            // 0xa40014 holds the user URL (slot 2), color (slot 4) and initials (slot 18) bits,
            // since the avatar load uses URL and color and the initials test depends on URL
            // emptiness.
            if ((dirtyFlags & 0xa40014L) != 0L) {
                LiveData userAvatarUrlData = profileEditState != null ? profileEditState.getUserAvatarUrl() : null;
                updateLiveDataRegistration(2, userAvatarUrlData);
                userAvatarUrl = userAvatarUrlData != null ? (String) userAvatarUrlData.getValue() : null;
                long userAvatarUrlDirtyFlags = dirtyFlags & 0xa40004L;
                if (userAvatarUrlDirtyFlags != 0L) {
                    userAvatarUrlEmpty = TextUtils.isEmpty(userAvatarUrl);
                    if (userAvatarUrlDirtyFlags != 0L) {
                        if (userAvatarUrlEmpty) {
                            // An empty URL sets branch bit 0x8000000000, which lets the user
                            // initials be read and tested for emptiness below.
                            dirtyFlags |= 0x8000000000L;
                        } else {
                            dirtyFlags |= 0x4000000000L;
                        }
                    }
                } else {
                    userAvatarUrlEmpty = false;
                }
            } else {
                userAvatarUrl = null;
                userAvatarUrlEmpty = false;
            }
            // Loading true gives visibility 0; false or null gives 8.
            long loadingDirtyFlags = dirtyFlags & 0xa00008L;
            if (loadingDirtyFlags != 0L) {
                LiveData loadingData = profileEditState != null ? profileEditState.getIsLoading() : null;
                updateLiveDataRegistration(3, loadingData);
                boolean loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
                if (loadingDirtyFlags != 0L) {
                    dirtyFlags |= loading ? 8589934592L : 4294967296L;
                }
                if (!loading) {
                    loadingVisibility = 8;
                } else {
                    loadingVisibility = 0;
                }
            } else {
                loadingVisibility = 0;
            }
            if ((dirtyFlags & 0xa00014L) != 0L) {
                LiveData userAvatarColorData = profileEditState != null ? profileEditState.getUserAvatarColor() : null;
                updateLiveDataRegistration(4, userAvatarColorData);
                userAvatarColor = userAvatarColorData != null ? (Integer) userAvatarColorData.getValue() : null;
            } else {
                userAvatarColor = null;
            }
            if ((dirtyFlags & 0xa00020L) != 0L) {
                LiveData coverUrlData = profileEditState != null ? profileEditState.getCoverUrl() : null;
                updateLiveDataRegistration(5, coverUrlData);
                coverUrl = coverUrlData != null ? (String) coverUrlData.getValue() : null;
            } else {
                coverUrl = null;
            }
            long userInitialsDirtyFlags = dirtyFlags & 0xa40040L;
            if (userInitialsDirtyFlags != 0L) {
                LiveData userInitialsHiddenData = profileEditState != null ? profileEditState.getUserInitialsHidden() : null;
                updateLiveDataRegistration(6, userInitialsHiddenData);
                // The shown flag negates the hidden flag, so a null hidden value counts as
                // initials shown.
                userInitialsShown = !ViewDataBinding.safeUnbox(userInitialsHiddenData != null ? (Boolean) userInitialsHiddenData.getValue() : null);
                if (userInitialsDirtyFlags != 0L) {
                    dirtyFlags |= userInitialsShown ? 2199023255552L : 1099511627776L;
                }
            } else {
                userInitialsShown = false;
            }
            if ((dirtyFlags & 0xa00080L) != 0L) {
                LiveData userNameData = profileEditState != null ? profileEditState.getUserName() : null;
                updateLiveDataRegistration(7, userNameData);
                userName = userNameData != null ? (String) userNameData.getValue() : null;
            } else {
                userName = null;
            }
            long partnerAvatarLoadingDirtyFlags = dirtyFlags & 0xa00200L;
            if (partnerAvatarLoadingDirtyFlags != 0L) {
                LiveData partnerAvatarLoadingData = profileEditState != null ? profileEditState.getIsPartnerAvatarLoading() : null;
                updateLiveDataRegistration(9, partnerAvatarLoadingData);
                boolean partnerAvatarLoading = ViewDataBinding.safeUnbox(partnerAvatarLoadingData != null ? (Boolean) partnerAvatarLoadingData.getValue() : null);
                if (partnerAvatarLoadingDirtyFlags != 0L) {
                    dirtyFlags |= partnerAvatarLoading ? 34359738368L : 17179869184L;
                }
                if (!partnerAvatarLoading) {
                    partnerAvatarProgressVisibility = 8;
                } else {
                    partnerAvatarProgressVisibility = 0;
                }
            } else {
                partnerAvatarProgressVisibility = 0;
            }
            if ((dirtyFlags & 0xa01000L) != 0L) {
                LiveData partnerNameData = profileEditState != null ? profileEditState.getPartnerName() : null;
                updateLiveDataRegistration(12, partnerNameData);
                partnerName = partnerNameData != null ? (String) partnerNameData.getValue() : null;
            } else {
                partnerName = null;
            }
            long coverLoadingDirtyFlags = dirtyFlags & 0xa02000L;
            if (coverLoadingDirtyFlags != 0L) {
                LiveData coverLoadingData = profileEditState != null ? profileEditState.getIsCoverLoading() : null;
                updateLiveDataRegistration(13, coverLoadingData);
                boolean coverLoading = ViewDataBinding.safeUnbox(coverLoadingData != null ? (Boolean) coverLoadingData.getValue() : null);
                if (coverLoadingDirtyFlags != 0L) {
                    dirtyFlags |= coverLoading ? 138009378816L : 69004689408L;
                }
                // Cover loading switches three things together: mboundView6 becomes visible and
                // coverButton takes the loading text color and background. Example: coverLoading
                // false gives visibility 8 and the normal resources.
                coverProgressVisibility = coverLoading ? 0 : 8;
                if (coverLoading) {
                    coverButtonTextColor = AppCompatResources.getColorStateList(this.coverButton.getContext(), ColorResIds.coverButtonLoadingText);
                } else {
                    coverButtonTextColor = AppCompatResources.getColorStateList(this.coverButton.getContext(), ColorResIds.coverButtonText);
                }
                coverButtonBackground = AppCompatResources.getDrawable(this.coverButton.getContext(), coverLoading ? DrawableResIds.coverButtonLoadingBackground : DrawableResIds.coverButtonBackground);
            } else {
                coverButtonTextColor = null;
                coverButtonBackground = null;
                coverProgressVisibility = 0;
            }
            long userAvatarLoadingDirtyFlags = dirtyFlags & 0xa04000L;
            if (userAvatarLoadingDirtyFlags != 0L) {
                LiveData userAvatarLoadingData = profileEditState != null ? profileEditState.getIsUserAvatarLoading() : null;
                updateLiveDataRegistration(14, userAvatarLoadingData);
                boolean userAvatarLoading = ViewDataBinding.safeUnbox(userAvatarLoadingData != null ? (Boolean) userAvatarLoadingData.getValue() : null);
                if (userAvatarLoadingDirtyFlags != 0L) {
                    dirtyFlags |= userAvatarLoading ? 134217728L : 67108864L;
                }
                // Same pattern for the user avatar progress bar mboundView10: visible (0) only
                // while loading.
                userAvatarProgressVisibility = userAvatarLoading ? 0 : 8;
            } else {
                userAvatarProgressVisibility = 0;
            }
        } else {
            // Defaults for a pass that touched no home-model bit; no write below uses them in that
            // case.
            userInitialsShown = false;
            coverButtonTextColor = null;
            userAvatarProgressVisibility = 0;
            partnerAvatarProgressVisibility = 0;
            loadingVisibility = 0;
            userName = null;
            partnerName = null;
            coverProgressVisibility = 0;
            coverButtonBackground = null;
            profileEditState = null;
            partnerInitialsShown = false;
            coverUrl = null;
            partnerAvatarUrlEmpty = false;
            userAvatarUrlEmpty = false;
            partnerAvatarUrl = null;
            userAvatarUrl = null;
            partnerAvatarColor = null;
            partnerInitialsHidden = false;
            userAvatarColor = null;
            partnerInitials = null;
            vendorPlaceholder = null;
            vendorName = null;
        }
        boolean partnerInitialsEmpty;
        boolean partnerInitialsPresent;
        // Runs only when the partner URL was found empty in this pass; the present flag is
        // computed only under the narrower bit.
        if ((dirtyFlags & 0x20000080000000L) != 0L) {
            partnerInitialsEmpty = TextUtils.isEmpty(partnerInitials);
            if ((dirtyFlags & 0x20000000000000L) != 0L) {
                partnerInitialsPresent = !partnerInitialsEmpty;
            } else {
                partnerInitialsPresent = false;
            }
        } else {
            partnerInitialsEmpty = false;
            partnerInitialsPresent = false;
        }
        String partnerInitialsText;
        if ((dirtyFlags & 0xa80001L) != 0L) {
            // Hidden initials give "", so mboundView13 is cleared rather than left with old text.
            partnerInitialsText = partnerInitialsShown ? partnerInitials : "";
        } else {
            partnerInitialsText = null;
        }
        String userInitials;
        boolean userInitialsEmpty;
        // 0x28000000000 holds the initials-shown and user-URL-empty branch bits, so initials are
        // read only when they will be displayed or tested; emptiness is tested only on the
        // URL-empty branch.
        if ((dirtyFlags & 0x28000000000L) != 0L) {
            LiveData userInitialsData = profileEditState != null ? profileEditState.getUserInitials() : null;
            updateLiveDataRegistration(18, userInitialsData);
            userInitials = userInitialsData != null ? (String) userInitialsData.getValue() : null;
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                userInitialsEmpty = TextUtils.isEmpty(userInitials);
            } else {
                userInitialsEmpty = false;
            }
        } else {
            userInitials = null;
            userInitialsEmpty = false;
        }
        // Trace: URL empty and initials "AB" gives placeholder 8 and initials 0; URL empty and no
        // initials gives placeholder 0 and initials 8; a non-empty URL gives 8 for both, since
        // both flags are forced false.
        long partnerAvatarDirtyFlags = dirtyFlags & 0xa80400L;
        int partnerPlaceholderVisibility;
        int partnerInitialsVisibility;
        if (partnerAvatarDirtyFlags != 0L) {
            // A non-empty URL overrides whatever was computed above, hiding both the placeholder
            // and the initials.
            if (!partnerAvatarUrlEmpty) {
                partnerInitialsEmpty = false;
            }
            if (!partnerAvatarUrlEmpty) {
                partnerInitialsPresent = false;
            }
            if (partnerAvatarDirtyFlags != 0L) {
                dirtyFlags |= partnerInitialsEmpty ? 8796093022208L : 4398046511104L;
            }
            if ((dirtyFlags & 0xa80400L) != 0L) {
                dirtyFlags |= partnerInitialsPresent ? 562949953421312L : 281474976710656L;
            }
            partnerPlaceholderVisibility = partnerInitialsEmpty ? 0 : 8;
            partnerInitialsVisibility = partnerInitialsPresent ? 0 : 8;
        } else {
            partnerPlaceholderVisibility = 0;
            partnerInitialsVisibility = 0;
        }
        // The user side has only a placeholder: mboundView8 shows (0) only when both the URL and
        // the initials are empty, otherwise 8.
        long userAvatarDirtyFlags = dirtyFlags & 0xa40004L;
        int userPlaceholderVisibility;
        if (userAvatarDirtyFlags != 0L) {
            if (!userAvatarUrlEmpty) {
                userInitialsEmpty = false;
            }
            if (userAvatarDirtyFlags != 0L) {
                dirtyFlags |= userInitialsEmpty ? 140737488355328L : 70368744177664L;
            }
            userPlaceholderVisibility = userInitialsEmpty ? 0 : 8;
        } else {
            userPlaceholderVisibility = 0;
        }
        long userInitialsTextDirtyFlags = dirtyFlags & 0xa40040L;
        String userInitialsText;
        if (userInitialsTextDirtyFlags != 0L) {
            // Hidden initials give "", otherwise the raw initials, which may be null.
            userInitialsText = !userInitialsShown ? "" : userInitials;
        } else {
            userInitialsText = null;
        }
        // Each write repeats the mask its value was computed under, so a view is touched only when
        // its inputs changed or on a full pass.
        if ((dirtyFlags & 0xa02000L) != 0L) {
            ViewBindingAdapter.setBackground(this.coverButton, coverButtonBackground);
            this.coverButton.setTextColor(coverButtonTextColor);
            this.mboundView6.setVisibility(coverProgressVisibility);
        }
        // Listeners are attached only on a full pass (bit 23, from invalidateAll); setting a model
        // does not reattach them, since each listener reads the current model when it fires.
        if ((dirtyFlags & 0x800000L) != 0L) {
            this.coverButton.setOnClickListener(this.clickListener3);
            this.coupleInput.setOnClickListener(this.clickListener12);
            // Only the on-text-changed slot is set; the before, after and attribute-changed slots
            // get null.
            TextViewBindingAdapter.setTextWatcher(this.partnerNameInput, null, this.textChangeListener8, null, null);
            this.guestInput.setOnClickListener(this.clickListener11);
            TextViewBindingAdapter.setTextWatcher(this.userNameInput, null, this.textChangeListener6, null, null);
            this.mboundView1.setOnClickListener(this.clickListener1);
            this.partnerAvatar.setOnClickListener(this.clickListener5);
            this.partnerSelector.setOnClickListener(this.clickListener9);
            this.userAvatar.setOnClickListener(this.clickListener4);
            this.userSelector.setOnClickListener(this.clickListener7);
            this.vendorSelector.setOnClickListener(this.clickListener13);
            this.navigationSelector.setOnClickListener(this.clickListener10);
            this.headerIcon.setOnClickListener(this.clickListener2);
        }
        // countdown gets the home model on bit 21 or 23, including null when the model is cleared.
        if ((dirtyFlags & 0xa00000L) != 0L) {
            this.countdown.setViewModel(homeScreenViewModel);
        }
        if ((dirtyFlags & 0xa00020L) != 0L) {
            ImageView coverImageView = this.coverImage;
            // The cover placeholder drawable is fetched again on each reload and passed with the
            // URL.
            ImageBindingAdapters.loadImage(coverImageView, coverUrl, AppCompatResources.getDrawable(coverImageView.getContext(), DrawableResIds.coverPlaceholder), null, null, null);
        }
        if ((dirtyFlags & 0x900100L) != 0L) {
            TextViewBindingAdapter.setText(this.coupleInput, coupleText);
        }
        if ((dirtyFlags & 0xa01000L) != 0L) {
            TextViewBindingAdapter.setText(this.partnerNameInput, partnerName);
        }
        if ((dirtyFlags & 0x908000L) != 0L) {
            TextViewBindingAdapter.setText(this.guestInput, guestText);
        }
        if ((dirtyFlags & 0xa00080L) != 0L) {
            TextViewBindingAdapter.setText(this.userNameInput, userName);
        }
        if ((dirtyFlags & 0xa04000L) != 0L) {
            this.mboundView10.setVisibility(userAvatarProgressVisibility);
        }
        if ((dirtyFlags & 0xa80400L) != 0L) {
            this.mboundView12.setVisibility(partnerPlaceholderVisibility);
            this.mboundView13.setVisibility(partnerInitialsVisibility);
        }
        if ((dirtyFlags & 0xa80001L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView13, partnerInitialsText);
        }
        if ((dirtyFlags & 0xa00200L) != 0L) {
            this.mboundView14.setVisibility(partnerAvatarProgressVisibility);
        }
        if ((dirtyFlags & 0x900000L) != 0L) {
            this.mboundView18.setVisibility(flagContainerVisibility);
        }
        if ((dirtyFlags & 0xa00008L) != 0L) {
            this.mboundView26.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0xa40004L) != 0L) {
            this.mboundView8.setVisibility(userPlaceholderVisibility);
        }
        if (userInitialsTextDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.mboundView9, userInitialsText);
        }
        if ((dirtyFlags & 0xa10000L) != 0L) {
            // safeUnbox of a null color yields 0, so a missing color gives a fully transparent
            // ColorDrawable background.
            ViewBindingAdapter.setBackground(this.partnerAvatar, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(partnerAvatarColor)));
        }
        if ((dirtyFlags & 0xa90401L) != 0L) {
            // loadAvatar re-runs when any of the four partner slots or bit 21 or 23 is set, and
            // receives the home model along with the partner values.
            ImageBindingAdapters.loadAvatar(this.partnerAvatar, partnerAvatarUrl, null, homeScreenViewModel, partnerAvatarColor, partnerInitialsHidden, partnerInitials);
        }
        if ((dirtyFlags & 0xa00010L) != 0L) {
            ViewBindingAdapter.setBackground(this.userAvatar, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(userAvatarColor)));
        }
        if ((dirtyFlags & 0xa00014L) != 0L) {
            // Unlike the partner call, this goes through loadImage and passes a fixed
            // Boolean.FALSE alongside the URL, home model and user color.
            ImageBindingAdapters.loadImage(this.userAvatar, userAvatarUrl, null, homeScreenViewModel, Boolean.FALSE, userAvatarColor);
        }
        if ((dirtyFlags & 0x900800L) != 0L) {
            TextViewBindingAdapter.setText(this.navigationInput, navigationText);
        }
        if ((dirtyFlags & 0xa20002L) != 0L) {
            // vendorText receives both the vendor name and the placeholder; which one appears is
            // decided inside setTextWithPlaceholder.
            TextBindingAdapters.setTextWithPlaceholder(this.vendorText, vendorName, vendorPlaceholder);
        }
    }

    /**
     * Bit 21 lies in every state guard and the countdown guard, so the next pass re-registers all
     * home slots against the new state's LiveData. notifyPropertyChanged informs observers of this
     * binding before the rebind is scheduled.
     */
    public void setHomeScreenViewModel(HomeScreenViewModel viewModel) {
        this.homeScreenViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2097152;
        }
        notifyPropertyChanged(ProfileEditBR.homeScreenViewModel);
        super.requestRebind();
    }

    public void setLauncherViewModel(LauncherViewModel LauncherViewModel) {
        this.launcherViewModel = LauncherViewModel;
    }

    /**
     * Bit 20 reaches only the edit-model block and the mboundView18 check, so slots 8, 11 and 15
     * are re-registered while home-model views are left alone.
     */
    public void setEditProfileViewModel(EditProfileViewModel EditProfileViewModel) {
        this.editProfileViewModel = EditProfileViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1048576;
        }
        notifyPropertyChanged(ProfileEditBR.editProfileViewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change is waiting for the next executeBindings() pass.
        synchronized (this) {
            // Any set bit, including the full-pass bit 23, counts as pending.
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Slot 15 is the edit model's guest text; bit 32768 (0x8000) hits 0x908000 and rewrites
     * guestInput.
     */
    public final boolean onChangeIsSearchActive(MutableLiveData<String> observableField, int fieldId) {
        if (fieldId == ProfileEditBR.all) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        }
        return false;
    }

}
