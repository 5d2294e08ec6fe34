/*
 * Binds the small user row by copying values from a UserAdapterModel into the online badge, the
 * verification badge, the name text and the profile image. Pending work is tracked as bits in
 * mDirtyFlags. setModel sets 0x1, each observed model property sets its own bits in
 * handleFieldChange, and invalidateAll sets 0x800, which every refresh mask contains.
 * requestRebind schedules executeBindings, which takes and clears the bits under the lock. It then
 * reads and applies only the model values whose masks overlap those bits.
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

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin_api.model.user.IUser;

public class RowUserSmallBindingImpl extends RowUserSmallBinding {

    /**
     * Passed to mapBindings as null, so no included layouts and no id-only views are collected for
     * this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root ConstraintLayout, kept so its tag can be cleared; executeBindings binds no model value
     * to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Each bit stands for a group of views to refresh. The constructor's invalidateAll overwrites
     * the initial -1 before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public RowUserSmallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 views, indexed the way the private constructor reads them: 0 root,
        // 1 profileImage, 2 badgeOnline, 3 badgeVerified, 4 name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowUserSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot; setModel registers the
        // model in it at index 0.
        super(bindingComponent, root, 1
            , (BadgeView) bindings[2]
            , (ImageView) bindings[3]
            , (MaterialTextView) bindings[4]
            , (UserProfileImageView) bindings[1]
            );
        // mapBindings has already located these views, so their tags are cleared and left free for
        // other use.
        this.badgeOnline.setTag(null);
        this.badgeVerified.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.profileImage.setTag(null);
        setRootTag(root);
        // Forces the first bind to set every view, even before any model exists. With a null model
        // the defaults apply: the badges get visibility 0 (View.VISIBLE) and the name text becomes
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x800 is part of every mask tested in executeBindings, so
            // this bit alone already means a full refresh.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means bits were set after the last executeBindings took them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // setModel passes id 536 to notifyPropertyChanged, and id 15 routes to
            // setActionHandler. An unknown id returns false, so the caller can tell the variable
            // was not taken. A known id paired with an object of the wrong type throws
            // ClassCastException at the cast.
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
        // Moves the change listener from the previous model to this one. Property changes on this
        // model then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 is in every refresh mask, so a new model makes every model value be read and
            // reapplied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        // Schedules executeBindings rather than running it here.
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable UserActionHandler ActionHandler) {
        // Stored without setting any dirty bit, so changing the handler schedules no refresh.
        this.actionHandler = ActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the model and is the only registered slot; any other slot is reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return handleFieldChange((UserAdapterModel) object, fieldId);
        }
        return false;
    }
    private boolean handleFieldChange(UserAdapterModel model
            , int fieldId) {
        // Field id 0 sets the same bit as setModel, so every model value is read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 756) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 903) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 590) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 588) {
            // 588 shares bit 0x10 with 590, so a change to either one refreshes the online badge's
            // visibility (mask 0x811).
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 908) {
            synchronized(this) {
                    // 0xe0 is 0x20 | 0x40 | 0x80, so 908 refreshes the verification badge's
                    // visibility, drawable and tint together.
                    mDirtyFlags |= 0xe0L;
            }
            return true;
        }
        else if (fieldId == 917) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 914) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 915) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 547) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Returning false tells the base class that this property needs no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared in one locked step. A change that lands while the views
            // update sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model produces. Each value is read and applied under the
        // same mask, so a default is never pushed for a value skipped in this pass.
        java.lang.String modelName = null;
        boolean modelEnabled = false;
        int modelVerificationBadgeTint = 0;
        int modelVerificationBadgeVisibility = 0;
        int modelOnlineBadgeVisibility = 0;
        UserAdapterModel model = this.model;
        int modelVerificationBadgeRes = 0;
        IUser modelUser = null;

        // 0xffd is every bit except 0x2, so any bit this class actually sets leads into the read
        // phase.
        if ((dirtyFlags & 0xffdL) != 0) {

            if ((dirtyFlags & 0x811L) != 0) {
                    // Mask 0x811 matches a new model (0x1), property 590 or 588 (0x10), or a full
                    // refresh (0x800).
                    modelOnlineBadgeVisibility = ((model) != (null)) ? (model.getOnlineBadgeVisibility()) : (0);
            }
            // handleFieldChange never sets bit 0x200, so this read runs only after setModel or
            // invalidateAll; the same holds for bit 0x400 below.
            if ((dirtyFlags & 0xa01L) != 0) {
                if (model != null) {
                    // read only, the value is not bound to a view
                    model.getItemTag();
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                    modelVerificationBadgeRes = ((model) != (null)) ? (model.getVerificationBadgeRes()) : (0);
            }
            if ((dirtyFlags & 0x901L) != 0) {
                    modelName = ((model) != (null)) ? (model.getName()) : (null);
            }
            if ((dirtyFlags & 0x805L) != 0) {
                    modelEnabled = ((model) != (null)) ? (model.isEnabled()) : (false);
            }
            if ((dirtyFlags & 0x809L) != 0) {
                    modelUser = ((model) != (null)) ? (model.getUser()) : (null);
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                if (model != null) {
                    // read only, the value is not bound to a view
                    model.getItemKey();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                    modelVerificationBadgeVisibility = ((model) != (null)) ? (model.getVerificationBadgeVisibility()) : (0);
            }
            if ((dirtyFlags & 0x881L) != 0) {
                    modelVerificationBadgeTint = ((model) != (null)) ? (model.getVerificationBadgeTint()) : (0);
            }
        }
        // The apply phase reuses the read-phase masks, so each view receives a value computed in
        // this pass.
        if ((dirtyFlags & 0x811L) != 0) {
            this.badgeOnline.setVisibility(modelOnlineBadgeVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.badgeVerified.setVisibility(modelVerificationBadgeVisibility);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            // Databinder gets the raw drawable resource id; a null model passes 0.
            Databinder.setDrawableRes(this.badgeVerified, modelVerificationBadgeRes);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            Databinder.setImageTint(this.badgeVerified, modelVerificationBadgeTint);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            // One enabled flag drives both the name text and the profile image.
            this.name.setEnabled(modelEnabled);
            this.profileImage.setEnabled(modelEnabled);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.name, modelName);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            // A null model passes a null user to the profile image.
            this.profileImage.setUserForProfileImage(modelUser);
        }
    }

}
