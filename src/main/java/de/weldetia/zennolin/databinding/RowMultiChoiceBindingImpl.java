package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.ChoiceItem;
import de.zennolin.messenger.core.ui.components.selection.selection_recycler.ThreeLineChoiceItem;

/**
 * Binds a ChoiceItem to a check box row. The description line is filled and shown only when the
 * item is a ThreeLineChoiceItem. Dirty bits: 0x1 means a three-line field changed, 0x2 means the
 * item was replaced, 0x4 means a full rebind, and 0x8 and 0x10 are set only inside executeBindings.
 */
public class RowMultiChoiceBindingImpl extends RowMultiChoiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Reports pending work while any dirty bit is set; executeBindings clears them all.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private final ConstraintLayout rootContainer;
    /**
     * Pushes the check box state back into the item. With no item set, the toggle is not stored
     * anywhere.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = checkBox.isChecked();
            ChoiceItem item = choiceItem;
            if (item != null) {
                item.setChecked(checked);
            }
        }
    };
    /**
     * Starts with every bit set; the constructor replaces this with 0x4 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    public RowMultiChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * bindings holds the root layout at 0, the check box at 1 and the description at 2. A local
     * field count of 1 matches the single slot handled in onFieldChange.
     */
    private RowMultiChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatCheckBox) bindings[1]
            , (MaterialTextView) bindings[2]
        );
        this.checkBox.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone is enough, because every mask in executeBindings includes it
            // and it also installs the check listener.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable 536 is accepted; any other id returns false and changes nothing.
        if (536 == variableId) {
            setChoiceItem((ChoiceItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChoiceItem(@Nullable ChoiceItem choiceItem) {
        this.choiceItem = choiceItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onThreeLineChoiceItemFieldChanged((ThreeLineChoiceItem) object, fieldId);
        }
        return false;
    }
    private boolean onThreeLineChoiceItemFieldChanged(ThreeLineChoiceItem threeLineChoiceItem, int fieldId) {
        // Only field id 0 of the observed three-line item triggers a refresh. It sets 0x1, which
        // updates the description but not the name or checked state.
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
        // Bits are read and cleared under the lock, so changes arriving during this pass set fresh
        // bits for the next pass instead of being lost.
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        CharSequence choiceItemGetName = null;
        boolean choiceItemGetChecked = false;

        boolean isThreeLine = false;
        ThreeLineChoiceItem threeLineChoiceItem = null;
        ChoiceItem choiceItem = this.choiceItem;
        CharSequence choiceItemGetDescription = null;

        if ((dirtyFlagsLocal & 0x7L) != 0) {

                isThreeLine = choiceItem instanceof ThreeLineChoiceItem;

                // 0x10: item is a three line item, 0x8: it is not
                if ((dirtyFlagsLocal & 0x7L) != 0) {
                    if(isThreeLine) {
                            dirtyFlagsLocal |= 0x10L;
                    }
                    else {
                            dirtyFlagsLocal |= 0x8L;
                    }
                }

            if((dirtyFlagsLocal & 0x6L) != 0) {
                if (choiceItem != null) {
                    // read choiceItem.name
                    choiceItemGetName = choiceItem.getName();
                    // read choiceItem.checked
                    choiceItemGetChecked = choiceItem.isChecked();
                }
            }
        }
        if ((dirtyFlagsLocal & 0x10L) != 0) {

                if (choiceItem != null) {
                    // 0x10 is set only when the item is a ThreeLineChoiceItem, so this cast cannot
                    // fail.
                    threeLineChoiceItem = (ThreeLineChoiceItem) choiceItem;
                }
                updateRegistration(0, threeLineChoiceItem);
                if(threeLineChoiceItem != null) {
                    // read choiceItem.description
                    choiceItemGetDescription = threeLineChoiceItem.getDescription();
                }
        }
        if ((dirtyFlagsLocal & 0x7L) != 0) {

                // Items that are not three-line always end with a null description.
                choiceItemGetDescription = (isThreeLine) ? choiceItemGetDescription : null;
        }
        if ((dirtyFlagsLocal & 0x6L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, choiceItemGetChecked);
            TextViewBindingAdapter.setText(this.checkBox, choiceItemGetName);
            // Visibility follows the item type and changes only when the item is replaced or fully
            // rebound.
            Databinder.setVisible(this.descriptionView, isThreeLine);
        }
        if ((dirtyFlagsLocal & 0x4L) != 0) {

            // Installed only on a full rebind (0x4); ordinary item changes keep the same listener.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
        }
        if ((dirtyFlagsLocal & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.descriptionView, choiceItemGetDescription);
        }
    }
}
