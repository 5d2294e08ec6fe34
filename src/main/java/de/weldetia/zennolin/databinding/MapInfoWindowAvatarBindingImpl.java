/*
 * Writes a UserMapLocationUIModel's name and date into the two text views of
 * map_info_window_avatar. setModel records the model, sets bit 0x1 under the instance lock and
 * schedules a rebind. executeBindings takes and clears the flags and copies both values in when
 * 0x1 or 0x2 is set. The model is never registered for observation, so changes inside the same
 * model object reach the views only after setModel or invalidateAll is called again.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel;

/** Dirty bits: 0x1 model, 0x2 all. */
public class MapInfoWindowAvatarBindingImpl extends MapInfoWindowAvatarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    private long mDirtyFlags = -1L;

    public MapInfoWindowAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MapInfoWindowAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding has no observable slots. The root LinearLayout serves as the container
        // field, and the two text views, which have no ids, are kept in private fields.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // setVariable with BR.model acts like setModel. A value of any other type fails the cast
        // with a ClassCastException.
        if (de.weldetia.zennolin.BR.model == variableId) {
            setModel((UserMapLocationUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable UserMapLocationUIModel Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserMapLocationUIModel model = mModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // Mask 0x3 covers both bits, so a new model (0x1) and invalidateAll (0x2) both rewrite
            // name and date. A null model writes null to both views.
            TextViewBindingAdapter.setText(this.mboundView1, model != null ? model.getName() : null);
            TextViewBindingAdapter.setText(this.mboundView2, model != null ? model.getDate() : null);
        }
    }
}
