/*
 * Connects a TokenUIModel and an action handler to the registration-token info screen: setters and
 * observed property changes set bits in mDirtyFlags, and executeBindings later reads and clears
 * those bits and rewrites only the rows whose bits are set. Each row description comes from one
 * token getter, and the two click listeners, for the extend-validity button and the
 * registration-count row, come from the handler. The token sits in observable slot 0, so its
 * notifications arrive through onFieldChange and onChangeToken. Every flag read and write happens
 * under the instance lock.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.invite_user.RegisterTokenInfoFragment;
import de.zennolin.messenger.preferences.invite_user.TokenUIModel;

public class RegistertokensInfoFragmentBindingImpl extends RegistertokensInfoFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views without binding expressions are found by id; slots 8 and 9 sit after the eight bound
    // views in slots 0 to 7.
    sViewsWithIds.put(R.id.container_background, 8);
    sViewsWithIds.put(R.id.space_bottom, 9);
  }

  // views
  @NonNull
  private final MaterialButton mboundView7;

  // Dirty Flag
  private long mDirtyFlags = -1L;

  public RegistertokensInfoFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects ten view slots from the root using the id table above, with no included
    // layouts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private RegistertokensInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one observable slot, used by the token. Array indexes decide which view lands
    // in which field, e.g. slot 1 becomes rowKey and slot 2 rowRole.
    super(bindingComponent, root, 1
        , (View) bindings[8]
        , (ScrollView) bindings[0]
        , (SCRowIcon) bindings[3]
        , (SCRowIcon) bindings[1]
        , (SCRowIcon) bindings[4]
        , (SCRowIcon) bindings[6]
        , (SCRowIcon) bindings[2]
        , (SCRowIcon) bindings[5]
        , (Space) bindings[9]
        );
    // Clears the tags mapBindings used to locate each bound view.
    this.contentContainer.setTag(null);
    // The extend-validity button is bound here but has no public field.
    this.mboundView7 = (MaterialButton) bindings[7];
    this.mboundView7.setTag(null);
    this.rowCreation.setTag(null);
    this.rowKey.setTag(null);
    this.rowMembershipExpiration.setTag(null);
    this.rowRegistrationCount.setTag(null);
    this.rowRole.setTag(null);
    this.rowValidity.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings pass fills every row and both listeners.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending, including the -1L start value before the constructor's
      // invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces rather than ORs the flags; 0x1000 is part of every mask in executeBindings, so
      // this one bit refreshes all rows and both listeners.
      mDirtyFlags = 0x1000L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Unknown variable ids return false so the caller can tell the variable is not used by this
    // layout.
    if (536 == variableId) {
      setToken((TokenUIModel) variable);
    } else if (15 == variableId) {
      setActionHandler((RegisterTokenInfoFragment.ActionHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setToken(@Nullable TokenUIModel token) {
    // Moves observable slot 0 to the new token, so notifications from the old token no longer
    // reach onChangeToken.
    updateRegistration(0, token);
    this.mToken = token;
    synchronized (this) {
      // Bit 0x1 is in every token mask, so a new token refreshes all six rows but not the
      // listeners.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  public void setActionHandler(@Nullable RegisterTokenInfoFragment.ActionHandler actionHandler) {
    // The handler is not observed; only another call here changes the listeners.
    this.mActionHandler = actionHandler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToken((TokenUIModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeToken(TokenUIModel Token, int fieldId) {
    // Field id 0 means all properties changed, so it sets the same bit as replacing the token.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 435) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 722) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 178) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 179) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 912) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 913) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 512) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 511) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 702) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 902) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    // Unrelated properties return false and schedule nothing.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so changes arriving during this pass set fresh bits for a
    // later pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TokenUIModel token = mToken;
    RegisterTokenInfoFragment.ActionHandler actionHandler = mActionHandler;
    String tokenRegistrationCountText = null;
    String tokenRoleText = null;
    String tokenShortKeyValue = null;
    String tokenValidityText = null;
    String tokenMembershipExpirationText = null;
    String tokenCreationText = null;
    View.OnClickListener actionHandlerExtendValidityClick = null;
    View.OnClickListener actionHandlerRegisterUserClick = null;

    // 0x1ffd covers the full-refresh bit and every token bit but not the handler bit 0x2, so a
    // handler-only change calls no token getter.
    if ((dirtyFlags & 0x1ffdL) != 0) {
      // With a null token the string stays null, which clears that row's description below.
      if ((dirtyFlags & 0x1081L) != 0 && token != null) {
        tokenRegistrationCountText = token.getUsagesText();
      }
      if ((dirtyFlags & 0x1009L) != 0 && token != null) {
        tokenRoleText = token.getRole();
      }
      if ((dirtyFlags & 0x1005L) != 0 && token != null) {
        tokenShortKeyValue = token.getKey();
      }
      if ((dirtyFlags & 0x1041L) != 0 && token != null) {
        tokenValidityText = token.getValidityText();
      }
      if ((dirtyFlags & 0x1021L) != 0 && token != null) {
        tokenMembershipExpirationText = token.getMembershipExpiryText();
      }
      if ((dirtyFlags & 0x1011L) != 0 && token != null) {
        tokenCreationText = token.getCreationText();
      }
    }
    // With a null handler both listeners stay null, and the calls below then remove any previously
    // set listeners.
    if ((dirtyFlags & 0x1002L) != 0 && actionHandler != null) {
      actionHandlerRegisterUserClick = actionHandler.onRegisterUserClick();
      actionHandlerExtendValidityClick = actionHandler.onExtendValidityClick();
    }
    if ((dirtyFlags & 0x1002L) != 0) {
      this.mboundView7.setOnClickListener(actionHandlerExtendValidityClick);
      this.rowRegistrationCount.setOnClickListener(actionHandlerRegisterUserClick);
    }
    // Each write uses the same mask as its getter above, so a row is written exactly when its
    // value was recomputed.
    if ((dirtyFlags & 0x1011L) != 0) {
      this.rowCreation.setDescription(tokenCreationText);
    }
    if ((dirtyFlags & 0x1005L) != 0) {
      this.rowKey.setDescription(tokenShortKeyValue);
    }
    if ((dirtyFlags & 0x1021L) != 0) {
      this.rowMembershipExpiration.setDescription(tokenMembershipExpirationText);
    }
    if ((dirtyFlags & 0x1081L) != 0) {
      this.rowRegistrationCount.setDescription(tokenRegistrationCountText);
    }
    if ((dirtyFlags & 0x1009L) != 0) {
      this.rowRole.setDescription(tokenRoleText);
    }
    if ((dirtyFlags & 0x1041L) != 0) {
      this.rowValidity.setDescription(tokenValidityText);
    }
  }
}
