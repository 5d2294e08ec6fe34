/*
 * Concrete binding for the channel invitation dialog that copies values from the ui model onto the
 * status icon, progress bar, status title and description. A property change on the model, or a
 * new model set through setUiModel, ORs bits into dirtyFlags under the instance lock and requests
 * a rebind. executeBindings later takes and clears those bits in one step and reruns only the view
 * groups whose masks they touch. The constructor calls invalidateAll, so the first pass fills
 * every bound view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel;
import de.zennolin.messenger.databinding.DataBinder;

/**
 * Each bit in dirtyFlags marks a group of bindings to rerun. Bit 0x100 is part of every mask in
 * executeBindings, so setting it alone reruns all of them.
 */
public class DialogChannelInvitationBindingImpl extends DialogChannelInvitationBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  /**
   * Lets mapBindings find tvTitle by its id and place it at slot 5; the other views have no entry
   * here.
   */
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(de.weldetia.zennolin.R.id.tvTitle, 5);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public DialogChannelInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
  }

  private DialogChannelInvitationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order from mapBindings is 0 root, 1 description, 2 status icon, 3 progress bar, 4
    // status title, 5 title; the 1 passed first is the single observable slot, used for the model.
    super(bindingComponent, root, 1
        , (ImageView) bindings[2]
        , (ProgressBar) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
    );
    this.ivStatus.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.pbStatus.setTag(null);
    this.tvDescription.setTag(null);
    this.tvStatusTitle.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x100 and schedules the first binding pass.
    invalidateAll();
  }

  /**
   * True while any bit is still waiting for executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelFieldChange((ChannelInvitationDialogUIModel) object, fieldId);
    }
    return false;
  }

  // marks the bindings that depend on the changed model property as dirty
  private boolean onModelFieldChange(ChannelInvitationDialogUIModel ModelUIModel, int fieldId) {
    // Example: field 824 ORs in 0x1e, that is bits 0x2, 0x4, 0x8 and 0x10, which fall in the masks
    // 0x103, 0x105, 0x109 and 0x131, so the status icon, both visibilities and the status title
    // rerun while the description does not. Field 0 sets 0x1, which every mask contains.
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
      case 824: {
        synchronized (this) {
          dirtyFlags |= 0x1eL;
        }
        return true;
      }
      case 837: {
        synchronized (this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
      case 467: {
        synchronized (this) {
          dirtyFlags |= 0xcL;
        }
        return true;
      }
      case 470: {
        synchronized (this) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
      case 836: {
        synchronized (this) {
          dirtyFlags |= 0x10L;
        }
        return true;
      }
      case 306: {
        synchronized (this) {
          dirtyFlags |= 0x20L;
        }
        return true;
      }
      case 307: {
        synchronized (this) {
          dirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing the flags inside one lock means a change that arrives while the views
    // are being updated sets fresh bits for the next pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChannelInvitationDialogUIModel ModelUIModel = uiModel;
    // Defaults used when the model or its signature status is null: null text and resource ids of
    // 0, and a visibility of 0, which is View.VISIBLE.
    ChatAccessSignatureStatus signatureStatus = null;
    int statusVisibility = 0;
    int progressVisibility = 0;
    java.lang.String titleFormatArg = null;
    int titleRes = 0;
    java.lang.CharSequence infoDescription = null;
    int signatureStatusTitleRes = 0;
    int signatureStatusIconRes = 0;
    int signatureStatusColorAttrRes = 0;

    if ((dirtyFlags & 0x1ffL) != 0) {
      if ((dirtyFlags & 0x105L) != 0) {
        if (ModelUIModel != null) {
          statusVisibility = ModelUIModel.getStatusVisibility();
        }
      }
      if ((dirtyFlags & 0x131L) != 0) {
        if (ModelUIModel != null) {
          titleFormatArg = ModelUIModel.getTitleFormatArg();
          titleRes = ModelUIModel.getTitleRes();
        }
      }
      if ((dirtyFlags & 0x101L) != 0) {
        if (ModelUIModel != null) {
          infoDescription = ModelUIModel.getInfoDescription();
        }
      }
      if ((dirtyFlags & 0x141L) != 0) {
        if (ModelUIModel != null) {
          ModelUIModel.getTitleDescription();
        }
      }
      // A null model leaves signatureStatus null, so the icon, tint and content description all
      // receive 0.
      if ((dirtyFlags & 0x103L) != 0) {
        if (ModelUIModel != null) {
          signatureStatus = ModelUIModel.getSignatureStatus();
        }

        if (signatureStatus != null) {
          signatureStatusTitleRes = signatureStatus.getTitleRes();
          signatureStatusIconRes = signatureStatus.getIconRes();
          signatureStatusColorAttrRes = signatureStatus.getColorAttrRes();
        }
      }
      if ((dirtyFlags & 0x109L) != 0) {
        if (ModelUIModel != null) {
          progressVisibility = ModelUIModel.getProgressVisibility();
        }
      }
      if ((dirtyFlags & 0x181L) != 0) {
        if (ModelUIModel != null) {
          ModelUIModel.getShowTitleTextAsErrorColor();
        }
      }
    }
    if ((dirtyFlags & 0x103L) != 0) {
      Databinder.setContentDescriptionRes(this.ivStatus, signatureStatusTitleRes);
      Databinder.setIconRes(this.ivStatus, signatureStatusIconRes);
      de.weldetia.zennolin.customs.databinding.Databinder.setTintAttr(this.ivStatus, signatureStatusColorAttrRes);
    }
    if ((dirtyFlags & 0x105L) != 0) {
      // Icon and status title share one visibility value, so they show and hide together.
      this.ivStatus.setVisibility(statusVisibility);
      this.tvStatusTitle.setVisibility(statusVisibility);
    }
    if ((dirtyFlags & 0x109L) != 0) {
      this.pbStatus.setVisibility(progressVisibility);
    }
    if ((dirtyFlags & 0x101L) != 0) {
      TextViewBindingAdapter.setText(this.tvDescription, infoDescription);
    }
    if ((dirtyFlags & 0x131L) != 0) {
      // Runs for bit 0x10 from field 824, for bit 0x20 from fields 306 and 307, and for bit 0x1
      // when the model is replaced.
      DataBinder.bindTextWithFormat(this.tvStatusTitle, titleRes, titleFormatArg);
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public void setUiModel(@Nullable ChannelInvitationDialogUIModel uiModel) {
    // Registering before assigning moves the observer from any previous model to this one in slot
    // 0, so its later property changes reach onFieldChange.
    updateRegistration(0, uiModel);
    this.uiModel = uiModel;
    synchronized(this) {
      // Bit 0x1 is in every mask, so a new model reruns all view groups.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id returns false and leaves the binding untouched.
    if (536 == variableId) {
      setUiModel((ChannelInvitationDialogUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

}
