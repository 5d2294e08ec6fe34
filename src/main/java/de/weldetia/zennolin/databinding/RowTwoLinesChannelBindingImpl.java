/*
 * Tracks which of the four channel row inputs changed in a dirty bit set and, on each pass, writes
 * only the affected properties of the single SCRowIcon. Each setter stores its value, sets its
 * bit, fires the property id that setVariable also accepts, and requests a rebind. executeBindings
 * snapshots and clears the bits under the lock. The channel is not observed, and the feature check
 * for the federated badge runs only when the channel bit or the full bit is set, so a later change
 * of that feature shows only after setChannel or invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Dirty bits: 0x1 channel, 0x2 trailing listener, 0x4 row listener, 0x8 trailing icon, 0x10
 * everything. Bits 0x20 and above are set only on the local copy inside executeBindings.
 */
public class RowTwoLinesChannelBindingImpl extends RowTwoLinesChannelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1L;

  public RowTwoLinesChannelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One view slot is mapped; bindings[0] is the row, which is the only view this binding writes.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private RowTwoLinesChannelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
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
      // 0x10 is part of every write mask in executeBindings, so the first pass sets every row property.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id matches the one its setter passes to notifyPropertyChanged. Unknown ids return false
    // with no state change.
    if (536 == variableId) {
      setChannel((Channel) variable);
    }
    else if (880 == variableId) {
      setTrailingIconButtonClickListener((View.OnClickListener) variable);
    }
    else if (584 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (879 == variableId) {
      setTrailingIconButton((Integer) variable);
    }
    else {
      variableSet = false;

      return variableSet;
    }
    return variableSet;
  }

  @Override
  public void setTrailingIconButton(@Nullable Integer TrailingIconButton) {
    this.mTrailingIconButton = TrailingIconButton;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(879);
    super.requestRebind();
  }

  @Override
  public void setTrailingIconButtonClickListener(@Nullable View.OnClickListener TrailingIconButtonClickListener) {
    this.mTrailingIconButtonClickListener = TrailingIconButtonClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(880);
    super.requestRebind();
  }

  @Override
  public void setChannel(@Nullable Channel Model) {
    this.mChannel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener OnChannelClicked) {
    this.mClickListener = OnChannelClicked;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(584);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Channel channel = mChannel;
    View.OnClickListener trailingIconButtonClickListener = mTrailingIconButtonClickListener;
    View.OnClickListener clickListener = mClickListener;
    Integer trailingIconButton = mTrailingIconButton;
    String channelDescription = null;
    String channelName = null;
    boolean trailingIconButtonSet = false;
    int trailingIconButtonRes = 0;

    // Mask 0x11 is the channel bit or the full bit. Only then is the channel read and the feature
    // flag checked, with 0x40 recording on the local copy that the feature is on.
    if ((dirtyFlags & 0x11L) != 0) {
      if (FeatureUtils.isFeatureEnabled("MEGOLM")) {
        dirtyFlags |= 0x40L;
      } else {
        dirtyFlags |= 0x20L;
      }
      if (channel != null) {
        channelDescription = channel.getDescription();
        channelName = channel.getName();
      }
    }
    // A non-null row listener is also what makes the trailing icon visible in the 0x14 block
    // below.
    boolean clickListenerNotNull = (dirtyFlags & 0x14L) != 0 && clickListener != null;
    if ((dirtyFlags & 0x18L) != 0) {
      // Example: a null icon unboxes to 0, so trailingIconButtonSet is false and -1 reaches the
      // row; a value of 7 is passed on as 7.
      trailingIconButtonSet = ViewDataBinding.safeUnbox(trailingIconButton) != 0;
      if (trailingIconButtonSet) {
        dirtyFlags |= 0x100L;
      } else {
        dirtyFlags |= 0x80L;
      }
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // an unset or zero icon is passed on as -1
      trailingIconButtonRes = ViewDataBinding.safeUnbox(trailingIconButtonSet ? trailingIconButton : -1);
    }
    // True only when the feature was on in this pass (0x40) and the channel reports federated
    // state 1. A null channel counts as state 0, so it gives false.
    boolean channelFederated = (dirtyFlags & 0x40L) != 0
        && (channel != null ? channel.getFederatedState() : (byte) 0) == 1;
    // The feature is queried a second time here. With the feature off, the badge is false even for
    // a federated channel, and the setter still runs, so an earlier true badge is cleared.
    boolean showFederatedBadge = (dirtyFlags & 0x11L) != 0 && FeatureUtils.isFeatureEnabled("MEGOLM")
        ? channelFederated : false;

    if ((dirtyFlags & 0x11L) != 0) {
      this.rowIcon.setDescription(channelDescription);
      this.rowIcon.setLeadingImage(channel);
      this.rowIcon.setTitle(channelName);
      this.rowIcon.setFederatedBadge(showFederatedBadge);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      this.rowIcon.setTrailingIconButton(trailingIconButtonRes);
    }
    // Mask 0x12 covers the trailing listener bit and the full bit; the current value is passed to
    // the row even when it is null.
    if ((dirtyFlags & 0x12L) != 0) {
      this.rowIcon.setOnTrailingButtonClickListener(trailingIconButtonClickListener);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      // Example: setClickListener(null) sets 0x4, so the row listener is set to null and the
      // trailing icon hidden, while all other blocks are skipped.
      this.rowIcon.setOnClickListener(clickListener);
      this.rowIcon.setTrailingIconVisible(clickListenerNotNull);
    }
  }
}
