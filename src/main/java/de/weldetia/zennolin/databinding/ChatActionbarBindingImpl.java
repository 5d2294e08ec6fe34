/*
 * Keeps the chat action bar views in step with a ChatActivity.ChatActionbarViewModel using the
 * mDirtyFlags bit set. onFieldChange turns property changes reported by the view model into bits,
 * and setViewModel and invalidateAll also set bits and request a rebind. executeBindings then runs
 * only the getters whose mask matches and writes only the matching views. Every mask contains bit
 * 0x2000, the full pass, and bit 0x1, a new view model object, so either one refreshes all views.
 * Some property ids set several bits because one value feeds several views.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public class ChatActionbarBindingImpl extends ChatActionbarBinding {
  /**
   * Begins with all bits set, but the constructor's invalidateAll overwrites it with 0x2000.
   */
  private long mDirtyFlags = -1L;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The click area and up button are found by their ids rather than by binding tags, and
    // mapBindings stores them in slots 8 and 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clickArea, 8);
    sViewsWithIds.put(R.id.home_up_icon, 9);
  }

  public ChatActionbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: 0 layout, 1 unread badge, 2 chat image, 3 title, 4 subtitle, 5 online badge, 6
    // verified badge, 7 federated badge, 8 click area, 9 up button.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ChatActionbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (SingleLineTextView) bindings[4]
        , (SingleLineTextView) bindings[3]
        , (BadgeView) bindings[1]
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ChatImageView) bindings[2]
        , (View) bindings[8]
        , (MaterialButton) bindings[9]
        , (ConstraintLayout) bindings[0]
        );
    // Tags are cleared only on views found through binding tags; clickArea and homeUpIcon were
    // found by id and are left alone.
    this.abSubtitle.setTag(null);
    this.abTitle.setTag(null);
    this.badge.setTag(null);
    this.badgeFederated.setTag(null);
    this.badgeOnline.setTag(null);
    this.badgeVerified.setTag(null);
    this.chatImage.setTag(null);
    this.layout.setTag(null);
    // Stores this binding on the root view, then schedules the first full bind.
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
        // 0x2000 is in every mask of executeBindings, so the next pass reruns every getter and
        // writes every view.
        mDirtyFlags = 8192L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 holds the view model registered by setViewModel; no other slot exists.
    switch (localFieldId) {
      case 0 :
        return updateViewModelFlag((de.weldetia.zennolin.activities.ChatActivity.ChatActionbarViewModel) object, fieldId);
    }
    return false;
  }

  // Marks the bindings that depend on the changed view model property as dirty.
  private boolean updateViewModelFlag(
      ChatActivity.ChatActionbarViewModel ViewModel, int fieldId) {
    // Example: id 133 sets 540 = 0x4 | 0x8 | 0x10 | 0x200, matching the 0x2005, 0x2009, 0x2011 and
    // 0x2201 masks, so chat image, title, subtitle and federated badge refresh together. Id 908
    // sets 448 = 0x40 | 0x80 | 0x100, updating the verified badge's visibility, icon and tint.
    // Some ids share one bit, such as 907 and 844 for the subtitle. Unknown ids return false, so
    // no rebind follows.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1L;
        }
        return true;
      }
      case 893: {
        synchronized(this) {
          mDirtyFlags |= 2L;
        }
        return true;
      }
      case 133: {
        synchronized(this) {
          mDirtyFlags |= 540L;
        }
        return true;
      }
      case 139: {
        synchronized(this) {
          mDirtyFlags |= 8L;
        }
        return true;
      }
      case 907: {
        synchronized(this) {
          mDirtyFlags |= 16L;
        }
        return true;
      }
      case 844: {
        synchronized(this) {
          mDirtyFlags |= 16L;
        }
        return true;
      }
      case 590: {
        synchronized(this) {
          mDirtyFlags |= 32L;
        }
        return true;
      }
      case 588: {
        synchronized(this) {
          mDirtyFlags |= 32L;
        }
        return true;
      }
      case 908: {
        synchronized(this) {
          mDirtyFlags |= 448L;
        }
        return true;
      }
      case 917: {
        synchronized(this) {
          mDirtyFlags |= 64L;
        }
        return true;
      }
      case 914: {
        synchronized(this) {
          mDirtyFlags |= 128L;
        }
        return true;
      }
      case 915: {
        synchronized(this) {
          mDirtyFlags |= 256L;
        }
        return true;
      }
      case 322: {
        synchronized(this) {
          mDirtyFlags |= 512L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable ChatActivity.ChatActionbarViewModel ViewModel) {
    // Switches the property listener to the new view model, so its later changes reach
    // onFieldChange through slot 0.
    this.updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 appears in every mask, so replacing the view model refreshes every bound view.
      mDirtyFlags |= 1L;
    }
    // setVariable accepts this same id for the view model.
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock lets bits set during this pass trigger another pass
    // instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are what the views receive when the view model is null: a count of 0 and
    // visibility 0, which is View.VISIBLE.
    int viewModelChatUnread = 0;
    java.lang.String viewModelChatName = null;
    int viewModelChatFederation = 0;
    ChatActivity.ChatActionbarViewModel viewModel = mViewModel;
    int viewModelChatVerificationBadgeImage = 0;
    int viewModelChatMembersAvailability = 0;
    de.weldetia.zennolin_api.model.base.BaseChat viewModelChat = null;
    int viewModelChatVerificationBadgeTint = 0;
    java.lang.String viewModelChatSubtitle = null;
    int viewModelChatCanBeVerified = 0;

    // Each getter runs only when its mask meets the snapshot; for example, id 893 sets 0x2, so
    // getUnreadCount is the only getter that runs.
    if ((dirtyFlags & 0x2003L) != 0) {
      if(viewModel != null) {
        viewModelChatUnread = viewModel.getUnreadCount();
      }
    }
    if ((dirtyFlags & 0x2009L) != 0) {
      if(viewModel != null) {
        viewModelChatName = viewModel.getChatName();
      }
    }
    if ((dirtyFlags & 0x2021L) != 0) {
      if(viewModel != null) {
        viewModelChatMembersAvailability = viewModel.getOnlineBadgeVisibility();
      }
    }
    if ((dirtyFlags & 0x2801L) != 0) {
      if(viewModel != null) {
        viewModel.getUserStatus();
      }
    }
    if ((dirtyFlags & 0x2201L) != 0) {
      if(viewModel != null) {
        viewModelChatFederation = viewModel.getChannelBadgeVisibility();
      }
    }
    if ((dirtyFlags & 0x2041L) != 0) {
      if(viewModel != null) {
        viewModelChatCanBeVerified = viewModel.getVerificationBadgeVisibility();
      }
    }
    if ((dirtyFlags & 0x2101L) != 0) {
      if(viewModel != null) {
        viewModelChatVerificationBadgeTint = viewModel.getVerificationTint();
      }
    }
    if ((dirtyFlags & 0x3001L) != 0) {
      if(viewModel != null) {
        viewModel.getVerificationStatus();
      }
    }
    if ((dirtyFlags & 0x2081L) != 0) {
      if(viewModel != null) {
        viewModelChatVerificationBadgeImage = viewModel.getVerificationIcon();
      }
    }
    if ((dirtyFlags & 0x2005L) != 0) {
      if(viewModel != null) {
        viewModelChat = viewModel.getChat();
      }
    }
    if ((dirtyFlags & 0x2011L) != 0) {
      if(viewModel != null) {
        viewModelChatSubtitle = viewModel.getSubtitle();
      }
    }
    if ((dirtyFlags & 0x2401L) != 0) {
      if(viewModel != null) {
        viewModel.getVerificationStatus();
      }
    }
    // Writes use the same masks as the reads above, so no view receives a default that was not
    // freshly computed.
    if ((dirtyFlags & 0x2003L) != 0) {
      this.badge.setCount(viewModelChatUnread);
    }
    if ((dirtyFlags & 0x2201L) != 0) {
      this.badgeFederated.setVisibility(viewModelChatFederation);
    }
    if ((dirtyFlags & 0x2021L) != 0) {
      this.badgeOnline.setVisibility(viewModelChatMembersAvailability);
    }
    // The verified badge gets visibility, then icon, then tint, each under its own bit, so one can
    // change without touching the others.
    if ((dirtyFlags & 0x2041L) != 0) {
      this.badgeVerified.setVisibility(viewModelChatCanBeVerified);
    }
    if ((dirtyFlags & 0x2081L) != 0) {
      Databinder.bindImageResource(this.badgeVerified, viewModelChatVerificationBadgeImage);
    }
    if ((dirtyFlags & 0x2101L) != 0) {
      Databinder.setImageTint(this.badgeVerified, viewModelChatVerificationBadgeTint);
    }
    if ((dirtyFlags & 0x2011L) != 0) {
      TextViewBindingAdapter.setText(this.abSubtitle, viewModelChatSubtitle);
    }
    if ((dirtyFlags & 0x2009L) != 0) {
      TextViewBindingAdapter.setText(this.abTitle, viewModelChatName);
    }
    if ((dirtyFlags & 0x2005L) != 0) {
      this.chatImage.setImageChatBinding(viewModelChat);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 536 maps to a variable here; any other id returns false.
    boolean variableSet = true;
    switch (variableId) {
      case 536 :
        setViewModel((de.weldetia.zennolin.activities.ChatActivity.ChatActionbarViewModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

}
