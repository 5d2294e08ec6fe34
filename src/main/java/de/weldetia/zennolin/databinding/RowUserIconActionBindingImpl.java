/*
 * Binds a UserAdapterModel to a user row and routes clicks to a UserActionHandler. The model is
 * observed at local field 0, and onChangeModel maps each property change to one or more dirty
 * bits. executeBindings calls only the getters and sets only the views whose bits are present. Bit
 * 0x1 (model replaced) and bit 0x20000 (invalidateAll) force every group. Two click listeners, one
 * per source id, call back into _internalCallbackOnClick, which reads the model and handler at
 * click time, so changing the handler needs no view rebind.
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

public class RowUserIconActionBindingImpl extends RowUserIconActionBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    public RowUserIconActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views are tagged. The array index follows their binding tags (0 is the row layout,
        // 1 the profile image, 7 the remove button) and differs from the order of the constructor
        // parameters.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowUserIconActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (BadgeView) bindings[3]
            , (ImageView) bindings[4]
            , (MaterialButton) bindings[7]
            , (SingleLineTextView) bindings[6]
            , (ImageView) bindings[2]
            , (UserProfileImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (SingleLineTextView) bindings[5]
            );
        this.badgeOnline.setTag(null);
        this.badgeVerified.setTag(null);
        this.btnRemove.setTag(null);
        this.description.setTag(null);
        this.icon.setTag(null);
        this.profileImage.setTag(null);
        this.rlItem.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // click source 2 is the remove button, 1 the whole row
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20000 is the highest bit in use, above bits 0x1 through 0x10000. Every mask in
                // executeBindings includes it, so setting it forces a full bind, click listeners
                // included.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (536 == variableId) {
            setUserModel((UserAdapterModel) variable);
        }
        else if (15 == variableId) {
            // Id 15 selects the action handler; any other id leaves both variables untouched and
            // reports false.
            setActionHandler((UserActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserModel(@Nullable UserAdapterModel Model) {
        // Registers the new model at local field 0 so its property notifications reach
        // onChangeModel; bit 0x1 then refreshes every view group.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable UserActionHandler ActionHandler) {
        // The handler is not registered for observation, and executeBindings never tests bit 0x2,
        // because the clicks read mActionHandler directly.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((UserAdapterModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(UserAdapterModel Model, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 748) {
            synchronized(this) {
                    // Field 748 sets two bits: 0x4 re-reads isSelected (mask 0x20005) and 0x40
                    // re-reads the online badge drawable (mask 0x20041).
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
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 908) {
            synchronized(this) {
                    // Mask 0x380 covers three groups at once: verification visibility (0x80), icon
                    // (0x100) and tint (0x200). These are the same bits that fields 917, 914 and
                    // 915 set one at a time.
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
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 742) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 740) {
            synchronized(this) {
                    // 0x3000 refreshes both the remove button's visibility (0x1000) and its icon
                    // (0x2000), whereas field 742 refreshes only the visibility.
                    mDirtyFlags |= 0x3000L;
            }
            return true;
        }
        else if (fieldId == 741) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // Any other property id leaves the flags unchanged and returns false, so no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are zeroed under the lock, so a change that arrives during this pass
            // schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        UserAdapterModel model = mModel;
        int modelSecondaryButtonDrawableRes = 0;
        int modelOnlineBadgeVisibility = 0;
        int modelUserVerificationIcon = 0;
        int modelSecondaryButtonVisibility = 0;
        java.lang.String modelDescription = null;
        java.lang.String modelName = null;
        int modelUserVerificationVisibility = 0;
        int modelUserVerificationTint = 0;
        int modelOnlineBadgeDrawableRes = 0;
        boolean modelSelectionSupported = false;
        int modelSecondaryButtonTooltipStringRes = 0;
        IUser modelUser = null;
        boolean modelSelected = false;

        // 0x3fffd is every bit in use except 0x2, so a handler-only change skips reading the
        // model. Each inner mask pairs one property bit with 0x1 and 0x20000.
        if ((dirtyFlags & 0x3fffdL) != 0) {

            // With a null model no getter runs and the views receive 0, null or false. For
            // example, the visibilities become 0, which is View.VISIBLE, and the resource ids
            // become 0.
            if ((dirtyFlags & 0x22001L) != 0 && model != null) {
                modelSecondaryButtonDrawableRes = model.getSecondaryButtonDrawableRes();
            }
            if ((dirtyFlags & 0x20021L) != 0 && model != null) {
                modelOnlineBadgeVisibility = model.getOnlineBadgeVisibility();
            }
            if ((dirtyFlags & 0x20101L) != 0 && model != null) {
                modelUserVerificationIcon = model.getUserVerificationIcon();
            }
            if ((dirtyFlags & 0x21001L) != 0 && model != null) {
                modelSecondaryButtonVisibility = model.getSecondaryButtonVisibility();
            }
            if ((dirtyFlags & 0x20801L) != 0 && model != null) {
                modelDescription = model.getDescription();
            }
            if ((dirtyFlags & 0x20401L) != 0 && model != null) {
                modelName = model.getName();
            }
            // read but not bound to any view
            if ((dirtyFlags & 0x30001L) != 0 && model != null) {
                model.getUserVerificationStatus();
            }
            if ((dirtyFlags & 0x20081L) != 0 && model != null) {
                modelUserVerificationVisibility = model.getUserVerificationVisibility();
            }
            if ((dirtyFlags & 0x20201L) != 0 && model != null) {
                modelUserVerificationTint = model.getUserVerificationTint();
            }
            // read but not bound to any view
            if ((dirtyFlags & 0x28001L) != 0 && model != null) {
                model.isOnline();
            }
            if ((dirtyFlags & 0x20041L) != 0 && model != null) {
                modelOnlineBadgeDrawableRes = model.getOnlineBadgeDrawableRes();
            }
            if ((dirtyFlags & 0x20011L) != 0 && model != null) {
                modelSelectionSupported = model.isSelectionSupported();
            }
            if ((dirtyFlags & 0x24001L) != 0 && model != null) {
                modelSecondaryButtonTooltipStringRes = model.getSecondaryButtonTooltipStringRes();
            }
            if ((dirtyFlags & 0x20009L) != 0 && model != null) {
                modelUser = model.getUser();
            }
            if ((dirtyFlags & 0x20005L) != 0 && model != null) {
                modelSelected = model.isSelected();
            }
        }
        // Example: a notification for field 590 sets only 0x20, so that pass makes just this
        // setVisibility call and skips every other view.
        if ((dirtyFlags & 0x20021L) != 0) {

            this.badgeOnline.setVisibility(modelOnlineBadgeVisibility);
        }
        if ((dirtyFlags & 0x20041L) != 0) {

            Databinder.setBadgeDrawableRes(this.badgeOnline, modelOnlineBadgeDrawableRes);
        }
        if ((dirtyFlags & 0x20081L) != 0) {

            this.badgeVerified.setVisibility(modelUserVerificationVisibility);
        }
        if ((dirtyFlags & 0x20101L) != 0) {

            Databinder.setImageDrawableRes(this.badgeVerified, modelUserVerificationIcon);
        }
        if ((dirtyFlags & 0x20201L) != 0) {

            Databinder.setImageTintRes(this.badgeVerified, modelUserVerificationTint);
        }
        // Only invalidateAll sets this bit, so the listeners are attached in the first pass and
        // are not set again when the model changes.
        if ((dirtyFlags & 0x20000L) != 0) {

            this.btnRemove.setOnClickListener(mCallback2);
            this.rlItem.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x21001L) != 0) {

            this.btnRemove.setVisibility(modelSecondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x22001L) != 0) {

            Databinder.setButtonIconRes(this.btnRemove, modelSecondaryButtonDrawableRes);
        }
        if ((dirtyFlags & 0x24001L) != 0) {

            Databinder.setTooltipTextRes(this.btnRemove, modelSecondaryButtonTooltipStringRes);
        }
        if ((dirtyFlags & 0x20801L) != 0) {

            TextViewBindingAdapter.setText(this.description, modelDescription);
        }
        if ((dirtyFlags & 0x20011L) != 0) {

            // The single selectionSupported flag enables or disables the description, profile
            // image and title together.
            this.description.setEnabled(modelSelectionSupported);
            this.profileImage.setEnabled(modelSelectionSupported);
            this.title.setEnabled(modelSelectionSupported);
        }
        if ((dirtyFlags & 0x20005L) != 0) {

            this.icon.setSelected(modelSelected);
            this.rlItem.setSelected(modelSelected);
        }
        if ((dirtyFlags & 0x20009L) != 0) {

            // The whole IUser is handed to the profile image view; a notification for field 903
            // (bit 0x8) refreshes it.
            this.profileImage.setUserForProfileImage(modelUser);
        }
        if ((dirtyFlags & 0x20401L) != 0) {

            TextViewBindingAdapter.setText(this.title, modelName);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The model and handler are read when the click happens, so the handler receives whatever
        // model is bound at that moment, possibly null. With no handler set, the click does
        // nothing.
        if (sourceId == 1) {
            UserAdapterModel model = mModel;
            UserActionHandler actionHandler = mActionHandler;
            if (actionHandler != null) {
                actionHandler.onUserClick(callbackArg_0, model);
            }
        }
        else if (sourceId == 2) {
            UserAdapterModel model = mModel;
            UserActionHandler actionHandler = mActionHandler;
            if (actionHandler != null) {
                actionHandler.onRemoveClick(callbackArg_0, model);
            }
        }
    }
    /**
     * Every bit starts set, but invalidateAll in the constructor replaces the flags with 0x20000
     * before the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
