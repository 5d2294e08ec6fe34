/*
 * Keeps the row_invitation views in step with an InvitationUIModel through a bitmask of pending
 * work. setModel registers the model in observable slot 0, so property notifications arrive in
 * onFieldChange and set finer bits: bit 3 for the name, bit 4 for status visibility and bit 5 for
 * the status icon. Bit 0 (a new model or an all-properties change) and bit 6 (invalidateAll)
 * refresh everything. executeBindings snapshots and clears the mask under the lock, reads only the
 * getters whose bits are set, then applies each view update guarded by the same mask.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public class RowInvitationBindingImpl extends RowInvitationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RowInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots are mapped: 0 is the root ConstraintLayout, 1 userImage, 2 title and 3 status,
    // matching the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RowInvitationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three observable slots are reserved. setModel uses slot 0, and onFieldChange routes slots 1
    // and 2 to the invitation variants.
    super(bindingComponent, root, 3
        , (AppCompatImageView) bindings[3]
        , (UIModelImageView) bindings[1]
        , (SingleLineTextView) bindings[2]
        );
    this.mDirtyFlags = -1L;
    this.status.setTag(null);
    this.userImage.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // Replaces the -1 set above with the single full-refresh bit 64 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 64L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With a null model these defaults reach the views: visibility 0 (View.VISIBLE), icon resource
    // 0 and a null name.
    int statusVisibility = 0;
    int statusIcon = 0;
    InvitationUIModel model = mModel;
    String modelName = null;

    if ((dirtyFlags & 0b1111001L) != 0) {

        // Example: a notification with field id 828 sets 0b100000. That bit matches this mask
        // (0b1100001) but not the masks for name or visibility, so only the icon getter runs and
        // only Databinder.setDrawableRes is called.
        if ((dirtyFlags & 0b1100001L) != 0) {
            if (model != null) {
                statusIcon = model.getStatusDrawableRes();
            }
        }
        if ((dirtyFlags & 0b1001001L) != 0) {
            if (model != null) {
                // read model.name
                modelName = model.getName();
            }
        }
        if ((dirtyFlags & 0b1010001L) != 0) {
            if (model != null) {
                statusVisibility = model.getStatusVisibility();
            }
        }
    }
    if ((dirtyFlags & 0b1010001L) != 0) {
        this.status.setVisibility(statusVisibility);
    }
    if ((dirtyFlags & 0b1100001L) != 0) {
        Databinder.setDrawableRes(this.status, statusIcon);
    }
    if ((dirtyFlags & 0b1000001L) != 0) {
        // The image view gets the whole model, and only for a new model or a full refresh. Name,
        // icon and visibility notifications leave it untouched.
        this.userImage.setImageModel(model);
    }
    if ((dirtyFlags & 0b1001001L) != 0) {
        TextViewBindingAdapter.setText(this.title, modelName);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((InvitationUIModel) object, fieldId);
      case 1 :
        return onChangeChannelInvitation((InvitationUIModel.ChannelInvitationUIModel) object, fieldId);
      case 2 :
        return onChangeUserInvitation((InvitationUIModel.UserInvitationUIModel) object, fieldId);
    }
    return false;
  }
  // fieldId 0 means that all properties of the observable changed
  private boolean onChangeModel(InvitationUIModel Model, int fieldId) {
    // Returning true from any branch tells the base class to schedule a rebind. Unknown field ids
    // return false and are ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0b1L;
      }
      return true;
    }
    else if (fieldId == 547) {
      synchronized(this) {
          mDirtyFlags |= 0b1000L;
      }
      return true;
    }
    else if (fieldId == 837) {
      synchronized(this) {
          mDirtyFlags |= 0b10000L;
      }
      return true;
    }
    else if (fieldId == 828) {
      synchronized(this) {
          mDirtyFlags |= 0b100000L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeChannelInvitation(InvitationUIModel.ChannelInvitationUIModel CInv, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0b10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUserInvitation(InvitationUIModel.UserInvitationUIModel UInv, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0b100L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (536 == variableId) {
      setModel((InvitationUIModel) variable);
    }
    else if (97 == variableId) {
      setChannelInvitation((InvitationUIModel.ChannelInvitationUIModel) variable);
    }
    else if (888 == variableId) {
      setUserInvitation((InvitationUIModel.UserInvitationUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  /**
   * Only stores the reference: no dirty bit is set, no registration is made and no rebind is
   * requested, so this call alone refreshes no view.
   */
  @Override
  public void setUserInvitation(@Nullable InvitationUIModel.UserInvitationUIModel UInv) {
    this.mUserInvitation = UInv;
  }
  /**
   * Likewise stores the reference without marking or scheduling anything.
   */
  @Override
  public void setChannelInvitation(@Nullable InvitationUIModel.ChannelInvitationUIModel CInv) {
    this.mChannelInvitation = CInv;
  }
  @Override
  public void setModel(@Nullable InvitationUIModel Model) {
    // Registering first moves the slot-0 listener from any previous model to this one, so the old
    // model's notifications stop reaching onFieldChange.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0b1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

}
