/*
 * Binds one contact-detail attribute to a row view. The attribute's display value becomes the row
 * icon's description, and the name of its attribute room becomes the title. A setter call or an
 * observed change of the attribute ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those flags under the object's lock and pushes the values
 * into the views. The constructor runs invalidateAll, so the first pass binds even before any
 * attribute is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;
import de.weldetia.zennolin.users.db.UserAttribute_Room;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

public class RowUserAttributeBindingImpl extends RowUserAttributeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public RowUserAttributeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views carry binding tags in this layout, so mapBindings returns a two-element array:
        // index 0 is the content container and index 1 is the row icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RowUserAttributeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (SCRowIcon) bindings[1]
            );
        // The binding tags are cleared once the views have been found, so they don't stay on the
        // views as ordinary tags; setRootTag then attaches this binding to the root view.
        this.contentContainer.setTag(null);
        this.rowStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything, and it falls inside the 0x3 mask that
                // executeBindings tests.
                mDirtyFlags = 0x2L;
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
        if (536 == variableId) {
            setUserAttribute((ContactDetailsUIModel.UserAttribute) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserAttribute(@Nullable ContactDetailsUIModel.UserAttribute UserAttribute) {
        // Registering the attribute at local field 0 means its later property notifications arrive
        // through onFieldChange.
        updateRegistration(0, UserAttribute);
        this.userAttribute = UserAttribute;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserAttribute((ContactDetailsUIModel.UserAttribute) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserAttribute(ContactDetailsUIModel.UserAttribute UserAttribute, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            // Only a whole-object notification marks the row dirty; any single property id returns
            // false, so no rebind is requested.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a change that lands while the
            // views are being set marks a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String userAttributeDisplayValue = null;
        ContactDetailsUIModel.UserAttribute userAttribute = this.userAttribute;
        UserAttribute_Room userAttributeAttributeRoom = null;
        java.lang.String userAttributeAttributeRoomName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null attribute both strings stay null, and null is what the row icon
                // receives for both title and description.
                if (userAttribute != null) {
                    // read userAttribute.displayValue
                    userAttributeDisplayValue = userAttribute.getDisplayValue();
                    // read userAttribute.attributeRoom
                    userAttributeAttributeRoom = userAttribute.getAttributeRoom();
                }

                if (userAttributeAttributeRoom != null) {
                    // read userAttribute.attributeRoom.name
                    userAttributeAttributeRoomName = userAttributeAttributeRoom.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.rowStatus.setDescription(userAttributeDisplayValue);
            this.rowStatus.setTitle(userAttributeAttributeRoomName);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
