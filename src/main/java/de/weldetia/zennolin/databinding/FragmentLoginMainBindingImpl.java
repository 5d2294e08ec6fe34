/*
 * Pushes values from LoginMainUIModel, LoginViewModel, LoginHeaderUIModel and the action handler
 * into the login main views. Each setter or observed change ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits, and calls only the getters
 * and touches only the views whose mask matches. The UI model, the header UI model and the
 * identification LiveData are registered as observed slots 0 to 2, and onFieldChange maps slot 3
 * to the header child binding, turning each callback into per-property bits. The password field is
 * two-way: model text goes in through setText, and typed text comes back through
 * passwordBindingListener.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandlerInterface;
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.zennolin.messenger.core.ui.components.SC2TextInputLayout;

/**
 * Bit layout of mDirtyFlags: 0x1 is the whole UI model, 0x2 the header UI model, 0x4 the
 * identification LiveData, 0x8 the header binding, 0x10 the action handler and 0x20 the view
 * model. Bits 0x40 to 0x20000000 stand for single UI-model properties. 0x40000000 is the
 * full-invalidate bit, and every mask in executeBindings includes it.
 */
public class FragmentLoginMainBindingImpl extends FragmentLoginMainBinding {

    // Inclued layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Both tables are filled once in the static block at the end of the class and shared by every
     * instance.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // writes the entered password back into the UI model
    private InverseBindingListener passwordBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current field text as a String and writes it into the model; while no UI
            // model is set the text is dropped, so input typed before setLoginMainUIModel is not
            // stored.
            String passwordInput = TextViewBindingAdapter.getTextString(passwordEditText);
            LoginMainUIModel loginMainUIModel = mLoginMainUIModel;
            if (loginMainUIModel != null) {
                loginMainUIModel.setPassword(passwordInput);
            }
        }
    };
    // property bitmasks
    private long mDirtyFlags;

    /**
     * mapBindings walks root and fills a 13-slot array, and the private constructor casts each
     * index into its typed field.
     */
    public FragmentLoginMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentLoginMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed slots handled in onFieldChange. Arguments follow the
        // superclass constructor order, not index order: for example, slot 7 becomes
        // loginDeviceButton and slot 8 becomes resetPasswordButton.
        super(bindingComponent, root, 4
                , (MaterialButton) bindings[7]
                , (MaterialButton) bindings[6]
                , (MaterialButton) bindings[5]
                , (MaterialButton) bindings[4]
                , (MaterialButton) bindings[8]
                , (Guideline) bindings[10]
                , (Guideline) bindings[11]
                , (LoginHeaderBinding) bindings[9]
                , (TextInputEditText) bindings[3]
                , (SC2TextInputLayout) bindings[2]
                , (MaterialTextView) bindings[1]
                , (MaterialTextView) bindings[12]
        );
        // This value is overwritten by invalidateAll at the end of the constructor, which leaves
        // only the 0x40000000 bit set for the first pass.
        this.mDirtyFlags = -1L;
        // Clears the tag each mapped view carried from the layout now that the typed references
        // are held.
        this.loginDeviceButton.setTag(null);
        this.loginEmailButton.setTag(null);
        this.loginOauthButton.setTag(null);
        this.loginPasswordButton.setTag(null);
        this.resetPasswordButton.setTag(null);
        // Registers the header as a child binding so the base class tracks it together with this
        // one.
        this.setContainedBinding(this.header);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordEditText.setTag(null);
        this.passwordLayout.setTag(null);
        this.identificationContent.setTag(null);
        // Associates root with this binding, so later lookups of the binding for that view return
        // this instance.
        this.setRootTag(root);
        // Makes the first executeBindings refresh every view and attach the password inverse
        // listener.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the same lock the setters use, then asks the
        // header, so a pending header update alone also reports true.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Because 0x40000000 is in every mask, this single bit makes the next pass run every
            // block; the header is invalidated as well before the rebind is requested.
            this.mDirtyFlags = 1073741824L;
        }
        this.header.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable LoginMainActionHandlerInterface ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            // 0x10 drives only the listener blocks; the handler is not registered for observation,
            // so its listeners are read again only when this setter runs or on a full invalidate.
            this.mDirtyFlags |= 16L;
        }
        // 15 is the id that setVariable maps to this setter.
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration, and
        // fieldId is the property that changed inside that object; a true return makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLoginMainUIModel((LoginMainUIModel) object, fieldId);
            case 1:
                return onChangeHeaderUIModel((LoginHeaderUIModel) object, fieldId);
            case 2:
                return onChangeLoginViewModelIdentification((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeHeaderBinding((LoginHeaderBinding) object, fieldId);
        }
        // Unknown slots report no change, so no rebind follows.
        return false;
    }

    @Override
    public void setHeaderUIModel(@Nullable LoginHeaderUIModel HeaderModel) {
        // Moves the change observer from the previous header model to HeaderModel before storing
        // it, so slot 1 callbacks come only from the current object.
        this.updateRegistration(1, HeaderModel);
        this.mHeaderUIModel = HeaderModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // 372 matches the header branch of setVariable.
        this.notifyPropertyChanged(372);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter that fires while the views are
        // being updated sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Fields are read once into locals, so every block in this pass works on the same objects
        // even if a setter swaps one meanwhile.
        LoginMainUIModel loginMainUIModel = this.mLoginMainUIModel;
        LoginHeaderUIModel headerUIModel = this.mHeaderUIModel;
        LoginMainActionHandlerInterface actionHandler = this.mActionHandler;
        LoginViewModel loginViewModel = this.mLoginViewModel;

        // These defaults stay when the UI model is null: booleans are false, ints 0 and strings
        // null, so for example a visibility of 0 leaves a button View.VISIBLE.
        boolean loginDeviceButtonModelEnabled = false;
        boolean loginDeviceButtonModelSelected = false;
        int loginDeviceButtonModelVisibility = 0;
        int loginEmailButtonModelBackgroundTint = 0;
        boolean loginEmailButtonModelEnabled = false;
        boolean loginEmailButtonModelSelected = false;
        int loginEmailButtonModelVisibility = 0;
        int loginOauthButtonModelBackgroundTint = 0;
        boolean loginOauthButtonModelEnabled = false;
        boolean loginOauthButtonModelSelected = false;
        int loginOauthButtonModelVisibility = 0;
        int loginPasswordButtonModelBackgroundTint = 0;
        boolean loginPasswordButtonModelEnabled = false;
        boolean loginPasswordButtonModelSelected = false;
        int loginPasswordButtonModelVisibility = 0;
        int resetPasswordModelVisibility = 0;
        int loginDeviceButtonModelBackgroundTint = 0;
        String loginEditTextModelPasswordValue = null;
        String loginLayoutModelPasswordError = null;
        String identificatinoText = null;

        // 0x7fffffc1 covers bit 0x1 and every bit from 0x40 upward, meaning all UI-model bits.
        // When only header, identification, handler or view model bits are set, for example
        // dirtyFlags 0x10, no UI-model getter is called.
        if ((dirtyFlags & 0x7fffffc1L) != 0) {
            // Each inner mask combines 0x40000000 and 0x1 with one property bit. For example,
            // 0x40002001 adds 0x2000, which onChangeLoginMainUIModel sets for property id 577, so
            // that change re-reads only the OAuth tint.
            if ((dirtyFlags & 0x40002001L) != 0) {
                if (loginMainUIModel != null) {
                    loginOauthButtonModelBackgroundTint = loginMainUIModel.getOauthButtonTint();
                }
            }
            if ((dirtyFlags & 0x40000201L) != 0) {
                if (loginMainUIModel != null) {
                    loginPasswordButtonModelBackgroundTint = loginMainUIModel.getPasswordButtonTint();
                }
            }
            if ((dirtyFlags & 0x40080001L) != 0) {
                if (loginMainUIModel != null) {
                    loginDeviceButtonModelBackgroundTint = loginMainUIModel.getDeviceButtonTint();
                }
            }
            if ((dirtyFlags & 0x40001001L) != 0) {
                if (loginMainUIModel != null) {
                    loginOauthButtonModelSelected = loginMainUIModel.isOauthButtonSelected();
                }
                // Enabled is the inverse of selected, so a selected OAuth button ends up disabled;
                // with no model, selected is false and the button stays enabled.
                loginOauthButtonModelEnabled = !loginOauthButtonModelSelected;
            }
            // Model password text for the two-way field, applied in the 0x40000081 block further
            // down.
            if ((dirtyFlags & 0x40000081L) != 0) {
                if (loginMainUIModel != null) {
                    loginEditTextModelPasswordValue = loginMainUIModel.getPassword();
                }
            }
            if ((dirtyFlags & 0x41000001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getIdentificationLabel();
                }
            }
            if ((dirtyFlags & 0x40020001L) != 0) {
                if (loginMainUIModel != null) {
                    loginEmailButtonModelVisibility = loginMainUIModel.getEmailButtonVisibility();
                }
            }
            if ((dirtyFlags & 0x40040001L) != 0) {
                if (loginMainUIModel != null) {
                    loginDeviceButtonModelSelected = loginMainUIModel.isDeviceButtonSelected();
                }
                loginDeviceButtonModelEnabled = !loginDeviceButtonModelSelected;
            }
            if ((dirtyFlags & 0x40800001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getPasswordButtonText();
                }
            }
            if ((dirtyFlags & 0x44000001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getEmailButtonText();
                }
            }
            if ((dirtyFlags & 0x40004001L) != 0) {
                if (loginMainUIModel != null) {
                    loginOauthButtonModelVisibility = loginMainUIModel.getOauthButtonVisibility();
                }
            }
            if ((dirtyFlags & 0x42000001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getOauthButtonText();
                }
            }
            if ((dirtyFlags & 0x48000001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getDeviceButtonText();
                }
            }
            if ((dirtyFlags & 0x40008001L) != 0) {
                if (loginMainUIModel != null) {
                    loginEmailButtonModelSelected = loginMainUIModel.isEmailButtonSelected();
                }
                loginEmailButtonModelEnabled = !loginEmailButtonModelSelected;
            }
            if ((dirtyFlags & 0x40200001L) != 0) {
                if (loginMainUIModel != null) {
                    resetPasswordModelVisibility = loginMainUIModel.getResetPasswordVisibility();
                }
            }
            if ((dirtyFlags & 0x60000001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x40100001L) != 0) {
                if (loginMainUIModel != null) {
                    loginDeviceButtonModelVisibility = loginMainUIModel.getDeviceButtonVisibility();
                }
            }
            if ((dirtyFlags & 0x40400001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getPasswordHint();
                }
            }
            if ((dirtyFlags & 0x40000801L) != 0) {
                if (loginMainUIModel != null) {
                    loginPasswordButtonModelSelected = loginMainUIModel.isPasswordButtonSelected();
                }
            }
            if ((dirtyFlags & 0x40010001L) != 0) {
                if (loginMainUIModel != null) {
                    loginEmailButtonModelBackgroundTint = loginMainUIModel.getEmailButtonTint();
                }
            }
            if ((dirtyFlags & 0x50000001L) != 0) {
                if (loginMainUIModel != null) {
                    loginMainUIModel.getResetPasswordText();
                }
            }
            // The password button's enabled state comes from its own getter under bit 0x100 and is
            // not derived from the selected flag.
            if ((dirtyFlags & 0x40000101L) != 0) {
                if (loginMainUIModel != null) {
                    loginPasswordButtonModelEnabled = loginMainUIModel.isPasswordButtonEnabled();
                }
            }
            if ((dirtyFlags & 0x40000401L) != 0) {
                if (loginMainUIModel != null) {
                    loginPasswordButtonModelVisibility = loginMainUIModel.getPasswordButtonVisibility();
                }
            }
            // Error text for the password layout, refreshed by bit 0x40, which property id 607
            // sets.
            if ((dirtyFlags & 0x40000041L) != 0) {
                if (loginMainUIModel != null) {
                    loginLayoutModelPasswordError = loginMainUIModel.getPasswordError();
                }
            }
        }

        TextView.OnEditorActionListener presenterPasswordActionListener = null;
        android.view.View.OnClickListener presenterDeviceClickListener = null;
        android.view.View.OnClickListener presenterResetPasswordClickListener = null;
        android.view.View.OnClickListener presenterOAuthClickListener = null;
        android.view.View.OnClickListener presenterPasswordClickListener = null;
        android.view.View.OnClickListener presenterEmailClickListener = null;
        TextWatcher presenterPasswordTextWatcher = null;
        // The handler's listeners are read together under bit 0x10; with a null handler they all
        // stay null and the click listeners set below are cleared.
        if ((dirtyFlags & 0x40000010L) != 0) {
            if (actionHandler != null) {
                presenterPasswordActionListener = (actionHandler.getPasswordEditorActionListener());
                presenterEmailClickListener = (actionHandler.getEmailClickListener());
                presenterResetPasswordClickListener = (actionHandler.getResetPasswordClickListener());
                presenterOAuthClickListener = (actionHandler.getOauthClickListener());
                presenterPasswordClickListener = (actionHandler.getPasswordClickListener());
                presenterPasswordTextWatcher = (actionHandler.getPasswordTextWatcher());
                presenterDeviceClickListener = (actionHandler.getDeviceClickListener());
            }
        }
        // Identification is refreshed on 0x4 (the LiveData value changed) or 0x20 (the view model
        // was replaced). Re-registering slot 2 moves the observer to the current LiveData, or
        // drops it when that is null; LiveData is observed only while a LifecycleOwner is set.
        if ((dirtyFlags & 0x40000024L) != 0) {
            LiveData<String> loginViewModelIdentification = null;
            if (loginViewModel != null) {
                loginViewModelIdentification = loginViewModel.getIdentification();
            }
            this.updateLiveDataRegistration(2, loginViewModelIdentification);

            // getValue is null until the LiveData holds a value, and setText below then receives
            // null.
            identificatinoText = (loginViewModelIdentification != null) ? loginViewModelIdentification.getValue() : null;
        }
        // View updates follow, each guarded by the same mask that produced its value, so a view is
        // written only when its input changed or on a full invalidate.
        if ((dirtyFlags & 0x40040001L) != 0) {
            this.loginDeviceButton.setEnabled(loginDeviceButtonModelEnabled);
            Databinder.setSelected(loginDeviceButton, loginDeviceButtonModelSelected);
        }
        if ((dirtyFlags & 0x40000010L) != 0) {
            this.loginDeviceButton.setOnClickListener(presenterDeviceClickListener);
            this.loginEmailButton.setOnClickListener(presenterEmailClickListener);
            this.loginOauthButton.setOnClickListener(presenterOAuthClickListener);
            this.loginPasswordButton.setOnClickListener(presenterPasswordClickListener);
            this.resetPasswordButton.setOnClickListener(presenterResetPasswordClickListener);
            Databinder.setOnEditorActionListener(this.passwordEditText, presenterPasswordActionListener);
            Databinder.addTextChangedListener(this.passwordEditText, presenterPasswordTextWatcher);
        }
        if ((dirtyFlags & 0x40080001L) != 0) {
            Databinder.setBackgroundTint(loginDeviceButton, loginDeviceButtonModelBackgroundTint);
        }
        if ((dirtyFlags & 0x40100001L) != 0) {
            loginDeviceButton.setVisibility(loginDeviceButtonModelVisibility);
        }
        if ((dirtyFlags & 0x40008001L) != 0) {
            this.loginEmailButton.setEnabled(loginEmailButtonModelEnabled);
            Databinder.setSelected(loginEmailButton, loginEmailButtonModelSelected);
        }
        if ((dirtyFlags & 0x40010001L) != 0) {
            Databinder.setBackgroundTint(loginEmailButton, loginEmailButtonModelBackgroundTint);
        }
        if ((dirtyFlags & 0x40020001L) != 0) {
            this.loginEmailButton.setVisibility(loginEmailButtonModelVisibility);
        }
        if ((dirtyFlags & 0x40001001L) != 0) {
            this.loginOauthButton.setEnabled(loginOauthButtonModelEnabled);
            Databinder.setSelected(loginOauthButton, loginOauthButtonModelSelected);
        }
        if ((dirtyFlags & 0x40002001L) != 0) {
            Databinder.setBackgroundTint(loginOauthButton, loginOauthButtonModelBackgroundTint);
        }
        if ((dirtyFlags & 0x40004001L) != 0) {
            this.loginOauthButton.setVisibility(loginOauthButtonModelVisibility);
        }
        if ((dirtyFlags & 0x40000101L) != 0) {
            this.loginPasswordButton.setEnabled(loginPasswordButtonModelEnabled);
        }
        if ((dirtyFlags & 0x40000201L) != 0) {
            Databinder.setBackgroundTint(loginPasswordButton, loginPasswordButtonModelBackgroundTint);
        }
        if ((dirtyFlags & 0x40000401L) != 0) {
            this.loginPasswordButton.setVisibility(loginPasswordButtonModelVisibility);
        }
        if ((dirtyFlags & 0x40000801L) != 0) {
            Databinder.setSelected(loginPasswordButton, loginPasswordButtonModelSelected);
        }
        if ((dirtyFlags & 0x40200001L) != 0) {
            this.resetPasswordButton.setVisibility(resetPasswordModelVisibility);
        }
        // The header only receives its model here; its own views update when executeBindingsOn
        // runs at the end of this pass.
        if ((dirtyFlags & 0x40000002L) != 0) {
            this.header.setModel(headerUIModel);
        }
        // TextViewBindingAdapter.setText returns without touching the field when the contents are
        // unchanged, so text that passwordBindingListener wrote back does not start another round
        // trip.
        if ((dirtyFlags & 0x40000081L) != 0) {
            TextViewBindingAdapter.setText(passwordEditText, loginEditTextModelPasswordValue);
        }
        // Only the 0x40000000 bit, meaning the first pass or invalidateAll, installs the inverse
        // listener, so ordinary property changes do not install it again.
        if ((dirtyFlags & 0x40000000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged) (null)
                    , (TextViewBindingAdapter.OnTextChanged) (null)
                    , (TextViewBindingAdapter.AfterTextChanged) (null)
                    , passwordBindingListener);
        }
        if ((dirtyFlags & 0x40000041L) != 0) {
            Databinder.setError(passwordLayout, loginLayoutModelPasswordError);
        }
        if ((dirtyFlags & 0x40000024L) != 0) {
            TextViewBindingAdapter.setText(this.identificationContent, identificatinoText);
        }
        // Runs the header child's pending bindings after its model was set above.
        ViewDataBinding.executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps variable ids to setters: 536 for the UI model, 372 for the header UI model, 15 for
        // the action handler and 490 for the view model. Any other id stores nothing and returns
        // false, and a value of the wrong type for a matched id throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (536 == variableId) {
            setLoginMainUIModel((de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel) variable);
        }
        else if (372 == variableId) {
            setHeaderUIModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        }
        else if (15 == variableId) {
            setActionHandler((de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandlerInterface) variable);
        }
        else if (490 == variableId) {
            setLoginViewModel((de.weldetia.zennolin.start.login.models.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginViewModel(@Nullable LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized (this) {
            // 0x20 refreshes identification; the view model itself is not observed, only the
            // LiveData read from it in executeBindings.
            this.mDirtyFlags |= 32L;
        }
        // 490 matches the view model branch of setVariable.
        this.notifyPropertyChanged(490);
        super.requestRebind();
    }

    @Override
    public void setLoginMainUIModel(@Nullable LoginMainUIModel Model) {
        // Slot 0 observation moves to Model, so property changes on it reach
        // onChangeLoginMainUIModel.
        this.updateRegistration(0, Model);
        this.mLoginMainUIModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 536 matches the UI model branch of setVariable.
        this.notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the header so that LiveData inside the included layout is observed
        // as well.
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeLoginMainUIModel(LoginMainUIModel loginMainUIModel, int localId) {
        boolean variableSet = true;
        // fieldId 0 is the whole-object change; it sets 0x1 and so re-reads every UI-model
        // property.
        if (localId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return variableSet;
        } else
        if (localId == 607) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return variableSet;
        }
        else if (localId == 601) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return variableSet;
        }
        else if (localId == 657) {
            synchronized (this) {
                this.mDirtyFlags |= 0xdbb00L;
            }
            return variableSet;
        }
        else if (localId == 486) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return variableSet;
        }
        else if (localId == 602) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return variableSet;
        }
        else if (localId == 489) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return variableSet;
        }
        else if (localId == 187) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return variableSet;
        }
        else if (localId == 487) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return variableSet;
        }
        else if (localId == 488) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return variableSet;
        }
        else if (localId == 610) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return variableSet;
        }
        else if (localId == 576) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return variableSet;
        }
        else if (localId == 577) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }
            return variableSet;
        }
        else if (localId == 485) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }
            return variableSet;
        }
        else if (localId == 484) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }
            return variableSet;
        }
        else if (localId == 249) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }
            return variableSet;
        }
        else if (localId == 252) {
            synchronized (this) {
                this.mDirtyFlags |= 65536L;
            }
            return variableSet;
        }
        else if (localId == 482) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }
            return variableSet;
        }
        else if (localId == 483) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }
            return variableSet;
        }
        else if (localId == 222) {
            synchronized (this) {
                this.mDirtyFlags |= 262144L;
            }
            return variableSet;
        }
        else if (localId == 223) {
            synchronized (this) {
                this.mDirtyFlags |= 524288L;
            }
            return variableSet;
        }
        else if (localId == 481) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576L;
            }
            return variableSet;
        }
        else if (localId == 480) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576L;
            }
            return variableSet;
        }
        else if (localId == 717) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152L;
            }
            return variableSet;
        }
        else if (localId == 718) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152L;
            }
            return variableSet;
        }
        // Any other property id returns false and causes no rebind; no id here sets bits 0x400000
        // to 0x20000000, so those getters run only on 0x1 or a full invalidate.
        return false;
    }

    private boolean onChangeHeaderUIModel(LoginHeaderUIModel HeaderUIModel, int localId) {
        boolean variableSet = true;
        // A whole-object change on the header model sets 0x2, which re-runs only header.setModel.
        if (localId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return variableSet;
        }
        return false;
    }

    private boolean onChangeLoginViewModelIdentification(MutableLiveData<String> identification
            , int localId) {
        boolean variableSet = true;
        // A new LiveData value arrives as fieldId 0 and sets 0x4, which refreshes
        // identificationContent.
        if (localId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return variableSet;
        }
        return false;
    }

    private boolean onChangeHeaderBinding(LoginHeaderBinding HeaderBinding, int localId) {
        boolean variableSet = true;
        // A whole change in the header child sets 0x8, which hasPendingBindings also counts as
        // pending because it tests for any set bit.
        if (localId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return variableSet;
        }
        return false;
    }

    static {
        // The 13 slots match the array mapBindings builds; the include entry binds login_header at
        // index 9 inside the root at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes( 0 , new String[] {"login_header"}, new int[] {9}, new int[] {de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = new SparseIntArray();
        // These three views are located by resource id, at indices 10 to 12.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_begin, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_end, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_identification_label, 12);
    }

}
