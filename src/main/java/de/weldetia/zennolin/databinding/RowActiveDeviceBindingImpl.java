/*
 * Binds a DeviceUIModel to one active-device row: title, activity label, more-button visibility
 * and the included device-icon binding. setDevice and observed property changes set bits in
 * mDirtyFlags, and executeBindings reads and clears them and updates only views whose masks match.
 * The model sits in observable slot 0 and the icon binding in slot 1; invalidation, pending
 * checks, execution and the lifecycle owner are all passed on to that icon binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

import java.util.Date;

public class RowActiveDeviceBindingImpl extends RowActiveDeviceBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

  static {
    // The root in slot 0 holds one include of layout_device_image, whose binding goes into slot 4.
    sIncludes.setIncludes(0, new String[] {"layout_device_image"}, new int[] {4}, new int[] {R.layout.layout_device_image});
  }

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public RowActiveDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the four views in 0 to 3 and the included binding in 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RowActiveDeviceBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots: 0 for the device model and 1 for the included icon binding.
    super(bindingComponent, root, 2
        , (MaterialButton) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (LayoutDeviceImageBinding) bindings[4]
        , (MaterialTextView) bindings[2]
        , (MaterialTextView) bindings[1]
        );
    this.btnMore.setTag(null);
    this.container.setTag(null);
    // Links the included icon binding to this one as its container.
    setContainedBinding(deviceIcon);
    this.labelAuthenticated.setTag(null);
    this.title.setTag(null);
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
    // The row is still pending if the included icon binding has work, even with no own flags set.
    if (deviceIcon.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 is in every view mask below, so it refreshes all views; the icon binding is
      // invalidated on its own.
      mDirtyFlags = 0x40L;
    }
    deviceIcon.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 536 is used here; any other id returns false.
    if (536 == variableId) {
      setDevice((DeviceUIModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setDevice(@Nullable DeviceUIModel device) {
    // Moves slot 0 to the new model so notifications from the previous device stop arriving.
    updateRegistration(0, device);
    this.mDevice = device;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeDevice((DeviceUIModel) object, fieldId);
      case 1 :
        return onChangeDeviceIcon((LayoutDeviceImageBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeDevice(DeviceUIModel Device, int fieldId) {
    // Id 0 means all properties changed and sets the same bit as a new device. Ids 441 and 443 set
    // 0x8 and 0x10, both inside the label mask 0x59, so either rebuilds the activity text; 221
    // affects only the title and 184 only the more-button.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 221) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 441) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 443) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 184) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeDeviceIcon(LayoutDeviceImageBinding DeviceIcon, int fieldId) {
    // A change in the icon binding sets 0x2, which matches no view mask; the pass it leads to
    // still ends by executing the icon binding.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear under the lock so changes during this pass set new bits instead of
      // being dropped.
      mDirtyFlags = 0;
    }
    DeviceUIModel device = mDevice;
    int deviceMoreVisibility = 0;
    String deviceName = null;
    CharSequence deviceAuthenticatedLabel = null;

    // 0x7d omits the icon bit 0x2, so an icon-only change reads nothing from the device.
    if ((dirtyFlags & 0x7dL) != 0) {
      // With a null device the value stays 0, which is View.VISIBLE, so the more-button shows.
      if ((dirtyFlags & 0x61L) != 0 && device != null) {
        deviceMoreVisibility = device.getSectionTextRes();
      }
      if ((dirtyFlags & 0x45L) != 0 && device != null) {
        deviceName = device.getDeviceName();
      }
      // The label depends on both dates, so a change to either rebuilds it with the root view's
      // context; a null device leaves it null and setText clears the view.
      if ((dirtyFlags & 0x59L) != 0) {
        Date deviceAuthenticationDate = null;
        Date deviceLastActivityDate = null;
        if (device != null) {
          deviceAuthenticationDate = device.getLastLogin();
          deviceLastActivityDate = device.getLastRequest();
        }
        if (device != null) {
          deviceAuthenticatedLabel = device.buildActivityText(getRoot().getContext(),
              deviceAuthenticationDate, deviceLastActivityDate);
        }
      }
    }
    if ((dirtyFlags & 0x61L) != 0) {
      this.btnMore.setVisibility(deviceMoreVisibility);
    }
    // The icon receives the model only when the device is replaced or everything is invalidated,
    // not on single property changes.
    if ((dirtyFlags & 0x41L) != 0) {
      this.deviceIcon.setDeviceModel(device);
    }
    if ((dirtyFlags & 0x59L) != 0) {
      TextViewBindingAdapter.setText(this.labelAuthenticated, deviceAuthenticatedLabel);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      TextViewBindingAdapter.setText(this.title, deviceName);
    }
    // Runs the included binding's pending work after this row's own views are set.
    ViewDataBinding.executeBindingsOn(deviceIcon);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the owner on so the included icon binding uses the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    deviceIcon.setLifecycleOwner(lifecycleOwner);
  }
}
