/*
 * Declares the views of the row_dnd layout, a row with a switch and day and time texts, together
 * with its bindable DoNotDisturbUIModel. It also provides the inflate and bind entry points.
 * RowDndBindingImpl supplies the concrete setModel and maps the views; a binding holds one model
 * at a time.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;

public abstract class RowDndBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final SwitchMaterial rowSwitch;

    @NonNull
    public final MaterialTextView tvDays;

    @NonNull
    public final MaterialTextView tvTime;

    /**
     * Assigned only through setModel; RowDndBindingImpl reads it when binding the views and when
     * the switch writes its state back.
     */
    @Bindable
    protected DoNotDisturbAdapter.DoNotDisturbUIModel mModel;

    /**
     * Stores the views found by the subclass; the count of observed fields goes to
     * ViewDataBinding.
     */
    protected RowDndBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rowLayout, SwitchMaterial rowSwitch, MaterialTextView tvDays, MaterialTextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowLayout = rowLayout;
        this.rowSwitch = rowSwitch;
        this.tvDays = tvDays;
        this.tvTime = tvTime;
    }

    public abstract void setModel(@Nullable DoNotDisturbAdapter.DoNotDisturbUIModel model);

    @Nullable
    public DoNotDisturbAdapter.DoNotDisturbUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static RowDndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates row_dnd; the overloads with fewer parameters forward to this one or to the
     * two-argument bind, so these are the only places that name the layout id.
     */
    @NonNull
    @Deprecated
    public static RowDndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowDndBinding>inflateInternal(inflater, R.layout.row_dnd, root, attachToRoot, component);
    }

    public static RowDndBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowDndBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowDndBinding) bind(component, view, R.layout.row_dnd);
    }
}
