/*
 * Implements the notification row binding around a long bitmask of pending work. Setters and model
 * change callbacks OR in bits and request a rebind. executeBindings then takes and clears the mask
 * under the object lock, re-reads only the model getters whose bits are set, and pushes those
 * values into the views. The UINotification is registered as the single observed field at slot 0,
 * so its property events arrive in onFieldChange and markFieldDirty turns them into bits. Bit
 * 0x400 is the invalidate-all bit and appears in every per-view mask, so invalidateAll refreshes
 * every view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.zennolin.messenger.app_notifications.ui.NotificationFragmentHandler;
import de.zennolin.messenger.app_notifications.ui.UINotification;

public class RowTwoLinesNotificationBindingImpl extends RowTwoLinesNotificationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Lists only the preview container and overlay, at binding slots 6 and 7. They carry ids but
    // no expressions; slots 0 to 5 are located by mapBindings without this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(de.weldetia.zennolin.R.id.preview_container, 6);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.overlay, 7);
  }

  /**
   * Starts with every bit set. The constructor's invalidateAll then replaces it with the single
   * 0x400 bit, so a new binding reports pending bindings until its first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public RowTwoLinesNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots match the indices read below: 0 to 5 for the bound views, 6 and 7 for the
    // id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private RowTwoLinesNotificationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the number of observed fields, the model at slot 0. bindings[0] is the root
    // ConstraintLayout, and each cast must match the view type in the layout.
    super(bindingComponent, root, 1
        , (SingleLineTextView) bindings[2]
        , (SingleLineTextView) bindings[4]
        , (SingleLineTextView) bindings[5]
        , (SquareImageView) bindings[1]
        , (View) bindings[7]
        , (FrameLayout) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (SingleLineTextView) bindings[3]
        );
    this.badge.setTag(null);
    this.date.setTag(null);
    this.description.setTag(null);
    this.logo.setTag(null);
    this.rlItem.setTag(null);
    this.title.setTag(null);
    // setRootTag marks the root so this binding can later be found from the view.
    setRootTag(root);
    // Schedules the first full pass; until it runs, no model value is shown.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Read under the same lock the setters and markFieldDirty use, so bits set from another thread
    // are seen.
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
        // Assigns rather than ORs, so pending narrower bits are dropped. No work is lost, because
        // 0x400 is part of every mask executeBindings tests.
        mDirtyFlags = 1024L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The same ids are used with notifyPropertyChanged in the setters. Any other id changes
    // nothing and returns false.
    if (359 == variableId) {
        setFragmentHandler((NotificationFragmentHandler) variable);
    }
    else if (890 == variableId) {
        setUiModel((UINotification) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragmentHandler(@Nullable NotificationFragmentHandler Handler) {
    // Only stores the reference: no dirty bit is set and no rebind is requested. Bit 0x2 is absent
    // from every mask in executeBindings.
    this.fragmentHandler = Handler;
  }

  @Override
  public void setUiModel(@Nullable UINotification UiModel) {
    // Moves the change listener from the previous model to this one at slot 0 before the field is
    // replaced; a null model just drops the registration.
    updateRegistration(0, UiModel);
    this.uiModel = UiModel;
    synchronized(this) {
        // Bit 0x1 is in every per-view mask, so a new model re-reads all eight getters on the next
        // pass.
        mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of this binding itself, with the id that setVariable maps to setUiModel.
    notifyPropertyChanged(890);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0 is the only registration; fieldId is the property id the model reported.
            return markFieldDirty((UINotification) object, fieldId);
    }
    return false;
  }

  // Maps a changed model property to its dirty bit.
  private boolean markFieldDirty(UINotification UiModel, int fieldId) {
    // Id 0 is the data binding "all properties" id, so it sets bit 0x1 just as assigning a new
    // model does.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 492) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 491) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 71) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 73) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 72) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 870) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 198) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 213) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    // Unknown ids return false, so the framework requests no rebind for them.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock. A change that arrives while views are being updated
      // sets fresh bits for another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults stay when the model is null. The bound views then get null texts, visibility
    // 0 (View.VISIBLE), colour and tint 0 and image resource 0.
    java.lang.String uiModelName = null;
    java.lang.String uiModelDescription = null;
    int badgeVisibility = 0;
    java.lang.String uiModelDate = null;
    int uiModelLogoResource = 0;
    java.lang.String uiModelBadgeText = null;
    int logoBackgroundTint = 0;
    int uiModelTextColor = 0;
    UINotification uiModel = this.uiModel;

    // 0x7fd is the union of all the per-view masks. A pass with none of those bits set skips every
    // getter.
    if ((dirtyFlags & 0x7fdL) != 0) {
        if ((dirtyFlags & 0x441L) != 0) {
                if (uiModel != null) {
                    uiModelTextColor = uiModel.getBadgeTextColor();
                }
        }
        if ((dirtyFlags & 0x481L) != 0) {
            if (uiModel != null) {
                    uiModelName = uiModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {
            if (uiModel != null) {
                    uiModelDescription = uiModel.getDescription();
            }
        }
        if ((dirtyFlags & 0x421L) != 0) {
                if (uiModel != null) {
                    badgeVisibility = uiModel.getBadgeVisibility();
                }
        }
        if ((dirtyFlags & 0x501L) != 0) {
                if (uiModel != null) {
                    uiModelDate = uiModel.getDate();
                }
        }
        if ((dirtyFlags & 0x409L) != 0) {
                if (uiModel != null) {
                    uiModelLogoResource = uiModel.getLogoResource();
                }
        }
        if ((dirtyFlags & 0x411L) != 0) {
                if (uiModel != null) {
                    uiModelBadgeText = uiModel.getBadgeText();
                }
        }
        if ((dirtyFlags & 0x405L) != 0) {
                if (uiModel != null) {
                    logoBackgroundTint = uiModel.getLogoBackgroundTint();
                }
        }
    }
    // Each view is touched only when its bit is set. TextViewBindingAdapter.setText leaves a view
    // alone when the new text has the same content.
    if ((dirtyFlags & 0x411L) != 0) {
        TextViewBindingAdapter.setText(this.badge, uiModelBadgeText);
    }
    if ((dirtyFlags & 0x421L) != 0) {
        this.badge.setVisibility(badgeVisibility);
    }
    if ((dirtyFlags & 0x441L) != 0) {
        Databinder.setTextColor(this.badge, uiModelTextColor);
    }
    if ((dirtyFlags & 0x501L) != 0) {
        TextViewBindingAdapter.setText(this.date, uiModelDate);
    }
    if ((dirtyFlags & 0x601L) != 0) {
        TextViewBindingAdapter.setText(this.description, uiModelDescription);
    }
    if ((dirtyFlags & 0x405L) != 0) {
        Databinder.setBackgroundTint(this.logo, logoBackgroundTint);
    }
    if ((dirtyFlags & 0x409L) != 0) {
        this.logo.setImageResource(uiModelLogoResource);
    }
    if ((dirtyFlags & 0x481L) != 0) {
        TextViewBindingAdapter.setText(this.title, uiModelName);
    }
  }
}
