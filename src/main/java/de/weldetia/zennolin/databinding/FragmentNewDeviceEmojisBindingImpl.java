/*
 * Concrete binding for fragment_new_device_emojis that turns its four variables into view state.
 * Each setter, and each change callback from an observed model, ORs a bit into dirtyFlags and
 * requests a rebind. executeBindings then takes and clears the flags under the lock, reads only
 * the model values whose masks intersect them, writes the matching views and finally runs the two
 * included bindings. Bits 0x1 to 0x10 follow the observed objects, 0x20 the action handler, 0x40
 * to 0x800 single values of newDeviceModel, and 0x1000 a full refresh.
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

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.another_device.new_device.models.LoginDeviceActionHandler;
import de.weldetia.zennolin.start.login.another_device.new_device.models.NewDeviceUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

public class FragmentNewDeviceEmojisBindingImpl extends FragmentNewDeviceEmojisBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = new ViewDataBinding.IncludedLayouts(6);
    // Root index 0 contains two includes, login_header and login_emoji_chain_view, which
    // mapBindings places as nested bindings in slots 4 and 5 of a six-slot array.
    includedLayouts.setIncludes(0, new String[] {"login_header", "login_emoji_chain_view"}, new int[] {4, 5}, new int[] {de.weldetia.zennolin.R.layout.login_header, de.weldetia.zennolin.R.layout.login_emoji_chain_view});
    viewIdMap = null;
  }

  @NonNull
  private final ConstraintLayout containerLayout;

  private long dirtyFlags = -1L;

  public FragmentNewDeviceEmojisBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private FragmentNewDeviceEmojisBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order from mapBindings is 0 root container, 1 btnResend, 2 tvResendTimer, 3 btnCancel,
    // 4 header, 5 emojiChain; 5 is the count of local field ids, 0 to 4, that onFieldChange
    // handles.
    super(bindingComponent, root, 5, (MaterialButton) bindings[3], (MaterialButton) bindings[1],
        (LoginEmojiChainViewBinding) bindings[5], (LoginHeaderBinding) bindings[4], (MaterialTextView) bindings[2]);
    this.btnCancel.setTag(null);
    this.btnResend.setTag(null);
    setContainedBinding(emojiChain);
    setContainedBinding(header);
    this.containerLayout = (ConstraintLayout) bindings[0];
    this.containerLayout.setTag(null);
    this.tvResendTimer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either included binding also counts, since executeBindings runs both of them
    // at its end.
    if (header.hasPendingBindings()) {
      return true;
    }
    if (emojiChain.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only the full-refresh bit, which every mask in executeBindings contains, so the next pass rebinds
      // everything. The included bindings are reset as well.
      dirtyFlags = 0x1000L;
    }
    header.invalidateAll();
    emojiChain.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each local id maps to one dirty bit: 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8 and 4 to 0x10;
    // returning false means no bit was set.
    switch (localFieldId) {
      case 0 :
        return onChangeHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
      case 1 :
        return onChangeHeader((de.weldetia.zennolin.databinding.LoginHeaderBinding) object, fieldId);
      case 2 :
        return onChangeNewDeviceModel((de.weldetia.zennolin.start.login.another_device.new_device.models.NewDeviceUIModel) object, fieldId);
      case 3 :
        return onChangeEmojiChain((de.weldetia.zennolin.databinding.LoginEmojiChainViewBinding) object, fieldId);
      case 4 :
        return onChangeEmojisModel((de.zennolin.messenger.zennolin_emojis.EmojisUIModel) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags inside the lock lets setters that run during this pass set
    // fresh bits for the next pass instead of being lost.
    long flags = 0;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
    }
    // These defaults are used when newDeviceModel is null: 0 for visibility equals View.VISIBLE,
    // the booleans are false and the text resource is 0.
    int newDeviceModelTimerVisibility = 0;
    String newDeviceModelTimeLeftString = null;
    LoginHeaderUIModel headerModel = this.headerModel;
    boolean newDeviceModelResendEnabled = false;
    boolean newDeviceModelResendButtonVisible = false;
    NewDeviceUIModel newDeviceModel = this.newDeviceModel;
    long newDeviceModelTimeLeft = 0;
    EmojisUIModel emojisModel = this.emojisModel;
    LoginDeviceActionHandler actionHandler = this.actionHandler;
    int newDeviceModelResendButtonTextRes = 0;

    // 0x1fc4 is the union of every newDeviceModel mask, so all the model reads are skipped when
    // only the header, emoji or handler bits are set. For example, setNewDeviceModel sets 0x4,
    // which every inner mask contains, so all six reads run; fieldId 714 sets only 0x40 and
    // reaches just isResendEnabled.
    if ((flags & 0x1fc4L) != 0) {
      if ((flags & 0x1044L) != 0) {

        if (newDeviceModel != null) {
          // read newDeviceModel.isResendEnabled()
          newDeviceModelResendEnabled = newDeviceModel.isResendEnabled();
        }
      }
      if ((flags & 0x1204L) != 0) {

        if (newDeviceModel != null) {
          // read newDeviceModel.getTimeLeft()
          newDeviceModelTimeLeft = newDeviceModel.getTimeLeft();
        }

        // The timer text depends on the time left read just above, so both share mask 0x1204 and
        // are recomputed together, using the root view's context.
        if (newDeviceModel != null) {
          // read newDeviceModel.getTimeLeftString(context, timeLeft)
          newDeviceModelTimeLeftString = newDeviceModel.getTimeLeftString(getRoot().getContext(), newDeviceModelTimeLeft);
        }
      }
      if ((flags & 0x1084L) != 0) {

        if (newDeviceModel != null) {
          // read newDeviceModel.getResendButtonTextRes()
          newDeviceModelResendButtonTextRes = newDeviceModel.getResendButtonTextRes();
        }
      }
      if ((flags & 0x1804L) != 0) {

        if (newDeviceModel != null) {
          // read newDeviceModel.getResendTimer()
          newDeviceModel.getResendTimer();
        }
      }
      if ((flags & 0x1104L) != 0) {

        if (newDeviceModel != null) {
          // read newDeviceModel.isResendButtonVisible()
          newDeviceModelResendButtonVisible = newDeviceModel.isResendButtonVisible();
        }
      }
      if ((flags & 0x1404L) != 0) {

        if (newDeviceModel != null) {
          // read newDeviceModel.getTimerVisibility()
          newDeviceModelTimerVisibility = newDeviceModel.getTimerVisibility();
        }
      }
    }
    View.OnClickListener resendClickListener = null;
    View.OnClickListener cancelClickListener = null;
    // The action handler is not registered as observed, so its listeners are read again only after
    // setActionHandler sets 0x20 or on a full refresh.
    if ((flags & 0x1020L) != 0) {

        if (actionHandler != null) {
          // read actionHandler.getCancelClickListener()
          cancelClickListener = actionHandler.getCancelClickListener();
          // read actionHandler.getResendClickListener()
          resendClickListener = actionHandler.getResendClickListener();
        }
    }

    if ((flags & 0x1020L) != 0) {
      this.btnCancel.setOnClickListener(cancelClickListener);
      this.btnResend.setOnClickListener(resendClickListener);
    }
    if ((flags & 0x1044L) != 0) {
      this.btnResend.setEnabled(newDeviceModelResendEnabled);
    }
    if ((flags & 0x1084L) != 0) {
      Databinder.setTextRes(this.btnResend, newDeviceModelResendButtonTextRes);
    }
    if ((flags & 0x1104L) != 0) {
      Databinder.setVisible(this.btnResend, newDeviceModelResendButtonVisible);
    }
    if ((flags & 0x1010L) != 0) {
      this.emojiChain.setModel(emojisModel);
    }
    if ((flags & 0x1001L) != 0) {
      this.header.setModel(headerModel);
    }
    // Example of a field change: fieldId 866 sets 0x640, which hits 0x1204 and 0x1404 here and
    // 0x1044 above. The timer text, timer visibility and resend enabled state update, while the
    // button text and visibility stay as they are.
    if ((flags & 0x1204L) != 0) {
      TextViewBindingAdapter.setText(this.tvResendTimer, newDeviceModelTimeLeftString);
    }
    if ((flags & 0x1404L) != 0) {
      this.tvResendTimer.setVisibility(newDeviceModelTimerVisibility);
    }
    // After the models have been pushed into the included bindings, these calls run their pending
    // work in this same pass.
    ViewDataBinding.executeBindingsOn(header);
    ViewDataBinding.executeBindingsOn(emojiChain);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The included bindings get the same owner, so any lifecycle-aware data they observe follows
    // the same lifecycle as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    header.setLifecycleOwner(lifecycleOwner);
    emojiChain.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Routes numeric variable ids to the typed setters; any other id leaves everything unchanged and
   * returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (372 == variableId) {
      setHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
    } else if (890 == variableId) {
      setNewDeviceModel((de.weldetia.zennolin.start.login.another_device.new_device.models.NewDeviceUIModel) variable);
    } else if (257 == variableId) {
      setEmojisModel((de.zennolin.messenger.zennolin_emojis.EmojisUIModel) variable);
    } else if (15 == variableId) {
      setActionHandler((de.weldetia.zennolin.start.login.another_device.new_device.models.LoginDeviceActionHandler) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActionHandler(@Nullable LoginDeviceActionHandler ActionHandler) {
    // There is no updateRegistration call here, so changes made inside the handler object are not
    // observed; only passing a handler rebinds the listeners.
    this.actionHandler = ActionHandler;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setEmojisModel(@Nullable EmojisUIModel EmojisModel) {
    // Swaps the observed object in slot 4, so change callbacks from the previous model stop and
    // those from the new one reach onChangeEmojisModel.
    updateRegistration(4, EmojisModel);
    this.emojisModel = EmojisModel;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    // Tells observers of this binding that the variable changed; requestRebind then schedules
    // executeBindings instead of running it now.
    notifyPropertyChanged(257);
    super.requestRebind();
  }

  @Override
  public void setHeaderModel(@Nullable LoginHeaderUIModel HeaderModel) {
    updateRegistration(0, HeaderModel);
    this.headerModel = HeaderModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(372);
    super.requestRebind();
  }

  @Override
  public void setNewDeviceModel(@Nullable NewDeviceUIModel UiModel) {
    // Setting 0x4 alone is enough for a new model, because every newDeviceModel mask in
    // executeBindings includes 0x4.
    updateRegistration(2, UiModel);
    this.newDeviceModel = UiModel;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(890);
    super.requestRebind();
  }

  private boolean onChangeHeaderModel(LoginHeaderUIModel HeaderModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHeader(LoginHeaderBinding Header, int fieldId) {
    // A change reported by the included header binding only sets 0x2, which no mask in
    // executeBindings tests, so it just marks this binding as pending.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeNewDeviceModel(NewDeviceUIModel UiModel, int fieldId) {
    // fieldId 0 stands for the whole model and sets 0x4, which refreshes every dependent view. The
    // other ids set only the bits of the values they affect: 0x40 resend enabled, 0x80 button
    // text, 0x100 button visibility, 0x200 time left and 0x400 timer visibility.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 866) {
      synchronized(this) {
        dirtyFlags |= 0x640L;
      }
      return true;
    }
    else if (fieldId == 714) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 927) {
      synchronized(this) {
        dirtyFlags |= 0x440L;
      }
      return true;
    }
    else if (fieldId == 664) {
      synchronized(this) {
        dirtyFlags |= 0x1c0L;
      }
      return true;
    }
    else if (fieldId == 715) {
      synchronized(this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 928) {
      synchronized(this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeEmojiChain(LoginEmojiChainViewBinding EmojiChain, int fieldId) {
    // As in the header case, 0x8 appears in no mask, so it only marks pending work.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeEmojisModel(EmojisUIModel EmojisModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
}
