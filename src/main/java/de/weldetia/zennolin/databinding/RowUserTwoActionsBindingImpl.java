/*
 * Binds the two-action user row. It copies UserAdapterModel values into the badges, texts,
 * buttons, selection and enabled state, and turns clicks on the row and both buttons into
 * UserActionHandler calls. Pending work is bits in mDirtyFlags: setModel sets 0x1,
 * setActionHandler sets 0x2, model properties set their own bits in handleFieldChange, and
 * invalidateAll sets 0x80000, which every refresh mask contains. executeBindings takes and clears
 * the bits under the lock, reads the model values whose masks overlap them and applies those
 * values to views. Click listeners are attached on a full refresh and look up the current model
 * and handler each time they fire.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin_api.model.user.IUser;

public class RowUserTwoActionsBindingImpl extends RowUserTwoActionsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The three listeners reach _internalCallbackOnClick with the source id given at construction.
     * mCallback5 uses 3 (secondary button), mCallback6 uses 1 (row) and mCallback4 uses 2 (primary
     * button).
     */
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback4;

    /**
     * The initial -1 is overwritten by invalidateAll in the constructor before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public RowUserTwoActionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 9 views: 0 rlItem (root), 1 profileImage, 2 icon, 3 badgeOnline, 4 badgeVerified, 5
        // title, 6 description, 7 btnPrimary, 8 btnSecondary.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowUserTwoActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observable slot, used for the model at index 0.
        super(bindingComponent, root, 1
            , (BadgeView) bindings[3]
            , (ImageView) bindings[4]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[8]
            , (SingleLineTextView) bindings[6]
            , (ImageView) bindings[2]
            , (UserProfileImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (SingleLineTextView) bindings[5]
            );
        // mapBindings has already found these views, so their tags are cleared and left free for
        // other use.
        this.badgeOnline.setTag(null);
        this.badgeVerified.setTag(null);
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.description.setTag(null);
        this.icon.setTag(null);
        this.profileImage.setTag(null);
        this.rlItem.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The listeners are created before invalidateAll, so the first executeBindings sees bit
        // 0x80000 with all three ready to attach.
        this.mCallback5 = new OnClickListener(this, 3);
        this.mCallback6 = new OnClickListener(this, 1);
        this.mCallback4 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80000 is in every mask in executeBindings, and it is the only bit that attaches
            // the click listeners.
            mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bit 0x2 from setActionHandler counts here too, so a new handler reports pending
            // bindings even though it changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 536 matches setModel's notifyPropertyChanged, and 15 matches setActionHandler's.
            // An unknown id returns false; a wrong object type for a known id throws
            // ClassCastException.
            if (536 == variableId) {
                setModel((UserAdapterModel) variable);
            }
            else if (15 == variableId) {
                setActionHandler((UserActionHandler) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable UserAdapterModel Model) {
        // Moves the change listener to the new model, so its property changes reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // 0x1 is in every model-value mask, so a new model makes every value be read again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable UserActionHandler ActionHandler) {
        this.actionHandler = ActionHandler;
        synchronized(this) {
            // Bit 0x2 appears in no mask in executeBindings, so a new handler updates no view. The
            // listeners read actionHandler when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the model and is the only registered slot; any other slot is unhandled.
        switch (localFieldId) {
            case 0 :
                return handleFieldChange((UserAdapterModel) object, fieldId);
        }
        return false;
    }
    private boolean handleFieldChange(UserAdapterModel model
            , int fieldId) {
        // Field id 0 sets the same bit as setModel, so all model values are read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 748) {
            synchronized(this) {
                    mDirtyFlags |= 0x44L;
            }
            return true;
        }
        else if (fieldId == 903) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 756) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 590) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 588) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 589) {
            // 589 sets only 0x40, so just the online badge color is reapplied.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 908) {
            // 0x380 is 0x80 | 0x100 | 0x200: the verification badge's visibility, image and tint.
            synchronized(this) {
                    mDirtyFlags |= 0x380L;
            }
            return true;
        }
        else if (fieldId == 917) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 914) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 915) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 547) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 213) {
            // 0x800 is matched only by mask 0x80801, so only the description text changes.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 653) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 651) {
            // 0x3000 is 0x1000 | 0x2000: the primary button's text and its visibility. 653 above
            // refreshes the visibility alone.
            synchronized(this) {
                    mDirtyFlags |= 0x3000L;
            }
            return true;
        }
        else if (fieldId == 740) {
            // 0xc000 is 0x4000 | 0x8000: the secondary button's icon and its visibility. 742
            // refreshes visibility alone, and 741 the icon tint.
            synchronized(this) {
                    mDirtyFlags |= 0xc000L;
            }
            return true;
        }
        else if (fieldId == 742) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 741) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // An unmatched property id returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared in one locked step, so bits set while views update schedule
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model yields. Each value is read and applied under the
        // same mask, so a skipped value's default is never pushed.
        boolean modelEnabled = false;
        int modelSecondaryButtonIcon = 0;
        int modelVerificationBadgeRes = 0;
        int modelSecondaryButtonVisibility = 0;
        int modelPrimaryButtonVisibility = 0;
        int modelSecondaryButtonIconTint = 0;
        int modelVerificationBadgeTint = 0;
        java.lang.String modelDescription = null;
        int modelOnlineBadgeColor = 0;
        int modelPrimaryButtonText = 0;
        IUser modelUser = null;
        int modelVerificationBadgeVisibility = 0;
        boolean modelSelected = false;
        int modelOnlineBadgeVisibility = 0;
        UserAdapterModel model = this.model;
        java.lang.String modelName = null;

        // 0xffffd is every bit except the handler bit 0x2, so a handler change alone reads nothing
        // from the model.
        if ((dirtyFlags & 0xffffdL) != 0) {

            // Example: property 740 sets 0x4000 | 0x8000. 0x84001 & 0x4000 is nonzero, so the
            // secondary icon is read here, and 0x88001 picks up the visibility below.
            if ((dirtyFlags & 0x84001L) != 0) {
                    modelSecondaryButtonIcon = ((model) != (null)) ? (model.getSecondaryButtonIcon()) : (0);
            }
            if ((dirtyFlags & 0x80021L) != 0) {
                    modelOnlineBadgeVisibility = ((model) != (null)) ? (model.getOnlineBadgeVisibility()) : (0);
            }
            if ((dirtyFlags & 0x80101L) != 0) {
                    modelVerificationBadgeRes = ((model) != (null)) ? (model.getVerificationBadgeRes()) : (0);
            }
            if ((dirtyFlags & 0x88001L) != 0) {
                    modelSecondaryButtonVisibility = ((model) != (null)) ? (model.getSecondaryButtonVisibility()) : (0);
            }
            if ((dirtyFlags & 0x82001L) != 0) {
                    modelPrimaryButtonVisibility = ((model) != (null)) ? (model.getPrimaryButtonVisibility()) : (0);
            }
            if ((dirtyFlags & 0x80801L) != 0) {
                    modelDescription = ((model) != (null)) ? (model.getDescription()) : (null);
            }
            if ((dirtyFlags & 0x80401L) != 0) {
                    modelName = ((model) != (null)) ? (model.getName()) : (null);
            }
            if ((dirtyFlags & 0x81001L) != 0) {
                    modelPrimaryButtonText = ((model) != (null)) ? (model.getPrimaryButtonText()) : (0);
            }
            // handleFieldChange never sets 0x40000, and never sets 0x20000 used below, so these
            // reads run only on a new model or a full refresh.
            if ((dirtyFlags & 0xc0001L) != 0) {
                if (model != null) {
                    // read only, the value is not bound to a view
                    model.getItemKey();
                }
            }
            if ((dirtyFlags & 0x80081L) != 0) {
                    modelVerificationBadgeVisibility = ((model) != (null)) ? (model.getVerificationBadgeVisibility()) : (0);
            }
            if ((dirtyFlags & 0x80201L) != 0) {
                    modelVerificationBadgeTint = ((model) != (null)) ? (model.getVerificationBadgeTint()) : (0);
            }
            if ((dirtyFlags & 0xa0001L) != 0) {
                if (model != null) {
                    // read only, the value is not bound to a view
                    model.getItemTag();
                }
            }
            if ((dirtyFlags & 0x80041L) != 0) {
                    modelOnlineBadgeColor = ((model) != (null)) ? (model.getOnlineBadgeColor()) : (0);
            }
            if ((dirtyFlags & 0x80011L) != 0) {
                    modelEnabled = ((model) != (null)) ? (model.isEnabled()) : (false);
            }
            if ((dirtyFlags & 0x90001L) != 0) {
                    modelSecondaryButtonIconTint = ((model) != (null)) ? (model.getSecondaryButtonIconTint()) : (0);
            }
            if ((dirtyFlags & 0x80009L) != 0) {
                    modelUser = ((model) != (null)) ? (model.getUser()) : (null);
            }
            if ((dirtyFlags & 0x80005L) != 0) {
                    modelSelected = ((model) != (null)) ? (model.isSelected()) : (false);
            }
        }
        // The apply phase reuses the read-phase masks, so each view receives a value computed in
        // this pass.
        if ((dirtyFlags & 0x80021L) != 0) {
            this.badgeOnline.setVisibility(modelOnlineBadgeVisibility);
        }
        if ((dirtyFlags & 0x80041L) != 0) {
            // Databinder adapters receive the raw int from the model; a null model passes 0.
            Databinder.setBadgeColor(this.badgeOnline, modelOnlineBadgeColor);
        }
        if ((dirtyFlags & 0x80081L) != 0) {
            this.badgeVerified.setVisibility(modelVerificationBadgeVisibility);
        }
        if ((dirtyFlags & 0x80101L) != 0) {
            Databinder.setImageResource(this.badgeVerified, modelVerificationBadgeRes);
        }
        if ((dirtyFlags & 0x80201L) != 0) {
            Databinder.setImageTint(this.badgeVerified, modelVerificationBadgeTint);
        }
        if ((dirtyFlags & 0x81001L) != 0) {
            // The primary button text arrives as an int and goes to Databinder.setButtonText.
            Databinder.setButtonText(this.btnPrimary, modelPrimaryButtonText);
        }
        if ((dirtyFlags & 0x82001L) != 0) {
            // With a null model this visibility is 0, View.VISIBLE, as is the secondary button's
            // below.
            this.btnPrimary.setVisibility(modelPrimaryButtonVisibility);
        }
        // The listeners depend on no model value, so only a full refresh attaches them. A new
        // model or handler needs no re-attachment, because the callbacks read the fields when
        // clicked.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.btnPrimary.setOnClickListener(mCallback4);
            this.btnSecondary.setOnClickListener(mCallback5);
            this.rlItem.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x84001L) != 0) {
            Databinder.setButtonIcon(this.btnSecondary, modelSecondaryButtonIcon);
        }
        if ((dirtyFlags & 0x88001L) != 0) {
            this.btnSecondary.setVisibility(modelSecondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x90001L) != 0) {
            Databinder.setButtonIconTint(this.btnSecondary, modelSecondaryButtonIconTint);
        }
        if ((dirtyFlags & 0x80801L) != 0) {
            TextViewBindingAdapter.setText(this.description, modelDescription);
        }
        if ((dirtyFlags & 0x80011L) != 0) {
            // One enabled flag drives description, profileImage and title; the buttons and the
            // icon are not touched.
            this.description.setEnabled(modelEnabled);
            this.profileImage.setEnabled(modelEnabled);
            this.title.setEnabled(modelEnabled);
        }
        if ((dirtyFlags & 0x80005L) != 0) {
            // The icon and the row container always receive the same selected value.
            this.icon.setSelected(modelSelected);
            this.rlItem.setSelected(modelSelected);
        }
        if ((dirtyFlags & 0x80009L) != 0) {
            this.profileImage.setUserForProfileImage(modelUser);
        }
        // The model's name goes to the title view.
        if ((dirtyFlags & 0x80401L) != 0) {
            TextViewBindingAdapter.setText(this.title, modelName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case reads model and actionHandler into locals at click time, so the latest values
        // set are used. A null handler turns the click into a no-op, and a null model is passed on
        // as null.
        switch (sourceId) {
            case 2: {
                UserAdapterModel model = this.model;
                UserActionHandler actionHandler = this.actionHandler;
                if (actionHandler != null) {
                    // Source id 2 comes from mCallback4, the primary button's listener.
                    actionHandler.onPrimaryActionClick(callbackArg_0, model);
                }
                break;
            }
            case 3: {
                UserAdapterModel model = this.model;
                UserActionHandler actionHandler = this.actionHandler;
                if (actionHandler != null) {
                    // Source id 3 comes from mCallback5, the secondary button's listener.
                    actionHandler.onSecondaryActionClick(callbackArg_0, model);
                }
                break;
            }
            case 1: {
                UserAdapterModel model = this.model;
                UserActionHandler actionHandler = this.actionHandler;
                if (actionHandler != null) {
                    // Source id 1 comes from mCallback6, the listener on the row container rlItem.
                    actionHandler.onItemClick(callbackArg_0, model);
                }
                break;
            }
        }
    }
}
