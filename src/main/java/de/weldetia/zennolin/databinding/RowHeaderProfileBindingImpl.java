/*
 * Binds a profile header model and an action handler to the views of a profile header row.
 * setHeader and setActionHandler set bits 0x1 and 0x2. Header property changes set bits 0x4 to
 * 0x100 through onChangeHeader, and invalidateAll sets 0x800, which every test in executeBindings
 * includes. executeBindings takes and clears the bits, reads the matching getters and writes only
 * the views whose bits are set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RowHeaderProfileBindingImpl extends RowHeaderProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        viewIndexMap = new SparseIntArray();
        // Only the status container has no binding tag, so it is found by id and placed in slot 7,
        // after the tagged views in slots 0 to 6.
        viewIndexMap.put(de.weldetia.zennolin.R.id.container_status, 7);
    }

    /**
     * Bit layout: 0x1 header replaced, 0x2 handler replaced, 0x4 user, 0x8 progress, 0x10 online
     * badge, 0x20 FAB visibility, 0x40 display name, 0x80 status, 0x100 status icon title, 0x800
     * full rebind. The constructor replaces the all-ones start value with 0x800.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public RowHeaderProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 8 slots, indices 0 to 7, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIndexMap));
    }
    private RowHeaderProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the header at index 0. Each index must match the slot
        // mapBindings gave that view.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            );
        this.badgeOnline.setTag(null);
        this.contentContainer.setTag(null);
        this.profileFab.setTag(null);
        this.profileImage.setTag(null);
        this.profileProgress.setTag(null);
        this.rowStatus.setTag(null);
        this.profileName.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view is written, with defaults 0 and null while no
        // header is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 alone suffices because every mask in executeBindings contains it.
                dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 536 and 15 are the same variable ids the contact header binding uses; other ids
        // return false.
        if (536 == variableId) {
            setHeader((de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader) variable);
        }
        else if (15 == variableId) {
            setActionHandler((de.weldetia.zennolin.contacts.details.model.ContactActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader ProfileHeader) {
        // Moves the observer to the new header at local field 0 before storing it. Bit 0x1 is in
        // every header test, so all header properties are reread.
        updateRegistration(0, ProfileHeader);
        this.profileHeader = ProfileHeader;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.contacts.details.model.ContactActionHandler ActionHandler) {
        // The handler is not observed, so only replacing it triggers a rebind of the three
        // listeners.
        this.actionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id to view bits and returns true to schedule a rebind; unknown ids
     * return false. Example: 903 sets 0x124, so executeBindings refreshes the status icon title
     * (0x100), the FAB visibility (0x20) and the profile user (0x4).
     */
    private boolean onChangeHeader(de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 903) {
            synchronized(this) {
                    dirtyFlags |= 0x124L;
            }
            return true;
        }
        else if (fieldId == 655) {
            // Ids 655 and 656 both refresh only the progress indicator.
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 656) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 590) {
            // Ids 590 and 588 both refresh only the online badge.
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 588) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 356) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 824) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 830) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock; changes made during the pass set new bits for
        // a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader profileHeader = this.profileHeader;
        de.weldetia.zennolin.contacts.details.model.ContactActionHandler actionHandler = this.actionHandler;
        int profileHeaderProgressVisibility = 0;
        int profileHeaderBadgeOnlineVisibility = 0;
        int profileHeaderStatusIconTitle = 0;
        int profileHeaderFabVisibility = 0;
        java.lang.String profileHeaderDisplayName = null;
        java.lang.String profileHeaderStatus = null;
        de.weldetia.zennolin_api.model.user.IUser profileHeaderGetUser = null;
        android.view.View.OnClickListener actionHandlerOnProfileImageClick = null;
        android.view.View.OnClickListener actionHandlerOnFabClick = null;
        android.view.View.OnClickListener actionHandlerOnStatusTrailingButtonClick = null;

        // 0xffd excludes 0x2, so a handler-only change skips every header getter. Example:
        // property 108 sets 0x20; only the 0x821 tests match, so just the FAB visibility is read
        // and applied.
        if ((dirtyFlags & 0xffdL) != 0) {


            if ((dirtyFlags & 0xa01L) != 0) {
                    if (profileHeader != null) {
                        profileHeader.getShowFab();
                    }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderBadgeOnlineVisibility = profileHeader.getBadgeOnlineVisibility();
                    }
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (profileHeader != null) {
                        profileHeader.getShowContact();
                    }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderStatusIconTitle = profileHeader.getStatusIconTitle();
                    }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderFabVisibility = profileHeader.getFabVisibility();
                    }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderDisplayName = profileHeader.getDisplayName();
                    }
            }
            if ((dirtyFlags & 0x809L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderProgressVisibility = profileHeader.getProfileProgressVisibility();
                    }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderStatus = profileHeader.getStatus();
                    }
            }
            if ((dirtyFlags & 0x805L) != 0) {
                    if (profileHeader != null) {
                        profileHeaderGetUser = profileHeader.getUser();
                    }
            }
        }
        // The three listeners share bit 0x2. A null handler leaves them null, which clears the
        // listeners set below.
        if ((dirtyFlags & 0x802L) != 0) {
                if (actionHandler != null) {
                    actionHandlerOnFabClick = actionHandler.getOnFabClick();
                    actionHandlerOnStatusTrailingButtonClick = actionHandler.getOnStatusTrailingButtonClick();
                    actionHandlerOnProfileImageClick = actionHandler.getOnProfileImageClick();
                }
        }
        if ((dirtyFlags & 0x811L) != 0) {

            this.badgeOnline.setVisibility(profileHeaderBadgeOnlineVisibility);
        }
        if ((dirtyFlags & 0x802L) != 0) {

            this.profileFab.setOnClickListener(actionHandlerOnFabClick);
            this.profileImage.setOnClickListener(actionHandlerOnProfileImageClick);
            this.rowStatus.setOnTrailingButtonClickListener(actionHandlerOnStatusTrailingButtonClick);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            // The FAB's visibility goes through DataBinder.bindVisibility, while the badge and
            // progress indicator use setVisibility directly.
            de.zennolin.messenger.databinding.DataBinder.bindVisibility(this.profileFab, profileHeaderFabVisibility);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            // With a null header this passes a null user to the profile image.
            this.profileImage.setUserForProfileImage(profileHeaderGetUser);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.profileProgress.setVisibility(profileHeaderProgressVisibility);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.rowStatus.setDescription(profileHeaderStatus);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            this.rowStatus.setIconTitle(profileHeaderStatusIconTitle);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            TextViewBindingAdapter.setText(this.profileName, profileHeaderDisplayName);
        }
    }
}
