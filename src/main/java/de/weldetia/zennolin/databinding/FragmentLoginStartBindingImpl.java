/*
 * Concrete binding for the login start page that keeps the views in step with the UI model, the
 * view model's identification LiveData and the action handler. Setters, the UI model's property
 * changes (slot 0) and the LiveData's emissions (slot 1) only set bits in mDirtyFlags and request
 * a rebind. executeBindings takes and clears the bits under the lock, reads the model values the
 * set bits need and then writes the affected views. The e-mail field is bound both ways:
 * identification values are pushed into it, and an inverse listener installed on full rebinds
 * writes typed text back into the LiveData.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.login.models.LoginViewModel;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandlerInterface;
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel;

/**
 * Every bound input has a bit in mDirtyFlags: 0x1 the UI model, 0x2 the identification LiveData,
 * 0x4 the action handler, 0x8 the view model, 0x10 to 0x100 the UI model's properties, 0x200 a
 * full rebind. executeBindings takes and clears them and updates only the views whose bits are set.
 */
public class FragmentLoginStartBindingImpl extends FragmentLoginStartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both are null: no layout is included, and no view is looked up by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    // writes the typed e-mail back into the view model's identification
    private InverseBindingListener emailEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the text first and the view model at call time, so text typed while no view
            // model or LiveData is set is dropped.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(emailEditText);
            LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                MutableLiveData<String> loginViewModelIdentification = loginViewModel.getIdentification();
                if (loginViewModelIdentification != null) {
                    // setValue must run on the main thread; while the LiveData is observed, this
                    // write returns as a slot-1 emission that marks bit 0x2, and the following
                    // setText finds the same text and leaves the field alone.
                    loginViewModelIdentification.setValue(callbackArg_0);
                }
            }
        }
    };

    // property bitmasks
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentLoginStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 the e-mail field, 2 the error text, and 3 to 5 the next, register
        // and QR buttons; the casts in the private constructor follow these indices.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentLoginStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 the UI model, 1 the identification LiveData.
        super(bindingComponent, root, 2
                , (TextInputEditText) bindings[1]
                , (MaterialTextView) bindings[2]
                , (MaterialButton) bindings[3]
                , (MaterialButton) bindings[4]
                , (MaterialButton) bindings[5]
        );
        this.emailEditText.setTag(null);
        this.emailErrorText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.qrButton.setTag(null);
        this.registerButton.setTag(null);
        // Records this binding on the root, so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Sets bit 0x200, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x200 is in every mask of executeBindings, so it alone
            // forces a full pass.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There are no included bindings, so only this binding's own bits count.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. A matching id calls its setter even with null, which clears
        // the related views on the next pass.
        boolean variableSet = true;
        if (890 == variableId) {
            setUiModel((LoginStartUIModel) variable);
        }
        else if (490 == variableId) {
            setLoginViewModel((LoginViewModel) variable);
        }
        else if (15 == variableId) {
            setActionHandler((LoginStartActionHandlerInterface) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable LoginStartUIModel UiModel) {
        // Observed: its property changes arrive as slot 0.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    public void setLoginViewModel(@Nullable LoginViewModel LoginViewModel) {
        // The view model itself is not observed, only its identification LiveData.
        this.mLoginViewModel = LoginViewModel;
        synchronized (this) {
            // Bit 0x8 is part of mask 0x20a, so a new view model makes the next pass re-read and
            // re-register its identification LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(490);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable LoginStartActionHandlerInterface ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            // Bit 0x4 is in mask 0x204, which re-reads all five listeners from the handler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is registered in setUiModel and slot 1 in executeBindings through
        // updateLiveDataRegistration, which the cast in case 1 relies on.
        switch (localFieldId) {
            case 0:
                return onChangeUiModel((LoginStartUIModel) object, fieldId);
            case 1:
                return onChangeLoginViewModelIdentification((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Maps property ids of the UI model to dirty bits; a derived property is redone with the
     * property it is computed from (emailErrorText with its visibility, hasProgress with the
     * button text, nextButtonEnabled and hasProgress with the submit state).
     */
    private boolean onChangeUiModel(LoginStartUIModel UiModel, int fieldId) {
        // Id 0 is treated like a new model: bit 0x1 is in every UI-model mask, so all model-driven
        // views are redone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 247) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 366) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 562) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 696) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 680) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Other property ids return false, so no rebind is requested for them.
        return false;
    }

    private boolean onChangeLoginViewModelIdentification(MutableLiveData<String> LoginViewModelIdentification, int fieldId) {
        // Only id 0 marks bit 0x2; any other id returns false.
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
            // Copy and clear under the lock: bits set while the views update stay for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginStartUIModel uiModel = mUiModel;
        LoginViewModel loginViewModel = mLoginViewModel;
        LoginStartActionHandlerInterface actionHandler = mActionHandler;
        // These defaults reach the views when the model or handler is null: null text, no
        // progress, a disabled next button and no listeners. Visibility 0 equals View.VISIBLE, so
        // a null model shows the error text and the register button, while the QR button turns
        // GONE.
        String uiModelEmailErrorText = null;
        int uiModelEmailErrorTextVisibility = 0;
        boolean uiModelSubmitEnabled = false;
        int uiModelNextButtonTextRes = 0;
        boolean uiModelHasProgress = false;
        int uiModelRegisterButtonVisibility = 0;
        boolean uiModelQrButtonVisible = false;
        int uiModelQrButtonVisibleViewVISIBLEViewGONE = 0;
        MutableLiveData<String> loginViewModelIdentification = null;
        String loginViewModelIdentificationGetValue = null;
        View.OnClickListener actionHandlerNextClickListener = null;
        View.OnClickListener actionHandlerRegisterClickListener = null;
        View.OnClickListener actionHandlerQrClickListener = null;
        android.text.TextWatcher actionHandlerTextWatcher = null;
        TextView.OnEditorActionListener actionHandlerEditorActionListener = null;

        // 0x3f1 is the union of the five UI-model masks below (0x211, 0x261, 0x221, 0x281, 0x301),
        // so the model reads are skipped when none of their bits is set.
        if ((dirtyFlags & 0x3f1L) != 0) {
            if ((dirtyFlags & 0x211L) != 0) {
                if (uiModel != null) {
                    uiModelEmailErrorText = uiModel.getEmailErrorText();
                    uiModelEmailErrorTextVisibility = uiModel.getEmailErrorTextVisibility();
                }
            }
            if ((dirtyFlags & 0x261L) != 0) {
                if (uiModel != null) {
                    uiModelSubmitEnabled = uiModel.isSubmitEnabled();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (uiModel != null) {
                    uiModelNextButtonTextRes = uiModel.getNextButtonTextRes();
                    // Both come under mask 0x221, so the text resource and the loading state are
                    // always applied together.
                    uiModelHasProgress = uiModel.getHasProgress();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (uiModel != null) {
                    uiModelRegisterButtonVisibility = uiModel.getRegisterButtonVisibility();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (uiModel != null) {
                    uiModelQrButtonVisible = uiModel.getQrButtonVisible();
                }
                // The boolean becomes a visibility here, so false, including the null-model
                // default, hides the QR button.
                uiModelQrButtonVisibleViewVISIBLEViewGONE = uiModelQrButtonVisible ? View.VISIBLE : View.GONE;
            }
        }
        // Mask 0x204 is the handler bit or a full rebind; a null handler leaves all five listeners
        // null.
        if ((dirtyFlags & 0x204L) != 0) {
            if (actionHandler != null) {
                actionHandlerNextClickListener = actionHandler.getNextClickListener();
                actionHandlerRegisterClickListener = actionHandler.getRegisterClickListener();
                actionHandlerQrClickListener = actionHandler.getQrClickListener();
                actionHandlerTextWatcher = actionHandler.getTextWatcher();
                actionHandlerEditorActionListener = actionHandler.getEditorActionListener();
            }
        }
        // Mask 0x20a is the LiveData bit 0x2, the view-model bit 0x8 or a full rebind.
        if ((dirtyFlags & 0x20aL) != 0) {
            if (loginViewModel != null) {
                loginViewModelIdentification = loginViewModel.getIdentification();
            }
            // Emissions arrive as slot 1; LiveData is observed only once a lifecycle owner is set.
            updateLiveDataRegistration(1, loginViewModelIdentification);
            // A null view model or LiveData leaves the value null, which clears the field.
            if (loginViewModelIdentification != null) {
                loginViewModelIdentificationGetValue = loginViewModelIdentification.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20aL) != 0) {
            // Leaves the field untouched when the text is unchanged, so the value written back by
            // the inverse listener does not reset the cursor.
            TextViewBindingAdapter.setText(this.emailEditText, loginViewModelIdentificationGetValue);
        }
        // The inverse listener reads mLoginViewModel when called, so installing it once on a full
        // rebind is enough, even after the view model changes.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    emailEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // Runs on every handler change, passing the Databinder helpers the new watcher and
            // editor listener, or null when the handler is null.
            Databinder.addTextChangedListener(this.emailEditText, actionHandlerTextWatcher);
            Databinder.setOnEditorActionListener(this.emailEditText, actionHandlerEditorActionListener);
            this.nextButton.setOnClickListener(actionHandlerNextClickListener);
            this.qrButton.setOnClickListener(actionHandlerQrClickListener);
            this.registerButton.setOnClickListener(actionHandlerRegisterClickListener);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            TextViewBindingAdapter.setText(this.emailErrorText, uiModelEmailErrorText);
            // The model supplies a ready visibility value, which is applied as it is.
            this.emailErrorText.setVisibility(uiModelEmailErrorTextVisibility);
        }
        if ((dirtyFlags & 0x261L) != 0) {
            this.nextButton.setEnabled(uiModelSubmitEnabled);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            // Applies the text resource and loading state read under mask 0x221.
            Databinder.setTextRes(this.nextButton, uiModelNextButtonTextRes);
            Databinder.setLoading(this.nextButton, uiModelHasProgress);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.registerButton.setVisibility(uiModelRegisterButtonVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // Uses the visibility derived above from the model's boolean.
            this.qrButton.setVisibility(uiModelQrButtonVisibleViewVISIBLEViewGONE);
        }
    }
}
