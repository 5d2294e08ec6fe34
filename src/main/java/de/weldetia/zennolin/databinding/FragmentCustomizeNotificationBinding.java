/*
 * Gives typed access to the fragment_customize_notification layout: inflate creates the views
 * together with a binding, bind attaches a binding to views inflated elsewhere, and both return
 * the concrete subclass that the data binding library registers for this layout id. The sound list
 * is the only view the binding exposes.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public abstract class FragmentCustomizeNotificationBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView soundList;

    protected FragmentCustomizeNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView soundList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.soundList = soundList;
    }

    @NonNull
    public static FragmentCustomizeNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. When root is given, it supplies layout parameters
        // for the new view even if attachToRoot is false.
        return ViewDataBinding.<FragmentCustomizeNotificationBinding>inflateInternal(inflater, R.layout.fragment_customize_notification, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCustomizeNotificationBinding bind(@NonNull View view) {
        return (FragmentCustomizeNotificationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_customize_notification);
    }
}
