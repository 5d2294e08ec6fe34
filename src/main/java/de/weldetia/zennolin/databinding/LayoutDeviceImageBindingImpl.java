/*
 * Keeps the device icon and the badge in step with a DeviceUIModel. setDeviceModel and the model's
 * property callbacks set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears the bits under the object lock, and for each view reads only the model values its bits
 * call for. Bit 0x1 marks a new model or all properties changed, 0x2 a change with id 388, 0x4 one
 * with id 590 or 798, and 0x10 a full invalidation.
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

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public class LayoutDeviceImageBindingImpl extends LayoutDeviceImageBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    // Only the container is found by ID; the root, icon and badge fill slots 0, 1 and 2 without an
    // entry here.
    viewIds.put(R.id.container_device_icon, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // runtime
  private long mDirtyFlags = -1L;

  public LayoutDeviceImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: root, icon, badge and container.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
  }

  private LayoutDeviceImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 becomes the badge, slot 3 the container and slot 1 the icon. One local field slot is
    // reserved for the model.
    super(bindingComponent, root, 1, (View) bindings[2], (View) bindings[3], (ImageView) bindings[1]
        );
    // Tags on the badge, root and icon are cleared; the container's is left alone.
    this.badgeOnline.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.deviceIcon.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 536 is accepted; other ids return false, and an object of the wrong type
    // fails the cast with ClassCastException.
    if (536 == variableId) {
      setDeviceModel((DeviceUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDeviceModel(@Nullable DeviceUIModel deviceModel) {
    // Listens to the new model in slot 0, replacing any earlier registration.
    updateRegistration(0, deviceModel);
    this.deviceModel = deviceModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 lies in all three masks, 0x15, 0x13 and 0x19, so a full invalidation refreshes every
      // value.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelChanged((DeviceUIModel) object, fieldId);
    }
    return false;
  }

  // fieldId values are generated property ids; 0 means all properties changed
  private boolean onModelChanged(DeviceUIModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 388) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 590) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 798) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset share one lock, so flags set during the pass carry over to the next
      // one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DeviceUIModel deviceModel = this.deviceModel;
    int deviceModelSocketIndicatorRes = 0;
    int deviceModelImageResource2 = 0;

    // 0x1f covers every bit, so nothing is read while no bit is set.
    if ((dirtyFlags & 0x1fL) != 0) {


      // Example: after a change with id 590, dirtyFlags is 0x4. Then 0x4 & 0x15 = 0x4 runs this
      // read, while 0x4 & 0x13 = 0 skips the icon.
      if ((dirtyFlags & 0x15L) != 0) {

        if (deviceModel != null) {
          // read deviceModel.socketIndicatorRes
          deviceModelSocketIndicatorRes = deviceModel.getSocketIndicatorRes();
        }
      }
      if ((dirtyFlags & 0x13L) != 0) {

        // With a null model both values stay 0 and 0 is what the views receive.
        if (deviceModel != null) {
          // read deviceModel.imageResource2
          deviceModelImageResource2 = deviceModel.getImageResource();
        }
      }
      if ((dirtyFlags & 0x19L) != 0) {

        if (deviceModel != null) {
          // read deviceModel.socket2
          deviceModel.getSocket();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x15L) != 0) {

      this.badgeOnline.setVisibility(deviceModelSocketIndicatorRes);
    }
    if ((dirtyFlags & 0x13L) != 0) {

      // Runs for a new model, property 388 or full invalidation, passing resource 0 when there is
      // no model.
      Databinder.setDrawableRes(this.deviceIcon, deviceModelImageResource2);
    }
  }
}
