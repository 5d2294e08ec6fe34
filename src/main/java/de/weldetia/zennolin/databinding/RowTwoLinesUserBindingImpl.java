/*
 * Implements the user row binding: four setters and the model's property events record bits in
 * mDirtyFlags, and executeBindings turns a snapshot of them into calls on the single SCRowIcon.
 * The model is observed at slot 0. The action handler and the trailing icon value are reduced to
 * derived values during the pass: whether the row gets a click listener and a visible trailing
 * icon, and which icon value to pass. Those steps add outcome bits to the local copy of the mask.
 * Bit 0x1000 is the invalidate-all bit and is part of every view mask.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin_api.model.user.IUser;
import de.zennolin.messenger.core.ui.row.SCRow;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class RowTwoLinesUserBindingImpl extends RowTwoLinesUserBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is located by id; the only mapped view sits at slot 0.
    sViewsWithIds = null;
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1000.
   */
  private long mDirtyFlags = -1L;

  public RowTwoLinesUserBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot: bindings[0] is the root, which is the SCRowIcon itself.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private RowTwoLinesUserBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 is the observed field count, reserved for the model.
    super(bindingComponent, root, 1
        , (SCRowIcon) bindings[0]
        );
    this.rowIcon.setTag(null);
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
        // Assigns instead of ORing. Dropped narrower bits do not matter, because 0x1000 is in
        // every view mask.
        mDirtyFlags = 4096L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Each id matches the one its setter passes to notifyPropertyChanged. Unknown ids return false
    // and change nothing.
    if (536 == variableId) {
        setModel((UserAdapterModel) variable);
    }
    else if (880 == variableId) {
        setTrailingIconButtonClickListener((View.OnClickListener) variable);
    }
    else if (15 == variableId) {
        setActionHandler((UserActionHandler) variable);
    }
    else if (879 == variableId) {
        setTrailingIconButton((Integer) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTrailingIconButton(@Nullable Integer TrailingIconButton) {
    this.trailingIconButton = TrailingIconButton;
    synchronized(this) {
        // Bit 0x8 drives both the non-zero test and the icon value passed to the row.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(879);
    super.requestRebind();
  }

  @Override
  public void setTrailingIconButtonClickListener(
      @Nullable View.OnClickListener TrailingIconButtonClickListener) {
    this.trailingIconButtonClickListener = TrailingIconButtonClickListener;
    synchronized(this) {
        // Bit 0x2 only gates setOnTrailingButtonClickListener, so this listener reaches the row
        // without further checks.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(880);
    super.requestRebind();
  }

  @Override
  public void setActionHandler(@Nullable UserActionHandler ActionHandler) {
    this.actionHandler = ActionHandler;
    synchronized(this) {
        // Bit 0x4 reruns the null check on the handler, the listener lookup and
        // setTrailingIconVisible.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setModel(@Nullable UserAdapterModel Model) {
    // Moves the change listener to the new model before the field is replaced; null just
    // unregisters.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
        // Bit 0x1 is in every model-getter mask and in the click-listener mask, so a new model
        // also asks the handler for a fresh listener.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return markFieldDirty((UserAdapterModel) object, fieldId);
    }
    return false;
  }

  // Maps a changed model property to its dirty bit.
  private boolean markFieldDirty(UserAdapterModel Model, int fieldId) {
    // Id 0 is the data binding "all properties" id, treated like a new model.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 756) {
      // The other ids each set one bit, re-reading one getter: 0x10 enabled, 0x40 user image, 0x80
      // line mode, 0x100 online badge, 0x200 selected, 0x400 title, 0x800 verification badge.
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 213) {
      synchronized(this) {
          // This id sets two bits, 0x20 and 0x80, so one event re-reads both getDescription and
          // getLineMode.
          mDirtyFlags |= 0xa0L;
      }
      return true;
    }
    else if (fieldId == 903) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 454) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 588) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 748) {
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
    else if (fieldId == 908) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so changes during the pass set bits for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are copied into locals once, so every step of this pass works with the same values.
    UserAdapterModel model = this.model;
    View.OnClickListener trailingIconButtonClickListener = this.trailingIconButtonClickListener;
    UserActionHandler actionHandler = this.actionHandler;
    Integer trailingIconButtonValue = this.trailingIconButton;
    SCRow.LineMode lineMode = null;
    String description = null;
    String name = null;
    UserVerificationStatus verificationStatus = null;
    boolean modelIsOnline = false;
    boolean modelIsEnabled = false;
    IUser user = null;
    boolean selected = false;

    // 0x1ff1 covers the model bit, the invalidate bit and the eight model-property bits. A pass
    // caused only by the handler, the icon value or the listener runs no getter.
    if ((dirtyFlags & 0x1ff1L) != 0) {
        // With a null model, every value keeps its default. The row then gets null texts, image,
        // badge and line mode, and false flags.
        if ((dirtyFlags & 0x1081L) != 0 && model != null) {
            lineMode = model.getLineMode();
        }
        if ((dirtyFlags & 0x1021L) != 0 && model != null) {
            description = model.getDescription();
        }
        if ((dirtyFlags & 0x1401L) != 0 && model != null) {
            name = model.getName();
        }
        if ((dirtyFlags & 0x1801L) != 0 && model != null) {
            verificationStatus = model.getVerificationStatus();
        }
        if ((dirtyFlags & 0x1101L) != 0 && model != null) {
            modelIsOnline = model.isOnline();
        }
        if ((dirtyFlags & 0x1011L) != 0 && model != null) {
            modelIsEnabled = model.isEnabled();
        }
        if ((dirtyFlags & 0x1041L) != 0 && model != null) {
            user = model.getUser();
        }
        if ((dirtyFlags & 0x1201L) != 0 && model != null) {
            selected = model.isSelected();
        }
    }

    boolean trailingIconVisible = false;
    // Runs for a new model as well as a new handler. Bit 0x4000 records that a handler exists, so
    // the listener lookup below runs.
    if ((dirtyFlags & 0x1005L) != 0) {
        trailingIconVisible = actionHandler != null;
        if (trailingIconVisible) {
            dirtyFlags |= 0x4000L;
        }
        else {
            dirtyFlags |= 0x2000L;
        }
    }

    boolean hasTrailingIconButton = false;
    if ((dirtyFlags & 0x1008L) != 0) {
        // safeUnbox turns null into 0, so a null icon value counts as no button.
        hasTrailingIconButton = ViewDataBinding.safeUnbox(trailingIconButtonValue) != 0;
        dirtyFlags |= hasTrailingIconButton ? 0x10000L : 0x8000L;
    }

    View.OnClickListener actionHandlerClickListener = null;
    if ((dirtyFlags & 0x4000L) != 0 && actionHandler != null) {
        // The listener is built from the current model, so changing either the model or the
        // handler replaces the row's click listener.
        actionHandlerClickListener = actionHandler.getOnClickListener(model);
    }

    // A trailing icon of 0 is passed on as -1
    int trailingIconButton = 0;
    if ((dirtyFlags & 0x1008L) != 0) {
        // A null value is turned into -1 as well, and any other value passes through unchanged.
        // intValue is only reached after the non-zero test passed, so it never sees null.
        trailingIconButton = ViewDataBinding.safeUnbox(Integer.valueOf(hasTrailingIconButton ? trailingIconButtonValue.intValue() : -1));
    }

    View.OnClickListener rowClickListener = null;
    // Without a handler, the row's click listener is set to null, which clears any earlier one.
    if ((dirtyFlags & 0x1005L) != 0 && trailingIconVisible) {
        rowClickListener = actionHandlerClickListener;
    }

    if ((dirtyFlags & 0x1011L) != 0) {
        this.rowIcon.setEnabled(modelIsEnabled);
    }
    if ((dirtyFlags & 0x1005L) != 0) {
        this.rowIcon.setOnClickListener(rowClickListener);
    }
    if ((dirtyFlags & 0x1021L) != 0) {
        this.rowIcon.setDescription(description);
    }
    if ((dirtyFlags & 0x1041L) != 0) {
        this.rowIcon.setLeadingImage(user);
    }
    if ((dirtyFlags & 0x1081L) != 0) {
        this.rowIcon.setLineMode(lineMode);
    }
    if ((dirtyFlags & 0x1101L) != 0) {
        this.rowIcon.setOnlineBadge(modelIsOnline);
    }
    if ((dirtyFlags & 0x1201L) != 0) {
        this.rowIcon.setSelected(selected);
    }
    if ((dirtyFlags & 0x1401L) != 0) {
        this.rowIcon.setTitle(name);
    }
    if ((dirtyFlags & 0x1008L) != 0) {
        this.rowIcon.setTrailingIconButton(trailingIconButton);
    }
    if ((dirtyFlags & 0x1002L) != 0) {
        this.rowIcon.setOnTrailingButtonClickListener(trailingIconButtonClickListener);
    }
    // Tested with 0x1004, not 0x1005: a new model recomputes trailingIconVisible but does not
    // reapply it here.
    if ((dirtyFlags & 0x1004L) != 0) {
        this.rowIcon.setTrailingIconVisible(trailingIconVisible);
    }
    if ((dirtyFlags & 0x1801L) != 0) {
        this.rowIcon.setVerificationBadge(verificationStatus);
    }
  }
}
