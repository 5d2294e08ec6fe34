/*
 * Keeps the password-check screen's views in step with four bound values: a UI model, a header
 * model, an action handler and a registration view model. Setters and change callbacks only set
 * bits in the shared dirtyFlags mask and request a rebind. Later, executeBindings takes and clears
 * that mask under the object's lock and updates just the views whose bits are set. The password
 * field is two-way: executeBindings observes the view model's password LiveData and writes it into
 * the field, while inverseBindingListener copies typed text back into that LiveData. The included
 * header binding is invalidated, given the lifecycle owner and executed together with this one.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class FragmentRegisterPasswordCheckBindingImpl extends FragmentRegisterPasswordCheckBinding  {

    /**
     * Describes the single include: the root view at slot 0 contains login_header, whose binding
     * is placed in slot 6 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all: 0 to 5 are the root and the tagged views, 6 is the header include,
        // and 7 and 8 are the guidelines.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {6}, new int[] {de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = new android.util.SparseIntArray();
        // The guidelines are located by resource id rather than by binding tag, and land in slots
        // 7 and 8.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_begin, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_end, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView2 is the password text field (slot 2). It receives the password text, the
     * editor-action and text-watcher listeners, and the inverse binding listener.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;

    /**
     * mapBindings fills the nine-slot array from the inflated view tree before the private
     * constructor casts the entries.
     */
    public FragmentRegisterPasswordCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterPasswordCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields: model (0), headerModel (1), header (2) and
        // regViewModel.password (3), matching the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (de.weldetia.zennolin.databinding.LoginHeaderBinding) bindings[6]
            , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.confirmButton.setTag(null);
        this.loginInsteadButton.setTag(null);
        this.showMoreButton.setTag(null);
        // Registers the header binding as a child of this one; its own updates run through
        // executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.passwordInputLayout.setTag(null);
        setRootTag(root);
        // Must come last: it replaces the all-ones start value of dirtyFlags with the all-bindings
        // bit, so the first pass applies every value.
        invalidateAll();
    }

    /**
     * Resets the mask to bit 11 (0x800), which every mask in executeBindings contains, so the next
     * pass rewrites all views, including the one-time text-watcher setup. The header is
     * invalidated separately because its state lives in its own binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x800L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's mask is non-zero or the header still has pending
     * bindings; the header check runs outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the same owner to the header so both bindings share one lifecycle; the password
     * LiveData is observed through this owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a variable id to its typed setter and returns false for any other id, so the caller
     * knows this layout has no such variable. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (536 == variableId) {
                setModel((de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel) variable);
        }
        else if (372 == variableId) {
                setHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        }
        else if (15 == variableId) {
                setActionHandler((de.weldetia.zennolin.start.registration.check.password.IRegistrationPasswordCheckActionHandler) variable);
        }
        else if (694 == variableId) {
                setViewModel((de.weldetia.zennolin.start.registration.models.RegistrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel Model) {
        // Registration under local id 0 lets the model's property notifications reach
        // onFieldChange. Bit 0x1 is part of every model mask, so all model-derived views are
        // refreshed.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setHeaderModel(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel HeaderModel) {
        // headerModel is observed under local id 1; bit 0x2 only triggers header.setModel.
        updateRegistration(1, HeaderModel);
        this.headerModel = HeaderModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(372);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.start.registration.check.password.IRegistrationPasswordCheckActionHandler ActionHandler) {
        // The handler is not observed: its getters are re-read only when bit 0x10 or the
        // all-bindings bit is set, and bit 0x10 reapplies all five listeners.
        this.actionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable de.weldetia.zennolin.start.registration.models.RegistrationViewModel RegViewModel) {
        // Only bit 0x20 is set here. The password LiveData is fetched and registered in
        // executeBindings, because the 0x828 mask includes 0x20.
        this.regViewModel = RegViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(694);
        super.requestRebind();
    }

    /**
     * Dispatches change notifications by local field id: 0 model, 1 headerModel, 2 header binding,
     * 3 password LiveData. Ids outside 0 to 3 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel) object, fieldId);
            case 1 :
                return onChangeHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
            case 2 :
                return onChangeHeaderBinding((de.weldetia.zennolin.databinding.LoginHeaderBinding) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a model property id into the dirty bits of the views that depend on it. For
     * example, 563 sets 0x80, which matches only the 0x881 mask, so only confirmButton.setEnabled
     * reruns. 366 sets 0x380 and reruns enabled state, button text and loading, and 607 sets 0xc0
     * for input-layout text and enabled state. fieldId 0 sets the same bit as setModel.
     */
    private boolean onChangeModel(de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 607) {
            synchronized(this) {
                dirtyFlags |= 0xc0L;
            }
            return true;
        }
        else if (fieldId == 563) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 366) {
            synchronized(this) {
                dirtyFlags |= 0x380L;
            }
            return true;
        }
        else if (fieldId == 562) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 564) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderModel(de.weldetia.zennolin.start.login.models.LoginHeaderUIModel HeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderBinding(de.weldetia.zennolin.databinding.LoginHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when the observed password LiveData changes; bit 0x8 falls in the 0x828 mask, so the
     * field text is refreshed from the new value.
     */
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> RegViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the mask under the lock, so a change arriving during the pass sets
     * fresh bits for the next pass instead of being lost. Values are read first and then applied,
     * each guarded by its own mask. When model or actionHandler is null, the defaults (0, false,
     * null) are still written to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied to locals so that every step of this pass works with the same four
        // values even if a setter runs meanwhile.
        de.weldetia.zennolin.start.registration.check.password.RegistrationPasswordCheckUIModel model = this.model;
        de.weldetia.zennolin.start.login.models.LoginHeaderUIModel headerModel = this.headerModel;
        de.weldetia.zennolin.start.registration.check.password.IRegistrationPasswordCheckActionHandler actionHandler = this.actionHandler;
        de.weldetia.zennolin.start.registration.models.RegistrationViewModel viewModel = this.regViewModel;
        int modelConfirmButtonTextRes = 0;
        boolean modelConfirmEnabled = false;
        boolean modelLoading = false;
        java.lang.String modelInputLayoutText = null;
        java.lang.String viewModelPasswordGet = null;
        android.widget.TextView.OnEditorActionListener actionHandlerImeActionListener = null;
        android.text.TextWatcher actionHandlerTextWatcher = null;
        View.OnClickListener actionHandlerConfirmAction = null;
        View.OnClickListener actionHandlerLoginInsteadAction = null;
        View.OnClickListener actionHandlerShowMoreAction = null;

        // 0xfc1 joins bit 0x1, the property bits 0x40 to 0x400 and the all-bindings bit 0x800;
        // each inner test repeats the subset for one property.
        if ((dirtyFlags & 0xfc1L) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                if (model != null) {
                    // read model.state; the value is not bound to a view
                    model.getState();
                }
            }
            // 0x901 means the model was swapped (0x1), confirmButtonTextRes changed (0x100) or
            // everything was invalidated (0x800).
            if ((dirtyFlags & 0x901L) != 0) {
                if (model != null) {
                    // read model.confirmButtonTextRes
                    modelConfirmButtonTextRes = model.getConfirmButtonTextRes();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (model != null) {
                    // read model.confirmEnabled
                    modelConfirmEnabled = model.isConfirmEnabled();
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (model != null) {
                    // read model.inputLayoutText
                    modelInputLayoutText = model.getInputLayoutText();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (model != null) {
                    // read model.loading
                    modelLoading = model.isLoading();
                }
            }
        }
        // All five listeners are read together; with a null handler they all stay null, and the
        // three click listeners are set to null below.
        if ((dirtyFlags & 0x810L) != 0) {
            if (actionHandler != null) {
                actionHandlerTextWatcher = actionHandler.getTextWatcher();
                actionHandlerLoginInsteadAction = actionHandler.getLoginInsteadAction();
                actionHandlerConfirmAction = actionHandler.getConfirmAction();
                actionHandlerShowMoreAction = actionHandler.getShowMoreAction();
                actionHandlerImeActionListener = actionHandler.getImeActionListener();
            }
        }
        // 0x828 covers a new view model (0x20), a change of the password LiveData (0x8) and full
        // invalidation. Registering under local id 3 on every such pass makes the observation
        // follow the current view model's LiveData.
        if ((dirtyFlags & 0x828L) != 0) {
            androidx.lifecycle.LiveData<java.lang.String> viewModelPassword = null;
            if (viewModel != null) {
                // read regViewModel.password
                viewModelPassword = viewModel.getPassword();
            }
            updateLiveDataRegistration(3, viewModelPassword);
            if (viewModelPassword != null) {
                // read regViewModel.password.getValue()
                viewModelPasswordGet = viewModelPassword.getValue();
            }
        }

        // Write phase: each view is touched only when one of its source bits is set, using the
        // values gathered above.
        if ((dirtyFlags & 0x881L) != 0) {
                this.confirmButton.setEnabled(modelConfirmEnabled);
        }
        if ((dirtyFlags & 0x810L) != 0) {
                this.confirmButton.setOnClickListener(actionHandlerConfirmAction);
                this.loginInsteadButton.setOnClickListener(actionHandlerLoginInsteadAction);
                this.showMoreButton.setOnClickListener(actionHandlerShowMoreAction);
                de.weldetia.zennolin.customs.databinding.Databinder.setOnEditorActionListener(this.mboundView2, actionHandlerImeActionListener);
                de.weldetia.zennolin.customs.databinding.Databinder.addTextChangedListener(this.mboundView2, actionHandlerTextWatcher);
        }
        if ((dirtyFlags & 0x901L) != 0) {
                de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.confirmButton, modelConfirmButtonTextRes);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
                de.weldetia.zennolin.customs.databinding.Databinder.setLoading(this.confirmButton, modelLoading);
        }
        if ((dirtyFlags & 0x802L) != 0) {
                this.header.setModel(headerModel);
        }
        // The library's setText leaves the field alone when the text is unchanged, which keeps the
        // inverse listener's write-back from looping.
        if ((dirtyFlags & 0x828L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelPasswordGet);
        }
        // Runs only on full invalidation: it attaches inverseBindingListener as the
        // after-text-changed callback, with no before or on-changed callbacks.
        if ((dirtyFlags & 0x800L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseBindingListener);
        }
        if ((dirtyFlags & 0x841L) != 0) {
                de.weldetia.zennolin.customs.databinding.Databinder.setInputLayoutText(this.passwordInputLayout, modelInputLayoutText);
        }
        // Lets the header binding apply its own pending changes after this pass has handed it the
        // header model.
        executeBindingsOn(this.header);
    }
        // writes the text of the password field back to regViewModel.password
        private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
            // Reads regViewModel at call time rather than the snapshot from executeBindings, and
            // writes the field text into its password LiveData. Nothing is written when the view
            // model or its password is null. setValue needs the main thread, which is where view
            // text-change callbacks run.
            @Override
            public void onChange() {
                java.lang.String mboundView2Text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.password != null
                boolean viewModelPasswordJavaLangObjectNull = false;
                de.weldetia.zennolin.start.registration.models.RegistrationViewModel viewModel = regViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = viewModel.getPassword();

                    viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                    if (viewModelPasswordJavaLangObjectNull) {
                        viewModelPassword.setValue(((java.lang.String) (mboundView2Text)));
                    }
                }
            }
        };
        // dirty flag
        private  long dirtyFlags = 0xffffffffffffffffL;


    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): headerModel
        flag 2 (0x4L): header
        flag 3 (0x8L): regViewModel.password
        flag 4 (0x10L): actionHandler
        flag 5 (0x20L): regViewModel
        flag 6 (0x40L): model.inputLayoutText
        flag 7 (0x80L): model.confirmEnabled
        flag 8 (0x100L): model.confirmButtonTextRes
        flag 9 (0x200L): model.loading
        flag 10 (0x400L): model.state
        flag 11 (0x800L): all bindings
    flag mapping end*/
}
