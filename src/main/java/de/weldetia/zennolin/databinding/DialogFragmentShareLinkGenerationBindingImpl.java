/*
 * Keeps the share-link dialog's widgets in sync with a ShareLinkGenerationDialog.UIModel in both
 * directions. Model changes reach onFieldChange, which ORs bits into mDirtyFlags. The rebind that
 * requestRebind schedules runs executeBindings, which takes and clears those bits under the lock
 * and updates only the views whose mask matches. User input goes the other way: typing in editText
 * triggers the inverse listener, which writes the password into the model, and clicks on the two
 * radio buttons reach _internalCallbackOnClick, which sets the model's password-protected flag.
 * Bit 0x10 is part of every mask, so the first pass after construction sets all values and
 * attaches the listeners.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogFragmentShareLinkGenerationBindingImpl extends DialogFragmentShareLinkGenerationBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id rather than by binding tag get fixed slots: tvVisibility goes
        // to 5 and rgNeedsPassword to 6. With the root at 0 and tagged views at 1 to 4, this fills
        // the seven slots requested in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tvVisibility, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.rgNeedsPassword, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of editText once executeBindings has attached the watcher. With
        // no model set, the typed text is dropped and stays only in the widget.
        @Override
        public void onChange() {
            // the text of editText is written back to uiModel.shareFileLinkPassword
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // uiModel
            de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel uiModel = mUiModel;
            // uiModel != null
            boolean uiModelJavaLangObjectNull = false;


            uiModelJavaLangObjectNull = (uiModel) != (null);
            if (uiModelJavaLangObjectNull) {


                uiModel.setShareFileLinkPassword(callbackArg_0);
            }
        }
    };
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x10 before
     * any binding runs.
     */
    private long mDirtyFlags = -1;

    public DialogFragmentShareLinkGenerationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The inflated tree is mapped into a seven-element array first, so the private constructor
        // can assign the final view fields from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogFragmentShareLinkGenerationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the model itself is observed, in slot 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags by which mapBindings located these views.
        this.editText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.shareEveryoneButton.setTag(null);
        this.sharePasswordButton.setTag(null);
        this.textInputLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 2);
        // Each listener carries an id that _internalCallbackOnClick switches on: 1 for
        // shareEveryoneButton and 2 for sharePasswordButton, as wired in executeBindings.
        mCallback1 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first pass sets the text, the checked states and the
        // visibility, and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 536 is the same id that setUiModel passes to notifyPropertyChanged. Any other id returns
        // false, telling the caller the variable does not belong to this layout.
        if (536 == variableId) {
            setUiModel((de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel UiModel) {
        // Moves the observer from the previous model to the new one as local field 0, so later
        // property changes of this model, and not the old one, reach onFieldChange.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            // Bit 0x1 is in every read mask, so replacing the model refreshes the password text,
            // both radio buttons and the layout visibility.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its uiModel variable changed.
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel UiModel, int fieldId) {
        // Field id 0 means the model reported that all its properties changed, so it is handled
        // like a newly set model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 769) {
            synchronized(this) {
                    // Sets 0x2 and 0x4. These match masks 0x13 and 0x15 in executeBindings, so
                    // both radio buttons and the input layout's visibility are rebound.
                    mDirtyFlags |= 0x6L;
            }
            return true;
        }
        else if (fieldId == 613) {
            synchronized(this) {
                    // 0x4 matches only mask 0x15, so only the input layout's visibility is reread.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 601) {
            synchronized(this) {
                    // 0x8 matches only mask 0x19, so only the password text in editText is
                    // rewritten.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Returning false for an unknown field id tells the base class that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting together under the lock means a change that arrives while
            // views are being updated sets fresh bits and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when no model is set: a null password text,
        // shareEveryoneButton checked, the password button unchecked, and visibility 0, which is
        // View.VISIBLE.
        boolean uiModelSharePasswordProtected = false;
        java.lang.String uiModelShareFileLinkPassword = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxUiModelSharePasswordProtected = false;
        int uiModelShareFileVisibility = 0;
        de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel uiModel = mUiModel;

        // 0x1f covers all five bits, so the reads are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x19L) != 0) {
                        if (uiModel != null) {
                            // read uiModel.shareFileLinkPassword
                            uiModelShareFileLinkPassword = uiModel.getShareFileLinkPassword();
                        }
                }
                // Example: if sharePasswordProtected is true, the password button gets true and
                // shareEveryoneButton gets the negation, false, so the two buttons always show
                // opposite states.
                if ((dirtyFlags & 0x13L) != 0) {

                    if (uiModel != null) {
                        // read uiModel.sharePasswordProtected
                        uiModelSharePasswordProtected = uiModel.getSharePasswordProtected();
                    }
                    // read !uiModel.sharePasswordProtected
                    androidxDatabindingViewDataBindingSafeUnboxUiModelSharePasswordProtected = (!uiModelSharePasswordProtected);
                }
                if ((dirtyFlags & 0x15L) != 0) {


                    if (uiModel != null) {
                        // read uiModel.shareFileVisibility
                        uiModelShareFileVisibility = uiModel.getShareFileVisibility();
                    }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, uiModelShareFileLinkPassword);
        }
        // Only the full-refresh bit attaches the text watcher and the click listeners, so they are
        // set once per invalidateAll and not on every property change.
        if ((dirtyFlags & 0x10L) != 0) {

            // The last argument hooks up the inverse listener, so text edits flow back into the
            // model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, null, null,
            null, editTextandroidTextAttrChanged);
            this.shareEveryoneButton.setOnClickListener(mCallback1);
            this.sharePasswordButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.shareEveryoneButton, androidxDatabindingViewDataBindingSafeUnboxUiModelSharePasswordProtected);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sharePasswordButton, uiModelSharePasswordProtected);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The model value goes straight to setVisibility, so it must be one of View's
            // visibility constants.
            this.textInputLayout.setVisibility(uiModelShareFileVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor. Any other id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // uiModel != null
                boolean uiModelJavaLangObjectNull = false;
                // uiModel
                de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel uiModel = mUiModel;


                uiModelJavaLangObjectNull = (uiModel) != (null);
                if (uiModelJavaLangObjectNull) {


                    // Choosing "everyone" clears the flag. The buttons follow only when the model
                    // reports that change back through onFieldChange.
                    uiModel.setSharePasswordProtected(false);
                }
                break;
            }
            case 2: {
                // uiModel != null
                boolean uiModelJavaLangObjectNull = false;
                // uiModel
                de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel uiModel = mUiModel;


                uiModelJavaLangObjectNull = (uiModel) != (null);
                if (uiModelJavaLangObjectNull) {


                    // The password option sets the flag, the mirror of case 1.
                    uiModel.setSharePasswordProtected(true);
                }
                break;
            }
        }
    }
}
