/*
 * Binds one progress-list row, driving an icon view and a text view from a ProgressRowUIModel. A
 * new model or a change event from it sets bits in dirtyFlags, and requestRebind makes the
 * framework call executeBindings. executeBindings takes and clears the flags, calls only the
 * getters whose bits are set, and writes the results into the views. Bit 0x1 covers the whole
 * model, bits 0x2 (progress), 0x4 (icon), 0x8 (text), 0x10 (textColor) and 0x20 (success) cover
 * single fields, and 0x40 marks a full invalidation.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.custom.ProgressListView;

public class RowProgressListBindingImpl extends RowProgressListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    // each bit marks one bound property as changed since the last binding pass
    private long dirtyFlags = -1L;

    public RowProgressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 3 views into an array: the root at index 0, the icon
        // at 1 and the text at 2, which the private constructor casts in that order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowProgressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves a single observable slot, index 0, which setModel fills through
        // updateRegistration(0, ...) and onFieldChange handles as case 0.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.iconView.setTag("done");
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Sets bit 0x40, which every mask in executeBindings includes, so the first pass writes
        // all views even before any model is set; with a null model they get 0 and null.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a flag set on another thread is seen; any
        // set bit means a pass is still due.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(@Nullable ProgressListView.ProgressListAdapter.ProgressRowUIModel Model) {
        // Moves observation slot 0 from the old model to the new one, so property events from the
        // current model reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new model re-reads all
            // getters and rewrites all views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any pending bits are replaced by 0x40, which alone already
            // selects every update.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; returning false for anything else tells the framework no rebind is
        // needed.
        switch (localFieldId) {
            case 0:
                return onModelFieldChanged((ProgressListView.ProgressListAdapter.ProgressRowUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelFieldChanged(ProgressListView.ProgressListAdapter.ProgressRowUIModel Model, int fieldId) {
        // A fieldId of 0 is treated like a new model, so bit 0x1 makes every getter run again.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 382) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 384) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 838) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 858) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 229) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means that a change arriving while views are being
        // written sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults reach the views only when the model is null, because each view is written
        // only under the same mask that triggered its read.
        int textColorInt = 0;
        int modelProgress = 0;
        int iconInt = 0;
        CharSequence textString = null;
        ProgressListView.ProgressListAdapter.ProgressRowUIModel model = this.model;

        // 0x7f is the union of all seven bits, 0x1 through 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x49 is 0x40 | 0x8 | 0x1: full invalidation, a text change or a new model.
            if ((dirtyFlags & 0x49L) != 0) {
                if (model != null) {
                    // read text
                    textString = model.getText();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (model != null) {
                    // read textColor
                    textColorInt = model.getTextColor();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (model != null) {
                    // read icon
                    iconInt = model.getIcon();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (model != null) {
                    // read progress
                    modelProgress = model.getProgress();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (model != null) {
                    // read success
                    model.getSuccess();
                }
            }
        }
        // Progress and icon both target iconView. Example: flags 0x2 pass 0x2 & 0x43 but give 0
        // for 0x2 & 0x45, so the image resource is left alone.
        if ((dirtyFlags & 0x43L) != 0) {
            Databinder.setProgress(this.iconView, modelProgress);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            Databinder.bindImageResource(this.iconView, iconInt);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.textView, textString);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            Databinder.setTextColor(this.textView, textColorInt);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 536, the same id setModel notifies, is accepted; false tells the caller this
        // layout has no such variable.
        if (536 == variableId) {
            setModel((ProgressListView.ProgressListAdapter.ProgressRowUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
