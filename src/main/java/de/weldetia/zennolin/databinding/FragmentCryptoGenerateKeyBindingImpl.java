/*
 * Implements the key-generation screen binding by recording pending work as bits in mDirtyFlags.
 * Setters and observable-field callbacks OR bits in under the object lock, invalidateAll sets the
 * full-refresh bit 0x1000, and requestRebind schedules executeBindings. executeBindings takes a
 * snapshot of the bits and clears them, then reads from the model and the action handler only the
 * values whose bits are set, writes them to the views and finishes with the nested header binding.
 * The two password fields are two-way: text watchers, installed on a full refresh, call inverse
 * listeners that write the typed text back into the model.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel;
import de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.model.PasswordPolicyUIModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;
import de.zennolin.messenger.core.ui.components.SCBanner;

public class FragmentCryptoGenerateKeyBindingImpl extends FragmentCryptoGenerateKeyBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    // There are twelve binding slots. Slot 0, the root, includes login_header, and that included
    // binding is placed in slot 9.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, new String[]{"login_header"}, new int[]{9}, new int[]{R.layout.login_header});
    // The two guidelines have no expressions, so they are looked up by id into slots 10 and 11.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline_begin, 10);
    sViewsWithIds.put(R.id.guideline_end, 11);
  }

  /**
   * Two-way callbacks, created once in the constructor and attached as text watchers only when the
   * full-refresh bit is set.
   */
  private InverseBindingListener passwordListener;
  private InverseBindingListener passwordRepeatListener;

  /**
   * Starts as all ones, but invalidateAll at the end of the constructor overwrites it with 0x1000.
   */
  private long mDirtyFlags = -1L;

  public FragmentCryptoGenerateKeyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a 12-element array indexed by the slot numbers used in the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentCryptoGenerateKeyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 3 is the number of observed slots that onFieldChange handles: 0 is the model, 1 the
    // header model and 2 the header binding. The casts must follow the slot order; for example,
    // slot 7 is the activate button and slot 8 the logout button.
    super(bindingComponent, root, 3
        , (SCBanner) bindings[1]
        , (MaterialButton) bindings[7]
        , (MaterialButton) bindings[8]
        , (ConstraintLayout) bindings[0]
        , (Guideline) bindings[10]
        , (Guideline) bindings[11]
        , (LoginHeaderBinding) bindings[9]
        , (TextInputEditText) bindings[3]
        , (TextInputEditText) bindings[5]
        , (SC2TextInputLayout) bindings[2]
        , (SC2TextInputLayout) bindings[4]
        , (AppCompatTextView) bindings[6]
        );
    this.banner.setTag(null);
    this.btnActivate.setTag(null);
    this.btnLogout.setTag(null);
    this.container.setTag(null);
    // Makes the header a child of this binding, so rebind requests coming from it are routed
    // through here.
    setContainedBinding(this.loginHeader);
    this.scEtPassword.setTag(null);
    this.scEtPasswordRepeat.setTag(null);
    this.scTilPassword.setTag(null);
    this.scTilPasswordRepeat.setTag(null);
    this.tvPasswordPolicy.setTag(null);
    // Records this binding on the root view so a later lookup on that view finds it.
    setRootTag(root);
    this.passwordListener = new InverseBindingListener() {

      @Override
      public void onChange() {
        // writes the entered password back into the model
        String callbackArg_0 = TextViewBindingAdapter.getTextString(scEtPassword);
        // localize variables for thread safety
        PasswordPolicyUIModel generateKeyModel = mGenerateKeyModel;
        // If no model is set yet, the typed text stays only in the view.
        if (generateKeyModel != null) {
          generateKeyModel.setPassword(callbackArg_0);
        }
      }
    };
    this.passwordRepeatListener = new InverseBindingListener() {

      @Override
      public void onChange() {
        // writes the repeated password back into the model
        String callbackArg_0 = TextViewBindingAdapter.getTextString(scEtPasswordRepeat);
        // localize variables for thread safety
        PasswordPolicyUIModel generateKeyModel = mGenerateKeyModel;
        if (generateKeyModel != null) {
          generateKeyModel.setPasswordRepeat(callbackArg_0);
        }
      }
    };
    // Queues the first full pass, so every view gets its initial value and the text watchers get
    // attached.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR: 0x1000 is in every mask tested in executeBindings, so it
        // already covers any earlier partial bits.
        mDirtyFlags = 0x1000L;
    }
    // The header is also refreshed in full; its pass runs at the end of executeBindings.
    loginHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the header counts too, even when this binding's own flags are all clear.
    if (loginHeader.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration. A false result means the change needs
    // no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeGenerateKeyModel((CryptoGenerateKeyUIModel) object, fieldId);
      case 1 :
        return onChangeHeaderModel((LoginHeaderUIModel) object, fieldId);
      case 2 :
        return onChangeLoginHeader((LoginHeaderBinding) object, fieldId);
    }
    return false;
  }

  // field ids are the values of the generated BR class
  private boolean onChangeGenerateKeyModel(CryptoGenerateKeyUIModel Model, int fieldId) {
    // Each property id maps to the bits of the views it feeds. Id 0 sets 0x1, which every
    // model-reading mask includes, so all model values are read again. Example: 935 sets 0xe00 =
    // 0x200|0x400|0x800, which rebinds the activate button's enabled state, its text and its
    // loading state.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // 0x30 = 0x10|0x20, so both the banner text (mask 0x1011) and the banner visibility (mask
      // 0x1021) are refreshed.
      case 76: {
        synchronized(this) {
            mDirtyFlags |= 0x30L;
        }
        return true;
      }
      case 77: {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
      }
      // 0x340 covers the password text (0x40), the password policy (0x100) and the activate
      // enabled state (0x200).
      case 601: {
        synchronized(this) {
            mDirtyFlags |= 0x340L;
        }
        return true;
      }
      // Same as the case above, except 0x80 for the repeat field takes the place of 0x40.
      case 604: {
        synchronized(this) {
            mDirtyFlags |= 0x380L;
        }
        return true;
      }
      case 609: {
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
      }
      case 935: {
        synchronized(this) {
            mDirtyFlags |= 0xe00L;
        }
        return true;
      }
      case 12: {
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
      }
      case 652: {
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeHeaderModel(LoginHeaderUIModel HeaderModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeLoginHeader(LoginHeaderBinding Header, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * The handler is not observed, so there is no updateRegistration. Only bit 0x8 is set, and it
   * rebinds the three listeners.
   */
  @Override
  public void setActionHandler(@Nullable ICryptoGenerateKeyActionHandler ActionHandler) {
    this.mActionHandler = ActionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    // 15 is the same variable id that setVariable maps to this setter.
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setHeaderModel(@Nullable LoginHeaderUIModel HeaderModel) {
    // Moves observation in slot 1 to the new header model, so only the current model's
    // notifications reach onChangeHeaderModel.
    updateRegistration(1, HeaderModel);
    this.mHeaderModel = HeaderModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(372);
    super.requestRebind();
  }

  @Override
  public void setGenerateKeyModel(@Nullable CryptoGenerateKeyUIModel Model) {
    // Re-registers slot 0 on the new model before storing it, so property changes of the old model
    // stop marking bits.
    updateRegistration(0, Model);
    this.mGenerateKeyModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  // variable ids are the values of the generated BR class
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Unknown ids return false and leave every variable unchanged. A known id given a value of the
    // wrong type fails the cast.
    if (536 == variableId) {
      setGenerateKeyModel((CryptoGenerateKeyUIModel) variable);
    } else if (372 == variableId) {
      setHeaderModel((LoginHeaderUIModel) variable);
    } else if (15 == variableId) {
      setActionHandler((ICryptoGenerateKeyActionHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags in one locked step means a change arriving during this pass
    // sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    CryptoGenerateKeyUIModel generateKeyModel = mGenerateKeyModel;
    LoginHeaderUIModel headerModel = mHeaderModel;
    ICryptoGenerateKeyActionHandler actionHandler = mActionHandler;
    // These defaults stay when the model or handler is null, so the views then receive false, 0 or
    // null.
    boolean generateKeyModelActivateEnabled = false;
    boolean generateKeyModelLoading = false;
    int generateKeyModelActivateButtonText = 0;
    java.lang.String generateKeyModelPasswordRepeat = null;
    int generateKeyModelBannerText = 0;
    int generateKeyModelPasswordHint = 0;
    int generateKeyModelPasswordRepeatHint = 0;
    int generateKeyModelLogoutButtonText = 0;
    int generateKeyModelLogoutButtonVisibility = 0;
    int generateKeyModelBannerVisibility = 0;
    Spannable generateKeyModelPasswordPolicy = null;
    java.lang.String generateKeyModelPassword = null;
    TextView.OnEditorActionListener actionHandlerEditorActionListener = null;
    View.OnClickListener actionHandlerActivateClickListener = null;
    View.OnClickListener actionHandlerLogoutClickListener = null;

    // 0x1ff1 gathers bit 0x1, the per-property bits 0x10 to 0x800, and 0x1000. If none is set, no
    // model getter is called; for example, after only a header-model change (0x2) this whole block
    // is skipped.
    if ((dirtyFlags & 0x1ff1L) != 0) {
        if ((dirtyFlags & 0x1801L) != 0 && generateKeyModel != null) {
            generateKeyModelLoading = generateKeyModel.isLoading();
        }
        if ((dirtyFlags & 0x1401L) != 0 && generateKeyModel != null) {
            generateKeyModelActivateButtonText = generateKeyModel.getActivateButtonText();
        }
        if ((dirtyFlags & 0x1081L) != 0 && generateKeyModel != null) {
            generateKeyModelPasswordRepeat = generateKeyModel.getPasswordRepeat();
        }
        if ((dirtyFlags & 0x1011L) != 0 && generateKeyModel != null) {
            generateKeyModelBannerText = generateKeyModel.getBannerText();
        }
        // These four values have no property bit of their own, so they are read only on a
        // whole-model change (0x1) or a full refresh (0x1000).
        if ((dirtyFlags & 0x1001L) != 0 && generateKeyModel != null) {
            generateKeyModelPasswordHint = generateKeyModel.getPasswordHint();
            generateKeyModelPasswordRepeatHint = generateKeyModel.getPasswordRepeatHint();
            generateKeyModelLogoutButtonText = generateKeyModel.getLogoutButtonText();
            generateKeyModelLogoutButtonVisibility = generateKeyModel.getLogoutButtonVisibility();
        }
        if ((dirtyFlags & 0x1021L) != 0 && generateKeyModel != null) {
            generateKeyModelBannerVisibility = generateKeyModel.getBannerVisibility();
        }
        if ((dirtyFlags & 0x1101L) != 0 && generateKeyModel != null) {
            generateKeyModelPasswordPolicy = generateKeyModel.getPasswordPolicy();
        }
        if ((dirtyFlags & 0x1201L) != 0 && generateKeyModel != null) {
            generateKeyModelActivateEnabled = generateKeyModel.isActivateEnabled();
        }
        if ((dirtyFlags & 0x1041L) != 0 && generateKeyModel != null) {
            generateKeyModelPassword = generateKeyModel.getPassword();
        }
    }
    // The three listeners are read together because setActionHandler sets only the single bit 0x8.
    if ((dirtyFlags & 0x1008L) != 0 && actionHandler != null) {
        actionHandlerActivateClickListener = actionHandler.getActivateClickListener();
        actionHandlerLogoutClickListener = actionHandler.getLogoutClickListener();
        actionHandlerEditorActionListener = actionHandler.getEditorActionListener();
    }
    // batch finished
    if ((dirtyFlags & 0x1011L) != 0) {
        this.banner.setText(generateKeyModelBannerText);
    }
    if ((dirtyFlags & 0x1021L) != 0) {
        this.banner.setVisibility(generateKeyModelBannerVisibility);
    }
    if ((dirtyFlags & 0x1201L) != 0) {
        this.btnActivate.setEnabled(generateKeyModelActivateEnabled);
    }
    // When the handler is null, both buttons receive null click listeners.
    if ((dirtyFlags & 0x1008L) != 0) {
        this.btnActivate.setOnClickListener(actionHandlerActivateClickListener);
        this.btnLogout.setOnClickListener(actionHandlerLogoutClickListener);
        Databinder.setOnEditorActionListener(this.scEtPasswordRepeat, actionHandlerEditorActionListener);
    }
    if ((dirtyFlags & 0x1401L) != 0) {
        Databinder.setButtonText(this.btnActivate, generateKeyModelActivateButtonText);
    }
    if ((dirtyFlags & 0x1801L) != 0) {
        Databinder.setLoading(this.btnActivate, generateKeyModelLoading);
    }
    if ((dirtyFlags & 0x1001L) != 0) {
        Databinder.setButtonText(this.btnLogout, generateKeyModelLogoutButtonText);
        this.btnLogout.setVisibility(generateKeyModelLogoutButtonVisibility);
        this.scTilPassword.setHint(generateKeyModelPasswordHint);
        this.scTilPasswordRepeat.setHint(generateKeyModelPasswordRepeatHint);
    }
    // The header binding receives the model even when it is null.
    if ((dirtyFlags & 0x1002L) != 0) {
        this.loginHeader.setModel(headerModel);
    }
    if ((dirtyFlags & 0x1041L) != 0) {
        TextViewBindingAdapter.setText(this.scEtPassword, generateKeyModelPassword);
    }
    // Runs only on a full refresh, so the watchers are attached once after construction and stay
    // in place through later partial passes.
    if ((dirtyFlags & 0x1000L) != 0) {
        TextViewBindingAdapter.setTextWatcher(this.scEtPassword, null, null, null, passwordListener);
        TextViewBindingAdapter.setTextWatcher(this.scEtPasswordRepeat, null, null, null, passwordRepeatListener);
    }
    if ((dirtyFlags & 0x1081L) != 0) {
        TextViewBindingAdapter.setText(this.scEtPasswordRepeat, generateKeyModelPasswordRepeat);
    }
    if ((dirtyFlags & 0x1101L) != 0) {
        TextViewBindingAdapter.setText(this.tvPasswordPolicy, generateKeyModelPasswordPolicy);
    }
    // Runs the header's pending bindings after this binding's own views are updated.
    ViewDataBinding.executeBindingsOn(loginHeader);
  }

    /**
     * Passes the lifecycle owner on to the included header so both bindings share it.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.loginHeader.setLifecycleOwner(lifecycleOwner);
    }
}
