/*
 * Keeps tvEmojis in step with an observable EmojisUIModel. setModel and field-change callbacks
 * only OR bits into mDirtyFlags under the instance lock and then ask for a rebind. executeBindings
 * later swaps the flags for zero under the same lock. If any of the three bits was set, it writes
 * the model's emojis, or null, into the view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.zennolin_emojis.EmojisUIModel;

/**
 * Bit 0: the model was replaced or changed as a whole; bit 1: its emojis changed; bit 2: full
 * rebind.
 */
public class LoginEmojiChainViewBindingImpl extends LoginEmojiChainViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1;

    public LoginEmojiChainViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LoginEmojiChainViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (MaterialTextView) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmojis.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (536 == variableId) {
            setModel((EmojisUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable EmojisUIModel model) {
        // Registers the new model in observable slot 0 and drops the listener on any previous
        // model. Later changes inside the model then reach onFieldChange with localFieldId 0,
        // without setModel being called again.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) return false;
        // Field id 0 sets bit 0, the same bit as replacing the model, and field id 255 sets bit 1.
        // Returning true reports that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == 255) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmojisUIModel model = mModel;
        // Mask 7 covers all three bits, so every kind of change rewrites the text. For example,
        // setModel leaves flags at 1, and 1 & 7 = 1 triggers setText. A null model writes null,
        // which empties the view.
        if ((dirtyFlags & 7L) != 0) {
            tvEmojis.setText(model != null ? model.getEmojis() : null);
        }
    }
}
