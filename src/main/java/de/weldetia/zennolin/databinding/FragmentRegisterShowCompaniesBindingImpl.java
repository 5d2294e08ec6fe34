/*
 * Keeps the companies registration screen in step with a companies UI model, a header model and an
 * action handler. Setters and property callbacks set bits in dirtyFlags and request a rebind;
 * executeBindings then clears the mask under the lock and updates only the views whose bits are
 * set. The model drives the confirm button's enabled state, text and loading look, and the
 * show-more button's visibility. The handler supplies the three click listeners, and the included
 * header binding receives the header model, the lifecycle owner and invalidation along with this
 * binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentRegisterShowCompaniesBindingImpl extends FragmentRegisterShowCompaniesBinding  {

    /**
     * One include: the root view at slot 0 contains login_header, whose binding goes into slot 4.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 to 3 are the buttons, 4 is the header, and 5 to 7 are
        // views located only by resource id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {4}, new int[] {de.weldetia.zennolin.R.layout.login_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_begin, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_end, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recyclerView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills the eight slots from the view tree.
     */
    public FragmentRegisterShowCompaniesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterShowCompaniesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: companiesModel (0), headerModel (1) and the header binding
        // (2). Slot 1 is the show-more button and slot 2 the confirm button, which is a different
        // order from the constructor parameters.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (de.weldetia.zennolin.databinding.LoginHeaderBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        this.confirmButton.setTag(null);
        this.loginInsteadButton.setTag(null);
        this.showMoreButton.setTag(null);
        // Makes header a child binding, so that executeBindingsOn at the end of executeBindings
        // runs its updates.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of dirtyFlags with the all-bindings bit 0x400, so the
        // first pass applies every value.
        invalidateAll();
    }

    /**
     * Bit 0x400 is in every mask of executeBindings, so the next pass rewrites every view; the
     * header is invalidated separately because its state lives in its own binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x400L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding's mask is non-zero or the header still has work left.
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
     * Shares the lifecycle owner with the header binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 536, 372 and 15 go to the three setters; any other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (536 == variableId) {
                setCompaniesModel((de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel) variable);
        }
        else if (372 == variableId) {
                setHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        }
        else if (15 == variableId) {
                setActionHandler((de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompaniesModel(@Nullable de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel Model) {
        // Registration under local id 0 lets the model's property notifications reach
        // onChangeCompaniesModel. Bit 0x1 is in all four model masks, so every model-driven view
        // is refreshed.
        updateRegistration(0, Model);
        this.companiesModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    @Override
    public void setHeaderModel(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel HeaderModel) {
        updateRegistration(1, HeaderModel);
        this.headerModel = HeaderModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(372);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler ActionHandler) {
        // The handler is not observed; only bit 0x8 is set, which reapplies all three click
        // listeners.
        this.actionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Dispatches by local field id; ids other than 0 to 2 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCompaniesModel((de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel) object, fieldId);
            case 1 :
                return onChangeHeaderModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
            case 2 :
                return onChangeHeaderBinding((de.weldetia.zennolin.databinding.LoginHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Maps model property ids to view bits: 779 and 784 set 0x10 (show-more visibility), 160 and
     * 159 set 0x20 (confirm enabled), 161 sets 0x40 (button text), and 366 sets 0xe0, refreshing
     * enabled state, text and loading together. No id sets 0x80 alone, so loading updates only
     * through 366, a new model or full invalidation. fieldId 0 sets the same bit as
     * setCompaniesModel.
     */
    private boolean onChangeCompaniesModel(de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 779) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 784) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 366) {
            synchronized(this) {
                dirtyFlags |= 0xe0L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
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
     * The mask is snapshotted and cleared under the lock, so changes during the pass are kept for
     * the next one. With a null model the defaults are still applied: the confirm button is
     * disabled, its text resource is 0, loading is false, and show-more visibility is 0, which
     * equals View.VISIBLE.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel model = this.companiesModel;
        de.weldetia.zennolin.start.login.models.LoginHeaderUIModel headerModel = this.headerModel;
        de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler actionHandler = this.actionHandler;
        int modelConfirmButtonTextRes = 0;
        int modelShowMoreVisibility = 0;
        boolean modelLoading = false;
        boolean modelConfirmEnabled = false;
        View.OnClickListener actionHandlerConfirmAction = null;
        View.OnClickListener actionHandlerLoginInsteadAction = null;
        View.OnClickListener actionHandlerShowMoreAction = null;

        // 0x7f1 joins bit 0x1, the property bits 0x10 to 0x200 and 0x400; each inner test picks
        // one property's subset, for example 0x411 for show-more visibility.
        if ((dirtyFlags & 0x7f1L) != 0) {
            if ((dirtyFlags & 0x441L) != 0) {
                if (model != null) {
                    // read model.confirmButtonTextRes
                    modelConfirmButtonTextRes = model.getConfirmButtonText();
                }
            }
            if ((dirtyFlags & 0x411L) != 0) {
                if (model != null) {
                    // read model.showMoreVisibility
                    modelShowMoreVisibility = model.getShowAllVisibility();
                }
            }
            if ((dirtyFlags & 0x481L) != 0) {
                if (model != null) {
                    // read model.loading
                    modelLoading = model.getHasProgress();
                }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                if (model != null) {
                    // read model.confirmEnabled
                    modelConfirmEnabled = model.getConfirmButtonClickable();
                }
            }
        }
        // All three listeners are read together; a null handler leaves them null, and
        // setOnClickListener(null) then removes the buttons' listeners.
        if ((dirtyFlags & 0x408L) != 0) {
            if (actionHandler != null) {
                actionHandlerShowMoreAction = actionHandler.getOnShowAllClick();
                actionHandlerConfirmAction = actionHandler.getOnConfirmClick();
                actionHandlerLoginInsteadAction = actionHandler.getOnLoginClick();
            }
        }

        // Write phase: each view update runs only when its own mask matches the snapshot.
        if ((dirtyFlags & 0x421L) != 0) {
                this.confirmButton.setEnabled(modelConfirmEnabled);
        }
        if ((dirtyFlags & 0x408L) != 0) {
                this.confirmButton.setOnClickListener(actionHandlerConfirmAction);
                this.loginInsteadButton.setOnClickListener(actionHandlerLoginInsteadAction);
                this.showMoreButton.setOnClickListener(actionHandlerShowMoreAction);
        }
        if ((dirtyFlags & 0x441L) != 0) {
                de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.confirmButton, modelConfirmButtonTextRes);
        }
        if ((dirtyFlags & 0x481L) != 0) {
                de.weldetia.zennolin.customs.databinding.Databinder.setLoading(this.confirmButton, modelLoading);
        }
        if ((dirtyFlags & 0x411L) != 0) {
                // The int is passed straight through, so the model has to supply one of
                // View.VISIBLE, INVISIBLE or GONE.
                this.showMoreButton.setVisibility(modelShowMoreVisibility);
        }
        // Only a new header model or full invalidation passes the model on to the header binding.
        if ((dirtyFlags & 0x402L) != 0) {
                this.header.setModel(headerModel);
        }
        // The header applies its own pending changes after receiving the model above.
        executeBindingsOn(this.header);
    }
        // dirty flag
        private  long dirtyFlags = 0xffffffffffffffffL;


    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): headerModel
        flag 2 (0x4L): header
        flag 3 (0x8L): actionHandler
        flag 4 (0x10L): model.showMoreVisibility
        flag 5 (0x20L): model.confirmEnabled
        flag 6 (0x40L): model.confirmButtonTextRes
        flag 7 (0x80L): model.loading
        flag 8 (0x100L): model.companies
        flag 9 (0x200L): model.adapter
        flag 10 (0x400L): all bindings
    flag mapping end*/
}
