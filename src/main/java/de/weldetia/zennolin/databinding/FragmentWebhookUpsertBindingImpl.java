/*
 * Binds a webhook view model to the upsert layout in both directions. Its StateFlow of
 * UpsertWebhookState drives the enabled state of the button, the text of the name input and a
 * character counter. Typing, the button and the keyboard action call back into the view model
 * through three callback objects that all route to this class. dirtyFlags records what changed:
 * bit 0x1 means the flow emitted, 0x2 means the view model was replaced, and 0x4 means a full
 * invalidation. Each executeBindings pass takes and clears those bits under the instance lock,
 * then refreshes only the views those bits cover.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.generated.callback.Function0;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.generated.callback.OnTextChanged;

public class FragmentWebhookUpsertBindingImpl extends FragmentWebhookUpsertBinding implements OnTextChanged.Listener, Function0.Listener, OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that carry no binding expression to slots 4 to 9 of the bindings array. Slots
        // 0 to 3 are the root, nameInput, charCountView and fab, which are located by their
        // binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_begin, 4);
        sViewsWithIds.put(R.id.guideline_end, 5);
        sViewsWithIds.put(R.id.guideline_top, 6);
        sViewsWithIds.put(R.id.guideline_bottom, 7);
        sViewsWithIds.put(R.id.container_name, 8);
        sViewsWithIds.put(R.id.til_name, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged nameTextWatcher;
    @Nullable
    private final kotlin.jvm.functions.Function0 clearCallback;
    @Nullable
    private final android.view.View.OnClickListener fabClickListener;

    /**
     * Bits 0x1, 0x2 and 0x4 as described above. Every access happens inside synchronized(this).
     */
    private long dirtyFlags = -1;
    public FragmentWebhookUpsertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the total slot count: the root plus nine views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentWebhookUpsertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the uiState flow. Each cast index must match the
        // slot assignment in sViewsWithIds and in the layout tags.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        // Clears the tags used to find these views during mapping once the views are captured.
        this.fab.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameInput.setTag(null);
        this.charCountView.setTag(null);
        setRootTag(root);
        // The numbers 1, 2 and 3 are passed as callbackArg_0 to the _internalCallback methods.
        // Those methods ignore the argument because there is one callback of each kind.
        nameTextWatcher = new OnTextChanged(this, 1);
        clearCallback = new Function0(this, 2);
        fabClickListener = new OnClickListener(this, 3);

        // Requests the first full pass, which installs the listeners and the max length under bit
        // 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits. That loses nothing, because 0x4 falls inside both
                // masks that executeBindings checks.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 923 is accepted and routed to setViewModel. Any other id returns false
        // so the caller knows it was not applied.
        if (923 == variableId) {
            setViewModel((de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks only 0x2, so the next pass recomputes state-driven views but does not
            // reinstall the listeners.
            dirtyFlags |= 0x2L;
        }
        // Uses the same id 923 that setVariable accepts.
        notifyPropertyChanged(923);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUiStateChanged((kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.chat.webhooks.ui.upsert.UpsertWebhookState>) object, fieldId);
        }
        return false;
    }
    private boolean onUiStateChanged(kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.chat.webhooks.ui.upsert.UpsertWebhookState> UiState, int fieldId) {
        // Only fieldId 0 sets 0x1 and asks for a rebind. Any other field id is ignored and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean uiStateGetValueCanSubmit = false;
        java.lang.String uiStateNameValue = null;
        int uiStateNameValueLength = 0;
        java.lang.String charCountViewResourcesGetStringCharCountViewResourcesGetStringR0StringValueOfMaxShortUiStateNameValueLength50 = null;
        de.zennolin.messenger.chat.webhooks.ui.upsert.UpsertWebhookState uiStateValue = null;
        de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel viewModel = mViewModel;
        kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.chat.webhooks.ui.upsert.UpsertWebhookState> uiState = null;

        synchronized(this) {
            // Snapshot and clear under the lock. A change that arrives during the pass sets fresh
            // bits and gets its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bits 0x1, 0x2 and 0x4 all lead here. With a null view model or a null state, the locals
        // keep their defaults: canSubmit false, name null, length 0.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.uiState
                    uiState = viewModel.getState();
                }
                // Re-points local field 0 to the current flow on every pass. A replaced view
                // model's flow is therefore swapped in, and a null flow is passed through as null.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);


                if (uiState != null) {
                    // read viewModel.uiState.getValue()
                    uiStateValue = uiState.getValue();
                }


                if (uiStateValue != null) {
                    // read uiStateValue.getCanSubmit()
                    uiStateGetValueCanSubmit = uiStateValue.canSubmit();
                    // read uiStateValue.getNameValue()
                    uiStateNameValue = uiStateValue.getName();
                }
                // read uiStateNameValue.length()
                if (uiStateNameValue != null) {
                    uiStateNameValueLength = uiStateNameValue.length();
                }


                // read charCountView.getResources().getString(R.string.value_of_max_short, uiStateNameValue.length(), 50)
                charCountViewResourcesGetStringCharCountViewResourcesGetStringR0StringValueOfMaxShortUiStateNameValueLength50 = charCountView.getResources().getString(R.string.value_of_max_short, uiStateNameValueLength, 50);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.fab.setEnabled(uiStateGetValueCanSubmit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, uiStateNameValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.charCountView, charCountViewResourcesGetStringCharCountViewResourcesGetStringR0StringValueOfMaxShortUiStateNameValueLength50);
        }
        // Bit 0x4 is set only by invalidateAll. Listeners, max length and the IME handler are
        // installed on the first pass and after each full invalidation, never on an ordinary state
        // change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.fab.setOnClickListener(this.fabClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(nameInput, 50);
            // The keyboard action handler invokes clearCallback, which reaches
            // _internalCallbackInvoke and calls saveWebhook.
            de.zennolin.messenger.databinding.DataBinder.bindImeActionHandler(this.nameInput, clearCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(nameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, nameTextWatcher, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View viewModelParam) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.saveWebhook();
        }
    }
    @Override
    public final kotlin.Unit _internalCallbackInvoke(int callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.saveWebhook();
        }
        return null;
    }
    @Override
    public final void _internalCallbackOnTextChanged(int callbackArg_0, java.lang.CharSequence viewModelParam, int viewModelParam1, int viewModelParam2, int viewModelParam3) {
        // viewModelParam != null
        boolean viewModelParamJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel viewModel = mViewModel;
        // viewModelParam.toString()
        java.lang.String viewModelParamToString = null;



        viewModelParamJavaLangObjectNull = (viewModelParam) != (null);
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            if (viewModelParamJavaLangObjectNull) {
                // read viewModelParam.toString()
                viewModelParamToString = viewModelParam.toString();


                viewModel.setName(viewModelParamToString);
            }
        }
    }
}
