/*
 * Hands the views of map_info_window to MapInfoWindowBinding and does no other binding work.
 * mapBindings fills four slots, the root plus the three views listed by id, and the constructor
 * passes them in the order the base class expects. The layout has no variables, so setVariable and
 * onFieldChange reject everything, and executeBindings only clears the flag that invalidateAll
 * set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.UserProfileImageView;

public class MapInfoWindowBindingImpl extends MapInfoWindowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide the indexes read in the constructor: root 0, avatar 1, name 2,
        // date 3.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.avatar, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.name, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.date, 3);
    }

    private long mDirtyFlags = -1L;

    public MapInfoWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MapInfoWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not read in parameter order: date comes from slot 3 and name from slot 2,
        // matching the id map above.
        super(bindingComponent, root, 0
                , (UserProfileImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
