/*
 * Keeps a status row's title text and two icon visibilities in step with a
 * StatusAdapter.StatusUIModel through the Android data binding library. setModel and onFieldChange
 * record what changed as bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and updates only the matching views. The row has no listeners, so data flows
 * one way, from model to views.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.adapter.StatusAdapter;

public class StatusRowBindingImpl extends StatusRowBinding {
  @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
    private static final SparseIntArray viewIds;

  static {
      includes = null;
      // viewIds is null because all four views carry binding expressions and are found in slots 0
      // to 3.
      viewIds = null;
    }

  /**
   * Bits: 0x1 model replaced, 0x2 title text, 0x4 notification icon visibility, 0x8 checked icon
   * visibility, 0x10 notify flag, 0x20 full rebind. Starts as -1 until invalidateAll sets 0x20.
   */
  private long dirtyFlags = -1;

  public StatusRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 4 slots, one per view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private StatusRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[1]
            );
        this.ivChecked.setTag(null);
        this.ivNotification.setTag(null);
        this.llItem.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is in every mask in executeBindings, so the next pass refreshes all three bound
        // views.
        dirtyFlags = 0x20L;
    }
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (536 == variableId) {
      setModel((StatusAdapter.StatusUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable StatusAdapter.StatusUIModel Model) {
    // Observes the new model under local field 0, which is the id onFieldChange switches on, and
    // drops the old one.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
     notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelFieldChange((StatusAdapter.StatusUIModel) object, fieldId);
    }
    return false;
  }
  private boolean onModelFieldChange(StatusAdapter.StatusUIModel model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 857) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 573) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 146) {
      // Field ids 146 and 147 both dirty 0x8, so either one refreshes ivChecked's visibility.
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 147) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Clearing the bits inside the lock lets a change that arrives mid-pass schedule its own
      // pass.
      this.dirtyFlags = 0;
    }
        java.lang.String modelTitleText = null;
        int modelNotifyOnNewMessageVisibility = 0;
        int modelActiveVisibility = 0;
        StatusAdapter.StatusUIModel model = this.model;

        // Without a model the defaults are bound: a null title and visibility 0, which equals
        // View.VISIBLE, so both icons show. Example: a change with field id 573 sets 0x4, which
        // matches only mask 0x25, so only ivNotification is updated.
        if ((dirtyFlags & 0x3fL) != 0) {

            if (((dirtyFlags & 0x29L) != 0) && (model != null)) {
                    modelActiveVisibility = model.getActiveVisibility();
                }

            if (((dirtyFlags & 0x31L) != 0) && (model != null)) {
                    // value is not bound to any view
                    model.getNotifyOnNewMessage();
                }

            if (((dirtyFlags & 0x23L) != 0) && (model != null)) {
                    modelTitleText = model.getTitleText();
                }

            if (((dirtyFlags & 0x25L) != 0) && (model != null)) {
                    modelNotifyOnNewMessageVisibility = model.getNotifyOnNewMessageVisibility();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.ivChecked.setVisibility(modelActiveVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.ivNotification.setVisibility(modelNotifyOnNewMessageVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, modelTitleText);
        }
  }
}
