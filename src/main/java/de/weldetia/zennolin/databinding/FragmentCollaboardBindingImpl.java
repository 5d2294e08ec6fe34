/*
 * Binds the collaboard form to its view model and fragment through dirty bits. The setters and
 * invalidateAll set bits under the object's lock and request a rebind. executeBindings later takes
 * and clears the bits together and reapplies only the groups whose bits are set. The text fields
 * get watchers that pass each change to the view model, and the submit button gets the fragment's
 * click handler and label.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;

/**
 * Binds the collaboard form: typing in the name and link fields goes to the view model, the
 * button submits through the fragment and is labelled with its action.
 */
public class FragmentCollaboardBindingImpl extends FragmentCollaboardBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.collaboard_name_input_layout, 4);
        sViewsWithIds.put(R.id.collaboard_link_input_layout, 5);
    }

    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x4, which
     * still selects both groups in executeBindings.
     */
    private long mDirtyFlags = -1;

    public FragmentCollaboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped. Slots 1 to 3 (the two text fields and the button) are not in
        // sViewsWithIds, so mapBindings fills them from the layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentCollaboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // Clears the binding tags mapBindings read to find these views. From here on the views are
        // reached through the fields.
        this.collaboardNameTextInputEditText.setTag(null);
        this.collaboardLinkTextInputEditText.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means a full pass; 0x1 a new view model, 0x2 a new fragment.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (de.weldetia.zennolin.BR.viewModel == variableId) {
            setViewModel((de.zennolin.messenger.chat.collaboard.ui.add.CollaboardViewModel) variable);
        }
        else if (de.weldetia.zennolin.BR.fragment == variableId) {
            setFragment((de.zennolin.messenger.chat.collaboard.ui.add.CollaboardFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.zennolin.messenger.chat.collaboard.ui.add.CollaboardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x1 is added, so the next pass rebuilds the text watchers and leaves the
            // button alone, because 0x1 & 0x6 is 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable de.zennolin.messenger.chat.collaboard.ui.add.CollaboardFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared together under the lock. A setter running during this
        // pass therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final de.zennolin.messenger.chat.collaboard.ui.add.CollaboardViewModel viewModel = mViewModel;
        final de.zennolin.messenger.chat.collaboard.ui.add.CollaboardFragment fragment = mFragment;

        // 0x5 covers a new view model or a full pass. Each watcher captures the view model read at
        // the start of the pass. When that is null, null is passed as the listener, so typing
        // reaches no model.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.collaboardNameTextInputEditText, null,
                    viewModel == null ? null : (s, start, before, count) -> viewModel.setName(s), null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.collaboardLinkTextInputEditText, null,
                    viewModel == null ? null : (s, start, before, count) -> viewModel.setUrl(s), null, null);
        }
        // 0x6 covers a new fragment or a full pass. A null fragment removes the click listener,
        // but the label is only set for a non-null fragment, so the previous label remains.
        if ((dirtyFlags & 0x6L) != 0) {
            this.submitButton.setOnClickListener(fragment == null ? null : fragment::onFabClicked);
            if (fragment != null) this.submitButton.setText(fragment.getFabTooltip());
        }
    }
}
