/*
 * Binds a dialog layout (a root ScrollView holding a ConstraintLayout, a TextView and an included
 * emoji-chain layout) to an EmojisUIModel. setModel, or a change reported by the model or by the
 * included binding, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits and refreshes only the parts they touch: the model's error visibility goes to
 * the TextView, and the model itself goes to the included binding, which is then made to run its
 * own pending bindings.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class EmojiChainDialogBindingImpl extends EmojiChainDialogBinding {
    
    /**
     * Slot table for mapBindings has four slots; the included login_emoji_chain_view layout sits
     * inside slot 1 (the ConstraintLayout), and its binding is stored in slot 3.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, new String[]{"login_emoji_chain_view"}, new int[]{3},
                new int[]{de.weldetia.zennolin.R.layout.login_emoji_chain_view});
        sViewsWithIds = null;
    }
    
    /**
     * Bit 0x1 means the model was replaced or changed as a whole, 0x2 the included binding
     * changed, 0x4 model field 213 changed, and 0x8 a full invalidation. All bits start set, so
     * the binding reads as pending until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    
    @NonNull
    private final android.widget.ScrollView mboundView0;
    
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    
    public EmojiChainDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull
    View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    private EmojiChainDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // Local field count 2: slot 0 observes the model and slot 1 the included binding, the same
        // ids onFieldChange dispatches on.
        super(bindingComponent, root, 2,
                (android.widget.TextView) bindings[2],
                (de.weldetia.zennolin.databinding.LoginEmojiChainViewBinding) bindings[3]
        );
        this.textView.setTag(null);
        setContainedBinding(this.emojiChainView);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included binding also counts, even when this binding's own flags
        // are clear.
        if (emojiChainView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void setModel(@Nullable de.zennolin.messenger.zennolin_emojis.EmojisUIModel model) {
        // Moves the slot-0 observer from the old model to this one, so later property changes
        // reach onChangeModel.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // Invalidates the included binding too, so a full rebind also refreshes its views.
        emojiChainView.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 536, the one setModel announces, is accepted; any other id returns false and
        // changes nothing.
        if (536 == variableId) {
            setModel((de.zennolin.messenger.zennolin_emojis.EmojisUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner key) {
        super.setLifecycleOwner(key);
        emojiChainView.setLifecycleOwner(key);
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((de.zennolin.messenger.zennolin_emojis.EmojisUIModel) object, fieldId);
            case 1:
                return onChangeEmojiChainView((de.weldetia.zennolin.databinding.LoginEmojiChainViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.zennolin.messenger.zennolin_emojis.EmojisUIModel Model, int fieldId) {
        // Id 0 means the whole model changed. Id 213 sets only 0x4, which refreshes the TextView
        // but not the included binding. Any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 213) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmojiChainView(de.weldetia.zennolin.databinding.LoginEmojiChainViewBinding EmojiChainView, int fieldId) {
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
        // Copy and reset happen under the lock, so changes arriving during this pass set fresh
        // bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zennolin.messenger.zennolin_emojis.EmojisUIModel model = mModel;
        int modelErrorTextVis = 0;
        
        // Mask 0xd is 0x1, 0x4 and 0x8. Example: field 213 leaves flags 0x4, and 0x4 & 0xd is
        // non-zero, so visibility is read and applied. Since 0x4 & 0x9 is zero, the included
        // binding keeps its model. With a null model the value passed stays 0.
        if ((dirtyFlags & 0xdL) != 0) {
            
                    if (model != null) {
                        // read model.errorTextVis
                        modelErrorTextVis = model.getErrorTextVis();
                    }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setVisibility(this.textView, modelErrorTextVis);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.emojiChainView.setModel(model);
        }
        // Runs whatever the flags are, so changes flagged only by 0x2 still get applied inside the
        // included binding.
        androidx.databinding.ViewDataBinding.executeBindingsOn(emojiChainView);
    }
}
