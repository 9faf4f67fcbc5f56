/*
 * Binds a profile summary layout to a HomeScreenViewModel through Android data binding, and
 * redraws only the views touched by pending changes, which it tracks as bits in one long. Each
 * observed LiveData field of the model's state owns one low bit. Its onChange handler sets that
 * bit, and the base class then requests a rebind, which runs executeBindings. executeBindings
 * takes and clears the bits under the object lock, then re-reads and re-registers only the fields
 * whose masks match. It derives texts, tints and visibilities from them and writes them into the
 * views. Clicks on nine views return through ClickListener ids to onClickCallback, which forwards
 * each one to a view model action.
 */
package app.profile.edit;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.makeramen.roundedimageview.RoundedImageView;

import app.adapters.ClickListener;
import app.attrs.ColorResIds;
import app.attrs.DrawableResIds;
import app.attrs.ProfileEditBR;
import app.attrs.ViewIdResIds;
import app.bindingadapters.ButtonBindingAdapters;
import app.bindingadapters.ImageBindingAdapters;
import app.bindingadapters.TextBindingAdapters;
import app.bindingadapters.TextViewBindingAdapters;
import app.bindingadapters.VisibilityBindingAdapters;
import vendorsearch.VendorSearchScreen;
import observable.ObservableValue;
import user.UserProvider;
import androidx.appcompat.content.res.AppCompatResources;
import homescreen2.HomeScreenViewModel;
import homescreen2.HomeViewModel;
import lifecycle.AvatarTarget;
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity;

/**
 * The binding is also the callback target for all its click listeners: each listener built in the
 * constructor calls back into onClickCallback with its own id, so one switch handles all nine
 * clickable views.
 */
public class ProfileSummaryBinding extends BaseProfileSummaryBinding implements ClickListener.ClickCallback {
    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to binding-array slots 17 to 22; the
     * static block fills it. mapBindings uses it to place those views after the tagged views,
     * which occupy slots 0 to 16.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits 0-17 track the observed state fields, bit 18 the view model, bit 19 a full rebind.
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final TextView shareButton;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final ImageView locationIcon;
    /**
     * There is one listener per clickable view. Each wraps this binding and an id from 1 to 9 that
     * onClickCallback switches on; the view each listener is attached to is decided in
     * executeBindings.
     */
    public final View.OnClickListener mCallback23;
    public final View.OnClickListener mCallback27;
    public final View.OnClickListener mCallback26;
    public final View.OnClickListener mCallback28;
    public final View.OnClickListener mCallback24;
    public final View.OnClickListener mCallback22;
    public final View.OnClickListener mCallback25;
    public final View.OnClickListener mCallback29;
    public final View.OnClickListener mCallback30;

    static {
          // Slots 17 to 22 follow the 0 to 16 used by tagged views, which is why the inflating
          // constructor sizes the array at 23.
          ProfileSummaryBinding.sViewsWithIds.put(ViewIdResIds.right_guideline, 17);
          ProfileSummaryBinding.sViewsWithIds.put(ViewIdResIds.top_guideline, 18);
          ProfileSummaryBinding.sViewsWithIds.put(ViewIdResIds.default_guideline, 19);
          ProfileSummaryBinding.sViewsWithIds.put(ViewIdResIds.bottom_guideline, 20);
          ProfileSummaryBinding.sViewsWithIds.put(ViewIdResIds.summary_alert, 21);
          ProfileSummaryBinding.sViewsWithIds.put(ViewIdResIds.left_separator, 22);
    }

