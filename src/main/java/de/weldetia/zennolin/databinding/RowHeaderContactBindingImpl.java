/*
 * Binds a contact header model and an action handler to the views of a contact header row. The
 * setters store a value, set a bit in dirtyFlags and request a rebind. Changes reported by the
 * observed header arrive through onFieldChange and set only the bits of the properties they touch.
 * executeBindings then takes and clears the bits under the lock, reads just the header getters
 * whose bits are set, and writes each result to its view. The bit 0x80000, set by invalidateAll,
 * is part of every test in executeBindings, so a full invalidation rewrites every view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zennolin.messenger.core.ui.components.SCLabeledIconButton;

public class RowHeaderContactBindingImpl extends RowHeaderContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // mapBindings reads this map to place views that carry no binding tag. The show-more
        // button, verify container and status container land at slots 12, 13 and 14 of the
        // bindings array, after the tagged views in slots 0 to 11.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(de.weldetia.zennolin.R.id.btn_show_more, 12);
        viewIndexMap.put(de.weldetia.zennolin.R.id.container_verify, 13);
        viewIndexMap.put(de.weldetia.zennolin.R.id.container_status, 14);
    }

    /**
     * All bits start set, but the constructor's call to invalidateAll replaces them with 0x80000
     * before any binding runs. Bit layout: 0x1 header replaced, 0x2 handler replaced, 0x4 to
     * 0x40000 single header properties, 0x80000 full rebind.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final SCLabeledIconButton buttonOne;
    @NonNull
    private final SCLabeledIconButton buttonThree;
    @NonNull
    private final SCLabeledIconButton buttonTwo;

    public RowHeaderContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 15 binding slots, one per view index used below, and hands the filled array to
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIndexMap));
    }
    private RowHeaderContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields: only the header, registered as field 0 in
        // setContactHeader, is watched. Each index here must match the slot the view got from
        // mapBindings, or the cast picks the wrong view.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (de.zennolin.messenger.core.ui.components.SCLabeledIconButton) bindings[12]
            , (de.weldetia.zennolin.customs.views.OverflowLayout) bindings[6]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[5]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[11]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        // Clearing the binding tags after mapping frees the views' tags. setRootTag keeps the
        // root's own tag so the binding can later be found from the root view.
        this.badgeOnline.setTag(null);
        this.badgeVerified.setTag(null);
        this.containerActions.setTag(null);
        this.contentContainer.setTag(null);
        this.ivProfile.setTag(null);
        // The three buttons are not passed to the base constructor; this class holds them itself
        // and binds their click listeners and visibility in executeBindings.
        this.buttonOne = (de.zennolin.messenger.core.ui.components.SCLabeledIconButton) bindings[7];
        this.buttonOne.setTag(null);
        this.buttonTwo = (de.zennolin.messenger.core.ui.components.SCLabeledIconButton) bindings[8];
        this.buttonTwo.setTag(null);
        this.buttonThree = (de.zennolin.messenger.core.ui.components.SCLabeledIconButton) bindings[9];
        this.buttonThree.setTag(null);
        this.progressBar.setTag(null);
        this.rowStatus.setTag(null);
        this.rowVerify.setTag(null);
        this.profileName.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes every view even before any variable is
        // set; with no header, views get the default 0 and null values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any bit is left, including the handler-only bit 0x2.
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
                // Assigns rather than ORs. 0x80000 alone is enough because every mask in
                // executeBindings includes it, which makes any other pending bits redundant.
                dirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes the variable ids 536 and 15 to their setters; any other id leaves the binding
        // untouched and returns false.
        boolean variableSet = true;
        if (536 == variableId) {
            setContactHeader((de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader) variable);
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
    public void setContactHeader(@Nullable de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader ContactHeader) {
        // Registering before the assignment moves the property observer to the new header at local
        // field 0. Bit 0x1 is in every header test in executeBindings, so a new header rereads all
        // of its properties.
        updateRegistration(0, ContactHeader);
        this.contactHeader = ContactHeader;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.contacts.details.model.ContactActionHandler ActionHandler) {
        // The handler is not registered for observation, so only a new handler, not a change
        // inside it, triggers a rebind. Bit 0x2 rereads all five click listeners.
        this.actionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header registered in setContactHeader. No other field is
        // registered, so other ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeContactHeader((de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed header property id into the dirty bits of the views that depend on it, and
     * returns true so a rebind is scheduled. Id 0, the data binding id for all properties, marks
     * the whole object with 0x1. Some ids set several bits: 903 sets 0x4304, which refreshes the
     * profile user (0x4), progress bar (0x100), actions layout (0x200) and status icon title
     * (0x4000). 916 sets 0x70 for the verified badge's visibility, image and tooltip. Unknown ids
     * return false.
     */
    private boolean onChangeContactHeader(de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader ContactHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 903) {
            synchronized(this) {
                    dirtyFlags |= 0x4304L;
            }
            return true;
        }
        else if (fieldId == 588) {
            // Ids 588 and 590 both refresh only the online badge visibility.
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 590) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 917) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 916) {
            synchronized(this) {
                    dirtyFlags |= 0x70L;
            }
            return true;
        }
        else if (fieldId == 914) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 915) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 356) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 468) {
            synchronized(this) {
                    // Id 468 affects both the progress bar (0x100) and the actions layout config
                    // (0x200).
                    dirtyFlags |= 0x300L;
            }
            return true;
        }
        else if (fieldId == 658) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 165) {
            // Ids 165 here and 365 below share bit 0x200, the actions layout config.
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 365) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 920) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 824) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 830) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change arriving while views are being
        // written sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once into locals so the whole pass works from one pair of
        // values.
        de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader contactHeader = this.contactHeader;
        de.weldetia.zennolin.contacts.details.model.ContactActionHandler actionHandler = this.actionHandler;
        // Each local keeps its default, 0 or null, when its bit is clear or the header is null.
        // The view writes below use the same masks, so a default is only written when its bit is
        // set.
        int contactHeaderBadgeOnlineVisibility = 0;
        int contactHeaderButtonOneVisibility = 0;
        int contactHeaderProgressBarVisibility = 0;
        int contactHeaderVerificationBadgeImage = 0;
        java.lang.String contactHeaderDisplayName = null;
        java.lang.String contactHeaderStatus = null;
        int contactHeaderButtonTwoVisibility = 0;
        int contactHeaderVerifyRowVisibility = 0;
        java.lang.String contactHeaderFingerprint = null;
        int contactHeaderVerifyRowTitle = 0;
        int contactHeaderBadgeVerifiedVisibility = 0;
        int contactHeaderVerificationBadgeTooltip = 0;
        int contactHeaderActionsLayoutConfig = 0;
        int contactHeaderButtonThreeVisibility = 0;
        int contactHeaderStatusIconTitle = 0;
        de.weldetia.zennolin_api.model.user.IUser contactHeaderGetUser = null;
        android.view.View.OnClickListener actionHandlerOnButtonThreeClick = null;
        android.view.View.OnClickListener actionHandlerOnProfileImageClick = null;
        android.view.View.OnClickListener actionHandlerOnVerifyRowClick = null;
        android.view.View.OnClickListener actionHandlerOnButtonOneClick = null;
        android.view.View.OnClickListener actionHandlerOnButtonTwoClick = null;

        // 0xffffd is every bit except 0x2, so a handler-only change skips all header reads.
        // Example: property 917 sets 0x10; of the tests below only 0x80011 matches, so just the
        // verified badge's visibility is read and written.
        if ((dirtyFlags & 0xffffdL) != 0) {


            if ((dirtyFlags & 0xa0001L) != 0) {
                    if (contactHeader != null) {
                        contactHeader.hasPendingState();
                    }
            }
            if ((dirtyFlags & 0x80009L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderBadgeOnlineVisibility = contactHeader.getBadgeOnlineVisibility();
                    }
            }
            if ((dirtyFlags & 0x80401L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderButtonOneVisibility = contactHeader.getButtonOneVisibility();
                    }
            }
            if ((dirtyFlags & 0x80101L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderProgressBarVisibility = contactHeader.getProgressBarVisibility();
                    }
            }
            if ((dirtyFlags & 0x80021L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderVerificationBadgeImage = contactHeader.getVerificationBadgeImage();
                    }
            }
            if ((dirtyFlags & 0x90001L) != 0) {
                    if (contactHeader != null) {
                        contactHeader.hasStatus();
                    }
            }
            if ((dirtyFlags & 0x80081L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderDisplayName = contactHeader.getDisplayName();
                    }
            }
            if ((dirtyFlags & 0x82001L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderStatus = contactHeader.getStatus();
                    }
            }
            if ((dirtyFlags & 0x80801L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderButtonTwoVisibility = contactHeader.getButtonTwoVisibility();
                    }
            }
            // The verify row's visibility, title and fingerprint have no bit of their own. They
            // are reread only when the header is replaced, its id-0 change fires, or everything is
            // invalidated.
            if ((dirtyFlags & 0x80001L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderVerifyRowVisibility = contactHeader.getVerifyRowVisibility();
                        contactHeaderFingerprint = contactHeader.getFingerprint();
                        contactHeaderVerifyRowTitle = contactHeader.getVerifyRowTitle();
                    }
            }
            if ((dirtyFlags & 0xc0001L) != 0) {
                    if (contactHeader != null) {
                        contactHeader.hasStatusIcon();
                    }
            }
            if ((dirtyFlags & 0x80011L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderBadgeVerifiedVisibility = contactHeader.getBadgeVerifiedVisibility();
                    }
            }
            if ((dirtyFlags & 0x80041L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderVerificationBadgeTooltip = contactHeader.getVerificationBadgeTooltip();
                    }
            }
            if ((dirtyFlags & 0x88001L) != 0) {
                    if (contactHeader != null) {
                        contactHeader.getShowContact();
                    }
            }
            if ((dirtyFlags & 0x80201L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderActionsLayoutConfig = contactHeader.getActionsLayoutConfig();
                    }
            }
            if ((dirtyFlags & 0x81001L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderButtonThreeVisibility = contactHeader.getButtonThreeVisibility();
                    }
            }
            if ((dirtyFlags & 0x84001L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderStatusIconTitle = contactHeader.getStatusIconTitle();
                    }
            }
            // Bit 0x4 comes only from property 903, which also refreshes the progress bar, actions
            // layout and status icon title.
            if ((dirtyFlags & 0x80005L) != 0) {
                    if (contactHeader != null) {
                        contactHeaderGetUser = contactHeader.getUser();
                    }
            }
        }
        // All five listeners share bit 0x2 and are fetched together. A null handler leaves them
        // null, which removes the click listeners from the views below.
        if ((dirtyFlags & 0x80002L) != 0) {
                if (actionHandler != null) {
                    actionHandlerOnButtonThreeClick = actionHandler.getOnButtonThreeClick();
                    actionHandlerOnProfileImageClick = actionHandler.getOnProfileImageClick();
                    actionHandlerOnVerifyRowClick = actionHandler.getOnVerifyRowClick();
                    actionHandlerOnButtonOneClick = actionHandler.getOnButtonOneClick();
                    actionHandlerOnButtonTwoClick = actionHandler.getOnButtonTwoClick();
                }
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            this.badgeOnline.setVisibility(contactHeaderBadgeOnlineVisibility);
        }
        // The verified badge takes three bindings, each under its own bit: visibility 0x10, image
        // 0x20 and tooltip 0x40.
        if ((dirtyFlags & 0x80011L) != 0) {

            this.badgeVerified.setVisibility(contactHeaderBadgeVerifiedVisibility);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.bindImageResource(this.badgeVerified, contactHeaderVerificationBadgeImage);
        }
        if ((dirtyFlags & 0x80041L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.bindTooltip(this.badgeVerified, contactHeaderVerificationBadgeTooltip);
        }
        if ((dirtyFlags & 0x80201L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.bindLayoutConfig(this.containerActions, contactHeaderActionsLayoutConfig);
        }
        if ((dirtyFlags & 0x80002L) != 0) {

            this.ivProfile.setOnClickListener(actionHandlerOnProfileImageClick);
            this.buttonOne.setOnClickListener(actionHandlerOnButtonOneClick);
            this.buttonTwo.setOnClickListener(actionHandlerOnButtonTwoClick);
            this.buttonThree.setOnClickListener(actionHandlerOnButtonThreeClick);
            this.rowVerify.setOnClickListener(actionHandlerOnVerifyRowClick);
        }
        if ((dirtyFlags & 0x80005L) != 0) {

            // With a null header this passes a null user to the profile image.
            this.ivProfile.setUserForProfileImage(contactHeaderGetUser);
        }
        if ((dirtyFlags & 0x80401L) != 0) {

            this.buttonOne.setVisibility(contactHeaderButtonOneVisibility);
        }
        if ((dirtyFlags & 0x80801L) != 0) {

            this.buttonTwo.setVisibility(contactHeaderButtonTwoVisibility);
        }
        if ((dirtyFlags & 0x81001L) != 0) {

            this.buttonThree.setVisibility(contactHeaderButtonThreeVisibility);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            this.progressBar.setVisibility(contactHeaderProgressBarVisibility);
        }
        if ((dirtyFlags & 0x82001L) != 0) {

            this.rowStatus.setDescription(contactHeaderStatus);
        }
        if ((dirtyFlags & 0x84001L) != 0) {

            this.rowStatus.setIconTitle(contactHeaderStatusIconTitle);
        }
        if ((dirtyFlags & 0x80001L) != 0) {

            this.rowVerify.setVisibility(contactHeaderVerifyRowVisibility);
            this.rowVerify.setIconTitle(contactHeaderVerifyRowTitle);
            this.rowVerify.setDescription(contactHeaderFingerprint);
        }
        if ((dirtyFlags & 0x80081L) != 0) {

            TextViewBindingAdapter.setText(this.profileName, contactHeaderDisplayName);
        }
    }
}
