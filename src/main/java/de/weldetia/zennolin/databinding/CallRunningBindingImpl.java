/*
 * Connects a CallActivity.CallUIModel to the call screen's views by tracking stale values in the
 * mDirtyFlags bit set. onFieldChange turns property changes reported by the model into bits, and
 * setModel and invalidateAll also set bits and request a rebind. executeBindings then consumes the
 * bits and pushes only the affected values into the status text, partner name, call image and
 * action button. Bit 0x20 means everything and 0x1 means a new model object. 0x4, 0x8 and 0x10
 * guard the status, partner name and active call respectively.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;

public class CallRunningBindingImpl extends CallRunningBinding {
  /**
   * Starts with every bit set, but the constructor's invalidateAll immediately replaces it with
   * 0x20.
   */
  private long mDirtyFlags = -1L;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final UIModelImageView modelImage;

  /**
   * mapBindings fills five slots to match the casts below: 0 root layout, 1 status text, 2 partner
   * text, 3 call image, 4 action button.
   */
  public CallRunningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CallRunningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot, index 0, is reserved for the model registered in setModel.
    super(bindingComponent, root, 1
        , (AppCompatImageButton) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // Clears each view's tag once mapBindings has used it to find the view.
    this.btnAction.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.modelImage = (UIModelImageView) bindings[3];
    this.modelImage.setTag(null);
    this.tvCallPartner.setTag(null);
    this.tvStatus.setTag(null);
    // Stores this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is part of every mask checked in executeBindings (0x20, 0x25, 0x29, 0x31), so the
        // next pass refreshes every view, including the click listener.
        mDirtyFlags = 32L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists, holding the model registered by setModel; any other slot is ignored.
    switch (localFieldId) {
      case 0 :
        return updateModelFlag((de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIModel) object, fieldId);
    }
    return false;
  }

  // Marks the bindings that depend on the changed model property as dirty.
  private boolean updateModelFlag(CallActivity.CallUIModel Model, int fieldId) {
    // Returning true tells the base class a rebind is needed, and unknown ids return false.
    // Example: id 832 sets 0x4, which only the 0x25 mask contains, so only tvStatus is refreshed.
    // Id 0 sets 0x1 and refreshes status, partner and image at once.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1L;
        }
        return true;
      }
      case 832: {
        synchronized(this) {
          mDirtyFlags |= 4L;
        }
        return true;
      }
      case 102: {
        synchronized(this) {
          mDirtyFlags |= 8L;
        }
        return true;
      }
      case 889: {
        synchronized(this) {
          mDirtyFlags |= 16L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setModel(@Nullable CallActivity.CallUIModel Model) {
    // Moves the change listener from the previous model to the new one, so later property changes
    // of the new model reach onFieldChange through slot 0.
    this.updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 lies in the 0x25, 0x29 and 0x31 masks but not in 0x20, so a new model refreshes
      // the three model views without setting the click listener again.
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public void setActions(@Nullable CallActivity.CallUIActions Actions) {
    // Only stores the value and sets no dirty bit; executeBindings takes the listener from
    // CallUIActions.onActionClick, not from this field.
    this.mActions = Actions;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so bits set by another thread during this pass
    // survive for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CallActivity.CallUIModel model = mModel;
    Spanned modelStatus = null;
    View.OnClickListener actionsOnActionClick = null;
    java.lang.String modelCallPartnerName = null;
    de.weldetia.zennolin.voip.test.old.model.BaseUICall modelActiveCall = null;

    if ((dirtyFlags & 0x20L) != 0) {
      actionsOnActionClick = CallActivity.CallUIActions.onActionClick;
    }
    if ((dirtyFlags & 0x25L) != 0) {
      // With a null model the locals stay null, so the texts and the image model are set to null.
      if(model != null) {
        modelStatus = model.getStatus();
      }
    }
    if ((dirtyFlags & 0x29L) != 0) {
      if(model != null) {
        modelCallPartnerName = model.getCallPartnerName();
      }
    }
    if ((dirtyFlags & 0x31L) != 0) {
      if(model != null) {
        modelActiveCall = model.getActiveCall();
      }
    }
    // View updates use the same masks as the reads above, so a view is only written when its value
    // was just read.
    if ((dirtyFlags & 0x20L) != 0) {
      this.btnAction.setOnClickListener(actionsOnActionClick);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      this.modelImage.setImageModel(modelActiveCall);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(this.tvCallPartner, modelCallPartnerName);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      TextViewBindingAdapter.setText(this.tvStatus, modelStatus);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id other than the two handled here, telling the caller the variable
    // does not belong to this layout.
    boolean variableSet = true;
    switch (variableId) {
      case 536 :
        setModel((de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIModel) variable);
        break;
      case 19 :
        setActions((de.weldetia.zennolin.voip.test.old.call_ui.CallActivity.CallUIActions) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

}
