/*
 * Binds one observable chat model to the SCRowIcon and refreshes only the row properties whose
 * model properties changed. The model is registered as observed field 0, and its change events go
 * through onFieldChange to handleFieldChange, which turns each property id into a dirty bit; the
 * library then schedules a rebind. setChatModel sets the model bit 0x1 and invalidateAll sets the
 * full bit 0x4000, both part of every write mask, so either one rewrites the whole row.
 * executeBindings reads a model getter only when that getter's mask is dirty and the model is
 * non-null, and otherwise writes false, 0 or null.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.picker.model.SelectionChatViewModel;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.zennolin.messenger.core.ui.row.SCRow;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class RowTwoLinesChatBindingImpl extends RowTwoLinesChatBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1L;

  public RowTwoLinesChatBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One view slot is mapped; bindings[0] is the row.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private RowTwoLinesChatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves slot 0, which setChatModel fills through
    // updateRegistration.
    super(bindingComponent, root, 1
        , (SCRowIcon) bindings[0]
    );
    this.rowIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only 0x4000 is set, because every write mask in executeBindings includes it.
      mDirtyFlags = 0x4000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field; events from any other slot return false and are ignored.
    switch (localFieldId) {
      case 0 :
        return handleFieldChange(((SelectionChatViewModel) object), fieldId);
    }
    return false;
  }
  // Maps property change ids of the observed model to dirty flags.
  private boolean handleFieldChange(SelectionChatViewModel Model, int fieldId) {
    // Id 0 means every property of the model changed, and bit 0x1 is in every write mask, so the
    // whole row is rewritten. Returning true makes the library schedule a rebind, while false for
    // unknown ids leaves the row unchanged.
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 848) {
      synchronized (this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 213) {
      synchronized (this) {
          mDirtyFlags |= 0x44L;
      }
      return true;
    }
    else if (fieldId == 387) {
      synchronized (this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 315) {
      synchronized (this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 878) {
      synchronized (this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 321) {
      synchronized (this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 323) {
      synchronized (this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 454) {
      synchronized (this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 588) {
      synchronized (this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 748) {
      synchronized (this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 550) {
      synchronized (this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 547) {
      synchronized (this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 644) {
      synchronized (this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setChatModel(@Nullable SelectionChatViewModel Model) {
    // The new model is registered as field 0 before it is stored, so its property changes reach onFieldChange
    // case 0.
    updateRegistration(0, Model);
    this.mChatModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (536 == variableId) {
      setChatModel((SelectionChatViewModel) variable);
    }
    else {
      variableSet = false;

      return variableSet;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SelectionChatViewModel chatModel = mChatModel;
    ChatImageModel chatModelLeadingImage = null;
    boolean chatModelContentEnabled;
    boolean chatModelNotNull;
    SCRow.LineMode chatModelLineMode;
    boolean chatModelOnline;
    boolean chatModelFederated;
    String chatModelTitle;
    String chatModelDescription;
    int chatModelTrailingIcon;

    // 0x7fff covers every bit that a setter, invalidateAll or handleFieldChange can set. When none
    // is set, all values keep their defaults and no block below writes.
    if ((dirtyFlags & 0x7fffL) != 0) {
      if ((dirtyFlags & 0x6001L) != 0 && chatModel != null) {
        chatModel.isSelectable();
      }
      // Each value is read only if its mask (its own bit, model bit 0x1 or full bit 0x4000) is
      // dirty and the model is non-null. Example: id 387 sets 0x8, so of these values only the
      // leading image is fetched.
      chatModelContentEnabled = (dirtyFlags & 0x4003L) != 0 && chatModel != null ? chatModel.isContentEnabled() : false;
      chatModelLineMode = (dirtyFlags & 0x4041L) != 0 && chatModel != null ? chatModel.getLineMode() : null;
      if ((dirtyFlags & 0x4401L) != 0 && chatModel != null) {
        chatModel.getChatType();
      }
      chatModelOnline = (dirtyFlags & 0x4081L) != 0 && chatModel != null ? chatModel.isOnline() : false;
      chatModelFederated = (dirtyFlags & 0x4021L) != 0 && chatModel != null ? chatModel.isFederated() : false;
      if ((dirtyFlags & 0x4801L) != 0 && chatModel != null) {
        chatModel.getSubtitle();
      }
      chatModelTitle = (dirtyFlags & 0x4201L) != 0 && chatModel != null ? chatModel.getTitle() : null;
      chatModelDescription = (dirtyFlags & 0x4005L) != 0 && chatModel != null ? chatModel.getDescription() : null;
      if ((dirtyFlags & 0x5001L) != 0 && chatModel != null) {
        chatModel.getName();
      }
      if ((dirtyFlags & 0x4009L) != 0 && chatModel != null) {
        chatModelLeadingImage = chatModel.getImageModel();
      }
      chatModelTrailingIcon = (dirtyFlags & 0x4011L) != 0 && chatModel != null ? chatModel.getTrailingIcon() : 0;
      // The 0x10000 bit, set only on this local copy, records that the model was non-null when the
      // selected state had to be recomputed.
      if ((dirtyFlags & 0x4101L) != 0) {
        chatModelNotNull = chatModel != null;
        if (chatModelNotNull) {
          dirtyFlags |= 0x10000L;
        } else {
          dirtyFlags |= 0x8000L;
        }
      } else {
        chatModelNotNull = false;
      }
    } else {
      chatModelDescription = null;
      chatModelLeadingImage = null;
      chatModelLineMode = null;
      chatModelTitle = null;
      chatModelContentEnabled = false;
      chatModelNotNull = false;
      chatModelOnline = false;
      chatModelFederated = false;
      chatModelTrailingIcon = 0;
    }
    // isSelected is called only when that bit was set, so a null model leaves this value false.
    boolean chatModelIsSelected = (dirtyFlags & 0x10000L) != 0 && chatModel != null ? chatModel.isSelected() : false;
    long selectedFlags = dirtyFlags & 0x4101L;
    // Example: id 748 sets 0x100, and with a model present setSelected receives isSelected();
    // after setChatModel(null), the 0x1 bit writes false instead.
    boolean chatModelSelected = selectedFlags != 0 && chatModelNotNull ? chatModelIsSelected : false;

    // Each block below writes one row property when its mask is dirty, using the values read above
    // or their defaults when the model is null.
    if ((dirtyFlags & 0x4003L) != 0) {
      this.rowIcon.setContentEnabled(chatModelContentEnabled);
    }
    if ((dirtyFlags & 0x4005L) != 0) {
      this.rowIcon.setDescription(chatModelDescription);
    }
    if ((dirtyFlags & 0x4009L) != 0) {
      this.rowIcon.setLeadingImage(chatModelLeadingImage);
    }
    if ((dirtyFlags & 0x4011L) != 0) {
      this.rowIcon.setTrailingIcon(chatModelTrailingIcon);
    }
    if ((dirtyFlags & 0x4021L) != 0) {
      this.rowIcon.setFederatedBadge(chatModelFederated);
    }
    if ((dirtyFlags & 0x4041L) != 0) {
      this.rowIcon.setLineMode(chatModelLineMode);
    }
    if ((dirtyFlags & 0x4081L) != 0) {
      this.rowIcon.setOnlineBadge(chatModelOnline);
    }
    if (selectedFlags != 0) {
      this.rowIcon.setSelected(chatModelSelected);
    }
    if ((dirtyFlags & 0x4201L) != 0) {
      this.rowIcon.setTitle(chatModelTitle);
    }
  }
}