    /**
     * Inflation entry point: collects the layout's 23 views into an array and then delegates to
     * the array constructor, which stores them.
     */
    public ProfileSummaryBinding(final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, ProfileSummaryBinding.sIncludes, ProfileSummaryBinding.sViewsWithIds));
    }

    /**
     * Stores each view from the array, clears the tag it was found by and builds the nine click
     * listeners. The final invalidateAll sets the full-rebind bit, so the first executeBindings
     * pass fills every view and attaches every listener.
     */
    public ProfileSummaryBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 18 is the number of observed-field slots and has to cover slots 0-17, used by
        // updateLiveDataRegistration and onFieldChange. The array indices follow the positions mapBindings
        // assigned to the layout's views.
        super(bindingComponent, root, 18, (Guideline) bindings[20],(ImageView) bindings[1], (Space) bindings[19],(AppCompatButton) bindings[4], (AppCompatButton) bindings[3], (AppCompatButton) bindings[5],(RoundedImageView) bindings[7], (Space) bindings[22], (ImageView) bindings[18],(View) bindings[17], (RoundedImageView) bindings[10], (Space) bindings[21]);
          // The base-class views are stored by the super call; only their tags are cleared here.
          this.avatarImage.setTag((Object) null);
          this.editButton.setTag((Object) null);
          this.backButton.setTag((Object) null);
          this.moreButton.setTag((Object) null);
          (this.rootLayout = (ConstraintLayout) bindings[0]).setTag((Object) null);
          (this.titleText = (TextView) bindings[11]).setTag((Object) null);
          (this.badgeImage = (ImageView) bindings[12]).setTag((Object) null);
          (this.shareButton = (TextView) bindings[13]).setTag((Object) null);
          (this.followText = (TextView) bindings[14]).setTag((Object) null);
          (this.subtitleText = (TextView) bindings[15]).setTag((Object) null);
          (this.actionText = (TextView) bindings[16]).setTag((Object) null);
          (this.shareText = (TextView) bindings[2]).setTag((Object) null);
          (this.countText = (TextView) bindings[6]).setTag((Object) null);
          (this.locationText = (TextView) bindings[8]).setTag((Object) null);
          (this.locationIcon = (ImageView)bindings[9]).setTag((Object) null);
          this.profileImage.setTag((Object) null);
          this.coverImage.setTag((Object) null);
          // Links the root view to this binding so the binding can later be found from the view.
          this.setRootTag(root);
          // The ids choose the branch in onClickCallback. For example, id 1 ends up on backButton,
          // id 3 on moreButton and id 9 on actionText.
          this.mCallback23 = new ClickListener(this, 2);
          this.mCallback27 = new ClickListener(this, 6);
          this.mCallback24 = new ClickListener(this, 3);
          this.mCallback26 = new ClickListener(this, 5);
          this.mCallback28 = new ClickListener(this, 7);
          this.mCallback25 = new ClickListener(this, 4);
          this.mCallback22 = new ClickListener(this, 1);
          this.mCallback30 = new ClickListener(this, 9);
          this.mCallback29 = new ClickListener(this, 8);
          // Must come after the listeners exist, because the first pass attaches them; it also
          // replaces the initial -1 flags with bit 19 alone.
          this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives while this pass
        // runs sets a fresh bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // With a null model, state stays null and every field below falls back to null or false,
        // which the views then receive.
        HomeScreenViewModel viewModel = this.viewModel;
        boolean bannerEnabled;
        HomeViewModel state;
        String partnerInitial;
        String partnerName;
        boolean emptyMessageEmpty;
        Integer ownerAvatarColor;
        boolean searchInactive;
        String venueName;
        boolean partnerInitialsShown;
        String ownerName;
        boolean logged;
        String backgroundPhoto;
        String primaryButtonText;
        boolean contentHidden;
        String ownerPhotoUrl;
        boolean partnerInitialsHidden;
        String partnerPhotoUrl;
        String footerText;
        Boolean menuOpen;
        String emptyMessage;
        // 0xfffff covers bits 0 to 19: any observed field, a new view model or a full rebind. With
        // none of them set, the else branch gives every value its default and no branch bit is
        // added, so no later group matches.
        if ((0xfffffL & dirtyFlags) != 0L) {
            if (viewModel != null) {
                state = viewModel.getState();
            } else {
                state = null;
            }
            // Mask for bit 0 plus bits 18 and 19. Re-registering slot 0 on each such pass moves
            // its observer to the LiveData of the current state; passing null, when state is null,
            // unregisters it.
            if ((dirtyFlags & 0xc0001L) != 0L) {
                LiveData backgroundPhotoData;
                if (state != null) {
                    backgroundPhotoData = state.getBackgroundPhoto();
                } else {
                    backgroundPhotoData = null;
                }
                this.updateLiveDataRegistration(0, backgroundPhotoData);
                if (backgroundPhotoData != null) {
                    backgroundPhoto = (String) backgroundPhotoData.getValue();
                } else {
                    backgroundPhoto = null;
                }
            } else {
                backgroundPhoto = null;
            }
            if ((dirtyFlags & 0xc0002L) != 0L) {
                LiveData venueNameData;
                if (state != null) {
                    venueNameData = state.getVenueName();
                } else {
                    venueNameData = null;
                }
                this.updateLiveDataRegistration(1, venueNameData);
                if (venueNameData != null) {
                    venueName = (String) venueNameData.getValue();
                } else {
                    venueName = null;
                }
            } else {
                venueName = null;
            }
            // Owner photo URL (slot 2) and owner avatar colour (slot 3) share this group, so a
            // change to either re-reads both. For example, a colour-only change (bit 3) still
            // re-reads the URL.
            if ((dirtyFlags & 0xc000cL) != 0L) {
                LiveData ownerPhotoUrlData;
                LiveData ownerAvatarColorData;
                if (state != null) {
                    ownerPhotoUrlData = state.getOwnerPhotoUrl();
                    ownerAvatarColorData = state.getOwnerAvatarColor();
                } else {
                    ownerPhotoUrlData = null;
                    ownerAvatarColorData = null;
                }
                this.updateLiveDataRegistration(2, ownerPhotoUrlData);
                this.updateLiveDataRegistration(3, ownerAvatarColorData);
                ownerPhotoUrl = ownerPhotoUrlData != null ? (String) ownerPhotoUrlData.getValue() : null;
                if (ownerAvatarColorData != null) {
                    ownerAvatarColor = (Integer) ownerAvatarColorData.getValue();
                } else {
                    ownerAvatarColor = null;
                }
            } else {
                ownerPhotoUrl = null;
                ownerAvatarColor = null;
            }
            // Search active (bit 5) and badge text (bit 9) share this mask, but only slot 5 is
            // read here; slot 9 waits until the search branch is known.
            long searchFlags = dirtyFlags & 0xc0220L;
            if (searchFlags != 0L) {
                LiveData searchActiveData;
                if (state != null) {
                    searchActiveData = state.isSearchActive();
                } else {
                    searchActiveData = null;
                }
                this.updateLiveDataRegistration(5, searchActiveData);
                // A null LiveData or a null value unboxes to false, so search then counts as
                // inactive.
                searchInactive = !ViewDataBinding.safeUnbox(searchActiveData != null ? (Boolean) searchActiveData.getValue() : null);
                if (searchFlags != 0L) {
                    // Inactive sets bits 37 and 39, which later read the badge text and test it
                    // for emptiness. Active sets bits 36 and 38 instead, so the badge text is not
                    // read and the title is blanked.
                    if (searchInactive) {
                        dirtyFlags |= 0xa000000000L;
                    } else {
                        dirtyFlags |= 0x5000000000L;
                    }
                }
            } else {
                searchInactive = false;
            }
            if ((dirtyFlags & 0xc0040L) != 0L) {
                LiveData bannerEnabledData;
                if (state != null) {
                    bannerEnabledData = state.isBannerEnabled();
                } else {
                    bannerEnabledData = null;
                }
                this.updateLiveDataRegistration(6, bannerEnabledData);
                // A null flag unboxes to false, which passes false to the enabled adapters for
                // moreButton and countText.
                bannerEnabled = ViewDataBinding.safeUnbox(bannerEnabledData != null ? (Boolean) bannerEnabledData.getValue() : null);
            } else {
                bannerEnabled = false;
            }
            // Footer text (slot 7), empty message (slot 8) and menu-open (slot 13) are read
            // together because setTextFooter on actionText takes all three.
            if ((dirtyFlags & 0xc2180L) != 0L) {
                LiveData footerTextData;
                LiveData emptyMessageData;
                LiveData menuOpenData;
                if (state != null) {
                    footerTextData = state.getFooterText();
                    emptyMessageData = state.getEmptyMessage();
                    menuOpenData = state.isMenuOpen();
                } else {
                    menuOpenData = null;
                    emptyMessageData = null;
                    footerTextData = null;
                }
                this.updateLiveDataRegistration(7, footerTextData);
                this.updateLiveDataRegistration(8, emptyMessageData);
                // Menu-open uses slot 13, so its handler sets bit 13, which only this group and
                // the footer-text write test.
                this.updateLiveDataRegistration(13, menuOpenData);
                if (footerTextData != null) {
                    footerText = (String) footerTextData.getValue();
                } else {
                    footerText = null;
                }
                if (emptyMessageData != null) {
                    emptyMessage = (String) emptyMessageData.getValue();
                } else {
                    emptyMessage = null;
                }
                if (menuOpenData != null) {
                    menuOpen = (Boolean) menuOpenData.getValue();
                } else {
                    menuOpen = null;
                }
                // Only an empty-message change, or a model change or full rebind, recomputes
                // emptiness and the actionText visibility; footer-text and menu-open changes do
                // not.
                long emptyMessageFlags = dirtyFlags & 0xc0100L;
                if (emptyMessageFlags != 0L) {
                    emptyMessageEmpty = TextUtils.isEmpty(emptyMessage);
                    if (emptyMessageFlags != 0L) {
                        // An empty or null message sets bit 43. A non-empty one sets bit 42, the
                        // only case in which state.isFooterHidden() is called below.
                        if (emptyMessageEmpty) {
                            dirtyFlags |= 0x80000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000L;
                        }
                    }
                } else {
                    emptyMessageEmpty = false;
                }
            } else {
                menuOpen = null;
                footerText = null;
                emptyMessage = null;
                emptyMessageEmpty = false;
            }
            if ((dirtyFlags & 0xc0400L) != 0L) {
                LiveData primaryButtonTextData;
                if (state != null) {
                    primaryButtonTextData = state.getPrimaryButtonText();
                } else {
                    primaryButtonTextData = null;
                }
                this.updateLiveDataRegistration(10, primaryButtonTextData);
                if (primaryButtonTextData != null) {
                    primaryButtonText = (String) primaryButtonTextData.getValue();
                } else {
                    primaryButtonText = null;
                }
            } else {
                primaryButtonText = null;
            }
            if ((dirtyFlags & 0xc0800L) != 0L) {
                LiveData showContentData;
                if (state != null) {
                    showContentData = state.getShowContent();
                } else {
                    showContentData = null;
                }
                this.updateLiveDataRegistration(11, showContentData);
                // contentHidden is the negation of showContent, with a null value counting as
                // false, so a null showContent gives true. It drives the editButton, backButton
                // and shareText setVisible calls.
                contentHidden = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(showContentData != null ? (Boolean) showContentData.getValue() : null));
            } else {
                contentHidden = false;
            }
            // Owner name (slot 12) and partner name (slot 16) both feed setTextSheet on
            // shareButton, so a change to either re-reads both.
            if ((dirtyFlags & 0xd1000L) != 0L) {
                LiveData ownerNameData;
                LiveData partnerNameData;
                if (state != null) {
                    ownerNameData = state.getOwnerName();
                    partnerNameData = state.getPartnerName();
                } else {
                    partnerNameData = null;
                    ownerNameData = null;
                }
                this.updateLiveDataRegistration(12, ownerNameData);
                this.updateLiveDataRegistration(16, partnerNameData);
                if (ownerNameData != null) {
                    ownerName = (String) ownerNameData.getValue();
                } else {
                    ownerName = null;
                }
                if (partnerNameData != null) {
                    partnerName = (String) partnerNameData.getValue();
                } else {
                    partnerName = null;
                }
            } else {
                partnerName = null;
                ownerName = null;
            }
            // 0xec010 covers the partner's initial (bit 14), photo URL (15), initials-hidden flag (17) and
            // avatar colour (4). A colour change alone therefore also re-reads this whole group.
            long partnerFlags = dirtyFlags & 0xec010L;
            if (partnerFlags != 0L) {
                LiveData partnerInitialData;
                LiveData partnerPhotoUrlData;
                LiveData partnerInitialsHiddenData;
                if (state != null) {
                    partnerInitialData = state.getPartnerInitial();
                    partnerPhotoUrlData = state.getPartnerPhotoUrl();
                    partnerInitialsHiddenData = state.getPartnerInitialsHidden();
                } else {
                    partnerInitialData = null;
                    partnerPhotoUrlData = null;
                    partnerInitialsHiddenData = null;
                }
                this.updateLiveDataRegistration(14, partnerInitialData);
                this.updateLiveDataRegistration(15, partnerPhotoUrlData);
                this.updateLiveDataRegistration(17, partnerInitialsHiddenData);
                if (partnerInitialData != null) {
                    partnerInitial = (String) partnerInitialData.getValue();
                } else {
                    partnerInitial = null;
                }
                partnerPhotoUrl = partnerPhotoUrlData != null ? (String) partnerPhotoUrlData.getValue() : null;
                // A null initials-hidden flag unboxes to false, which makes partnerInitialsShown true.
                partnerInitialsHidden = ViewDataBinding.safeUnbox(partnerInitialsHiddenData != null ? (Boolean) partnerInitialsHiddenData.getValue() : null);
                partnerInitialsShown = !partnerInitialsHidden;
                if (partnerFlags != 0L) {
                    if (partnerInitialsShown) {
                        // Bit 21 marks the initials-shown branch and is the only way the avatar
                        // colour LiveData gets read; bit 20 marks the initials-hidden branch.
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0xe4000L) != 0L) {
                    // Initials shown sets bits 25, 31 and 35 (0x882000000), which the initial's
                    // emptiness checks below test; initials hidden sets bits 24, 30 and 34 (0x441000000)
                    // instead, so those checks are skipped.
                    dirtyFlags |= partnerInitialsShown ? 36540776448L : 18270388224L;
                }
            } else {
                partnerInitial = null;
                partnerPhotoUrl = null;
                partnerInitialsHidden = false;
                partnerInitialsShown = false;
            }
            long userFlags = dirtyFlags & 0xc0001L;
            // Login state is not observed; it is re-read only when the background photo, the view
            // model or a full rebind marks this pass. A null provider or user counts as logged
            // out.
            if (userFlags != 0L) {
                UserProvider userProvider;
                if (viewModel != null) {
                    userProvider = viewModel.getUserProvider();
                } else {
                    userProvider = null;
                }
                UserEntity user;
                if (userProvider != null) {
                    user = userProvider.getUser();
                } else {
                    user = null;
                }
                if (user != null) {
                    logged = user.isLogged();
                } else {
                    logged = false;
                }
                if (userFlags != 0L) {
                    // Logged in sets bit 29, the only case in which the background photo is tested
                    // for emptiness below; logged out sets bit 28.
                    if (logged) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                logged = false;
            }
        } else {
            partnerName = null;
            contentHidden = false;
            menuOpen = null;
            ownerName = null;
            footerText = null;
            partnerInitialsShown = false;
            primaryButtonText = null;
            partnerPhotoUrl = null;
            emptyMessage = null;
            bannerEnabled = false;
            venueName = null;
            partnerInitialsHidden = false;
            ownerAvatarColor = null;
            partnerInitial = null;
            ownerPhotoUrl = null;
            searchInactive = false;
            emptyMessageEmpty = false;
            logged = false;
            state = null;
            backgroundPhoto = null;
        }
        int accentColor;
        // The accent colour resource is needed only when shareButton's sheet text is redrawn under
        // this same mask; otherwise 0 is a placeholder that nothing reads.
        if ((dirtyFlags & 0xd1000L) != 0L) {
            accentColor = ColorResIds.accent_color;
        } else {
            accentColor = 0;
        }
        Integer partnerAvatarColor;
        // Read only when bit 21 says the partner's initials are shown; when they are hidden the
        // profile image uses the placeholder_tint resource instead.
        if ((dirtyFlags & 0x200000L) != 0L) {
            LiveData partnerAvatarColorData;
            if (state != null) {
                partnerAvatarColorData = state.getPartnerAvatarColor();
            } else {
                partnerAvatarColorData = null;
            }
            this.updateLiveDataRegistration(4, partnerAvatarColorData);
            if (partnerAvatarColorData != null) {
                partnerAvatarColor = (Integer) partnerAvatarColorData.getValue();
            } else {
                partnerAvatarColor = null;
            }
        } else {
            partnerAvatarColor = null;
        }
        // Same mask as the location writes below: partner initial (bit 14), initials hidden (bit
        // 17), model change (bit 18) and full rebind (bit 19).
        long locationFlags = dirtyFlags & 0xe4000L;
        // locationText gets the partner's initial when shown and "" when hidden. Null is only
        // a placeholder for passes that skip the location block.
        String locationTextValue = locationFlags != 0L ? partnerInitialsShown ? partnerInitial : "" : null;
        // isFooterHidden is called directly and not observed, so a change to it alone redraws
        // nothing. It is asked only while the empty message is non-empty (bit 42); otherwise the
        // result is false.
        boolean footerHidden = (dirtyFlags & 0x40000000000L) != 0L && state != null ? state.isFooterHidden() : false;
        boolean badgeTextEmpty;
        String badgeText;
        // Bits 37 and 39 come only from the inactive-search branch, so the badge text is read and
        // registered in slot 9 only while search is inactive.
        if ((dirtyFlags & 0xa000000000L) != 0L) {
            LiveData badgeTextData;
            if (state != null) {
                badgeTextData = state.getBadgeText();
            } else {
                badgeTextData = null;
            }
            this.updateLiveDataRegistration(9, badgeTextData);
            if (badgeTextData != null) {
                badgeText = (String) badgeTextData.getValue();
            } else {
                badgeText = null;
            }
            // Bit 39 is set together with bit 37, so the emptiness test runs whenever the badge
            // text was read in this pass.
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                badgeTextEmpty = TextUtils.isEmpty(badgeText);
            } else {
                badgeTextEmpty = false;
            }
        } else {
            badgeText = null;
            badgeTextEmpty = false;
        }
        boolean partnerInitialNotEmpty;
        boolean partnerInitialEmpty;
        // Bits 25 and 31 are set only when the partner's initials are shown, so the initial is
        // tested for emptiness only then; in every other pass both results stay false.
        if ((dirtyFlags & 0x82000000L) != 0L) {
            partnerInitialEmpty = TextUtils.isEmpty(partnerInitial);
            if ((dirtyFlags & 0x2000000L) != 0L) {
                partnerInitialNotEmpty = !partnerInitialEmpty;
            } else {
                partnerInitialNotEmpty = false;
            }
        } else {
            partnerInitialEmpty = false;
            partnerInitialNotEmpty = false;
        }
        boolean backgroundPhotoEmpty;
        // Bit 29 is set only for a logged-in user, so a logged-out pass skips this test and leaves
        // the photo counted as non-empty.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            backgroundPhotoEmpty = TextUtils.isEmpty(backgroundPhoto);
        } else {
            backgroundPhotoEmpty = false;
        }
        Integer profileTint;
        // Same mask as the partner group. profileTint is therefore non-null whenever the profile
        // background write below runs, since its mask 0xe0010 is a subset of this one.
        if ((dirtyFlags & 0xec010L) != 0L) {
            int tint;
            // Initials shown uses the observed avatar colour; hidden resolves the placeholder_tint
            // colour resource against profileImage.
            if (partnerInitialsShown) {
                // A null partner avatar colour unboxes to 0, a fully transparent colour int.
                tint = ViewDataBinding.safeUnbox(partnerAvatarColor);
            } else {
                tint = ViewDataBinding.getColorFromResource(this.profileImage, ColorResIds.placeholder_tint);
            }
            profileTint = tint;
        } else {
            profileTint = null;
        }
        int locationIconVisibility;
        int locationTextVisibility;
        if (locationFlags != 0L) {
            // When the initials are hidden, both location views are GONE. When shown, exactly one is
            // shown: locationText if the partner's initial is non-empty, locationIcon if it is empty or
            // null.
            if (!partnerInitialsShown) {
                // Forcing both flags to false when initials are hidden makes both visibilities
                // below 8 (GONE).
                partnerInitialNotEmpty = false;
            }
            if (!partnerInitialsShown) {
                partnerInitialEmpty = false;
            }
            if (locationFlags != 0L) {
                dirtyFlags |= partnerInitialNotEmpty ? 2199023255552L : 1099511627776L;
            }
            if ((dirtyFlags & 0xe4000L) != 0L) {
                dirtyFlags |= partnerInitialEmpty ? 35184372088832L : 17592186044416L;
            }
            // Worked case: initials shown with initial "A" give partnerInitialNotEmpty true and
            // partnerInitialEmpty false, so locationText becomes 0 (VISIBLE) and locationIcon 8
            // (GONE). An initial of "" reverses both.
            if (partnerInitialNotEmpty) {
                locationTextVisibility = 0;
            } else {
                locationTextVisibility = 8;
            }
            if (!partnerInitialEmpty) {
                locationIconVisibility = 8;
            } else {
                locationIconVisibility = 0;
            }
        } else {
            // Placeholders only; these two values are written to views only under the same mask.
            locationTextVisibility = 0;
            locationIconVisibility = 0;
        }
        long backgroundPhotoFlags = dirtyFlags & 0xc0001L;
        int moreButtonVisibility;
        if (backgroundPhotoFlags != 0L) {
            // moreButton and countText are VISIBLE only for a logged-in user whose background photo is
            // null or empty; in every other case they are GONE.
            if (!logged) {
                backgroundPhotoEmpty = false;
            }
            if (backgroundPhotoFlags != 0L) {
                dirtyFlags |= backgroundPhotoEmpty ? 8388608L : 4194304L;
            }
            // Example: logged in with a null photo gives backgroundPhotoEmpty true and visibility
            // 0 (VISIBLE). Logged in with a non-empty URL, or logged out, gives 8 (GONE).
            if (!backgroundPhotoEmpty) {
                moreButtonVisibility = 8;
            } else {
                moreButtonVisibility = 0;
            }
        } else {
            moreButtonVisibility = 0;
        }
        long badgeFlags = dirtyFlags & 0xc0220L;
        int badgeImageVisibility;
        if (badgeFlags != 0L) {
            // With search active, the title is cleared to "" and badgeTextEmpty is forced to
            // false, so badgeImage is 8 (GONE). With search inactive, the title shows the badge
            // text, and badgeImage is 0 (VISIBLE) only when that text is null or empty.
            if (!searchInactive) {
                badgeText = "";
            }
            if (!searchInactive) {
                badgeTextEmpty = false;
            }
            if (badgeFlags != 0L) {
                dirtyFlags |= badgeTextEmpty ? 8589934592L : 4294967296L;
            }
            badgeImageVisibility = badgeTextEmpty ? 0 : 8;
        } else {
            badgeText = null;
            badgeImageVisibility = 0;
        }
        long actionTextFlags = dirtyFlags & 0xc0100L;
        int actionTextVisibility;
        if (actionTextFlags != 0L) {
            // An empty or null message hides actionText outright; otherwise isFooterHidden
            // decides. Example: message "" gives 8 (GONE), while message "x" with isFooterHidden
            // false gives 0 (VISIBLE).
            if (emptyMessageEmpty) {
                footerHidden = true;
            }
            if (actionTextFlags != 0L) {
                dirtyFlags |= footerHidden ? 134217728L : 67108864L;
            }
            actionTextVisibility = footerHidden ? 8 : 0;
        } else {
            actionTextVisibility = 0;
        }
        // Background-photo group: the avatar loads the photo, with the empty_my_profile_avatar
        // drawable passed alongside it. moreButton and countText always share the same visibility.
        if ((dirtyFlags & 0xc0001L) != 0L) {
            ImageView avatarView = this.avatarImage;
            ImageBindingAdapters.loadImage(avatarView, backgroundPhoto, AppCompatResources.getDrawable(avatarView.getContext(), DrawableResIds.empty_my_profile_avatar), null, null, null);
            this.moreButton.setVisibility(moreButtonVisibility);
            this.countText.setVisibility(moreButtonVisibility);
        }
        // Only bit 19 from invalidateAll reaches here, not a new view model. The listeners hold
        // this binding, not the model, and onClickCallback reads this.viewModel at click time, so
        // attaching them once is enough.
        if ((0x80000L & dirtyFlags) != 0L) {
            this.editButton.setOnClickListener(this.mCallback23);
            this.backButton.setOnClickListener(this.mCallback22);
            this.moreButton.setOnClickListener(this.mCallback24);
            this.shareButton.setOnClickListener(this.mCallback27);
            this.followText.setOnClickListener(this.mCallback28);
            this.subtitleText.setOnClickListener(this.mCallback29);
            this.actionText.setOnClickListener(this.mCallback30);
            this.profileImage.setOnClickListener(this.mCallback25);
            this.coverImage.setOnClickListener(this.mCallback26);
        }
        // All three views receive the same contentHidden value, so they appear and disappear
        // together as showContent changes.
        if ((0xc0800L & dirtyFlags) != 0L) {
            VisibilityBindingAdapters.setVisible(this.editButton, contentHidden);
            VisibilityBindingAdapters.setVisible(this.backButton, contentHidden);
            VisibilityBindingAdapters.setVisible(this.shareText, contentHidden);
        }
        if ((dirtyFlags & 0xc0040L) != 0L) {
            ButtonBindingAdapters.setEnabled(this.moreButton, bannerEnabled);
            TextViewBindingAdapters.setEnabled(this.countText, bannerEnabled);
        }
        // titleText and badgeImage both follow the search branch and the badge text derived above,
        // and are written together.
        if ((dirtyFlags & 0xc0220L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, badgeText);
            this.badgeImage.setVisibility(badgeImageVisibility);
        }
        // accentColor was resolved under this same mask, so it holds the resource id here and
        // never the placeholder 0.
        if ((dirtyFlags & 0xd1000L) != 0L) {
            TextBindingAdapters.setTextSheet(this.shareButton, ownerName, partnerName, accentColor);
        }
        if ((0xc0400L & dirtyFlags) != 0L) {
            TextBindingAdapters.setText(this.followText, primaryButtonText);
        }
        // The venue name becomes the subtitle and is redrawn only for bit 1, a model change or a
        // full rebind.
        if ((dirtyFlags & 0xc0002L) != 0L) {
            TextBindingAdapters.setSubtitleText(this.subtitleText, venueName);
        }
        // Visibility is written before the footer text. Both react to the empty message, but the
        // text also reacts to footer-text and menu-open changes.
        if ((dirtyFlags & 0xc0100L) != 0L) {
            this.actionText.setVisibility(actionTextVisibility);
        }
        if ((dirtyFlags & 0xc2180L) != 0L) {
            TextBindingAdapters.setTextFooter(this.actionText, footerText, menuOpen, emptyMessage);
        }
        // The text is written before the visibilities. It is "" when initials are hidden, and both
        // views are then GONE.
        if ((dirtyFlags & 0xe4000L) != 0L) {
            TextViewBindingAdapter.setText(this.locationText, locationTextValue);
            this.locationText.setVisibility(locationTextVisibility);
            this.locationIcon.setVisibility(locationIconVisibility);
        }
        // Mask 0xe0010 leaves out the partner initial and photo URL, so changing either of those
        // alone does not redraw the background colour, while setImageTint below still runs.
        if ((0xe0010L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.profileImage, Converters.convertColorToDrawable(profileTint));
        }
        if ((dirtyFlags & 0xec010L) != 0L) {
            // Receives the partner photo URL, the model, the computed tint, the hidden flag and
            // the initial in one call, and is rerun whenever any field of the partner group
            // changes.
            ImageBindingAdapters.setImageTint(this.profileImage, partnerPhotoUrl, null, viewModel, profileTint, partnerInitialsHidden, partnerInitial);
        }
        // The cover background follows only the owner's avatar colour; the image load below also
        // depends on the owner's photo URL.
        if ((0xc0008L & dirtyFlags) != 0L) {
            // A null owner colour unboxes to 0 before it is converted to a drawable.
            ViewBindingAdapter.setBackground(this.coverImage, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(ownerAvatarColor)));
        }
        if ((dirtyFlags & 0xc000cL) != 0L) {
            ImageBindingAdapters.loadImage(this.coverImage, ownerPhotoUrl, null, viewModel, Boolean.FALSE, ownerAvatarColor);
        }
    }

    /**
     * Each onChange handler marks its slot's bit only for the _all field id and returns true,
     * which makes the base class request a rebind. Any other id is ignored and returns false. Bit
     * 11 redraws the edit, back and shareText visibility.
     */
    private boolean onChangeShowContent(final ObservableValue<Boolean> showContent, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 2 feeds only the cover image load.
     */
    private boolean onChangeOwnerPhotoUrl(final MutableLiveData<String> ownerPhotoUrl, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 4 re-runs the partner group and the profile background, although its value is read only
     * while initials are shown.
     */
    private boolean onChangePartnerAvatarColor(final MutableLiveData<Integer> partnerAvatarColor, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 17 re-runs the partner group, the location views and the profile background, since it
     * decides between the observed colour and the placeholder tint.
     */
    private boolean onChangePartnerInitialsHidden(final MutableLiveData<Boolean> partnerInitialsHidden, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 14 redraws locationText, the location visibilities and the image tint, but not the
     * profile background.
     */
    private boolean onChangePartnerInitial(final MutableLiveData<String> partnerInitial, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 15 re-runs only the partner group and setImageTint on profileImage.
     */
    private boolean onChangePartnerPhotoUrl(final MutableLiveData<String> partnerPhotoUrl, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 16 redraws shareButton together with the owner name.
     */
    private boolean onChangePartnerName(final MutableLiveData<String> partnerName, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 3 redraws both the cover background and the cover image load.
     */
    private boolean onChangeOwnerAvatarColor(final MutableLiveData<Integer> ownerAvatarColor, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 5 re-runs the search branch, which writes titleText and badgeImage.
     */
    private boolean onChangeIsSearchActive(final MutableLiveData<Boolean> searchActive, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 9 shares the search mask, so a badge-text change still reads the search flag first.
     */
    private boolean onChangeBadgeText(final MutableLiveData<String> badgeText, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 12 redraws shareButton through setTextSheet.
     */
    private boolean onChangeOwnerName(final MutableLiveData<String> ownerName, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 10 redraws followText.
     */
    private boolean onChangePrimaryButtonText(final MutableLiveData<String> primaryButtonText, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0 also re-reads the user's login state, which has no observer of its own.
     */
    public final boolean onChangeBackgroundPhoto(final MutableLiveData<String> backgroundPhoto, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 6 redraws the enabled state of moreButton and countText.
     */
    public final boolean onChangeIsBannerEnabled(final ObservableValue<Boolean> bannerEnabled, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 1 redraws subtitleText.
     */
    public final boolean onChangeVenueName(final MutableLiveData<String> venueName, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 13 re-runs only the footer-text write on actionText.
     */
    public final boolean onChangeIsMenuOpen(final MutableLiveData<Boolean> menuOpen, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 7 re-runs only the footer-text write on actionText.
     */
    public final boolean onChangeFooterText(final MutableLiveData<String> footerText, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 8 re-runs both the footer-text write and the actionText visibility.
     */
    public final boolean onChangeEmptyMessage(final MutableLiveData<String> emptyMessage, final int n) {
        if (n == ProfileEditBR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClickCallback(final int n, final View view) {
        switch (n) {
            // Id 1, from backButton, opens the secondary layer.
            case 1: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showSecondaryLayer();
                }
                break;
            }
            // Id 2, from editButton, shows the login prompt.
            case 2: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showLoginPrompt();
                }
                break;
            }
            // Id 3, from moreButton, starts picking the cover image.
            case 3: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.pickImage(AvatarTarget.COVER);
                }
                break;
            }
            // Ids 4 to 7, from profileImage, coverImage, shareButton and followText, share one
            // rule based on the live showContent value at click time: true shows the login prompt,
            // anything else the chat alert. A null state or a null LiveData does nothing.
            case 4: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel state = viewModel.getState();
                    if (state != null) {
                        LiveData showContent = state.getShowContent();
                        if (showContent != null) {
                            if ((Boolean) showContent.getValue()) {
                                viewModel.showLoginPrompt();
                                break;
                            }
                            viewModel.showChatAlert();
                        }
                    }
                }
                break;
            }
            case 5: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel state = viewModel.getState();
                    if (state != null) {
                        LiveData showContent = state.getShowContent();
                        if (showContent != null) {
                            if ((Boolean) showContent.getValue()) {
                                viewModel.showLoginPrompt();
                                break;
                            }
                            viewModel.showChatAlert();
                        }
                    }
                }
                break;
            }
            case 6: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel state = viewModel.getState();
                    if (state != null) {
                        LiveData showContent = state.getShowContent();
                        if (showContent != null) {
                            if ((Boolean) showContent.getValue()) {
                                viewModel.showLoginPrompt();
                                break;
                            }
                            viewModel.showChatAlert();
                        }
                    }
                }
                break;
            }
            case 7: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel state = viewModel.getState();
                    if (state != null) {
                        LiveData showContent = state.getShowContent();
                        if (showContent != null) {
                            if ((Boolean) showContent.getValue()) {
                                viewModel.showLoginPrompt();
                                break;
                            }
                            viewModel.showChatAlert();
                        }
                    }
                }
                break;
            }
            // Id 8, from subtitleText, applies the same showContent check but otherwise opens the
            // behavior layer with the summary-profile source.
            case 8: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel state = viewModel.getState();
                    if (state != null) {
                        LiveData showContent = state.getShowContent();
                        if (showContent != null) {
                            if ((Boolean) showContent.getValue()) {
                                viewModel.showLoginPrompt();
                                break;
                            }
                            viewModel.showBehaviorLayer(VendorSearchScreen.ProfileEditSource.FROM_SUMMARY_PROFILE);
                        }
                    }
                }
                break;
            }
            // Id 9, from actionText, opens the current empty-message value as a URL without any
            // showContent check; the value is passed as it stands, even when it is null.
            case 9: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel state = viewModel.getState();
                    if (state != null) {
                        LiveData emptyMessage = state.getEmptyMessage();
                        if (emptyMessage != null) {
                            viewModel.openUrl((String) emptyMessage.getValue());
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0x0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80000L;
        }
        // Schedules executeBindings; setting the flags does not redraw anything by itself.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Case n here matches updateLiveDataRegistration(n, ...) in executeBindings, and each handler sets
        // bit n.
        switch (n) {
            case 0: {
                return this.onChangeBackgroundPhoto((MutableLiveData) o, n2);
            }
            case 1: {
                return this.onChangeVenueName((MutableLiveData) o, n2);
            }
            case 2: {
                return this.onChangeOwnerPhotoUrl((MutableLiveData) o, n2);
            }
            case 3: {
                return this.onChangeOwnerAvatarColor((MutableLiveData) o, n2);
            }
            case 4: {
                return this.onChangePartnerAvatarColor((MutableLiveData) o, n2);
            }
            case 5: {
                return this.onChangeIsSearchActive((MutableLiveData) o, n2);
            }
            case 6: {
                return this.onChangeIsBannerEnabled((ObservableValue) o, n2);
            }
            case 7: {
                return this.onChangeFooterText((MutableLiveData) o, n2);
            }
            case 8: {
                return this.onChangeEmptyMessage((MutableLiveData) o, n2);
            }
            case 9: {
                return this.onChangeBadgeText((MutableLiveData) o, n2);
            }
            case 10: {
                return this.onChangePrimaryButtonText((MutableLiveData) o, n2);
            }
            case 11: {
                return this.onChangeShowContent((ObservableValue) o, n2);
            }
            case 12: {
                return this.onChangeOwnerName((MutableLiveData) o, n2);
            }
            case 13: {
                return this.onChangeIsMenuOpen((MutableLiveData) o, n2);
            }
            case 14: {
                return this.onChangePartnerInitial((MutableLiveData) o, n2);
            }
            case 15: {
                return this.onChangePartnerPhotoUrl((MutableLiveData) o, n2);
            }
            case 16: {
                return this.onChangePartnerName((MutableLiveData) o, n2);
            }
            case 17: {
                return this.onChangePartnerInitialsHidden((MutableLiveData) o, n2);
            }
            // Unknown slots return false, so no rebind is requested for them.
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(final int n, final Object variable) {
        boolean handled;
        if (ProfileEditBR.viewModel == n) {
            this.setViewModel((HomeScreenViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setViewModel(final HomeScreenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40000L;
        }
        // Notifies observers of this binding's viewModel property before the rebind is requested.
        this.notifyPropertyChanged(ProfileEditBR.viewModel);
        super.requestRebind();
    }
}
