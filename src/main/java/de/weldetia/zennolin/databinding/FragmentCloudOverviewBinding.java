/*
 * Holds the two views of the cloud folder layout as final fields. The binding is made either by
 * inflating that layout or by attaching to a view already inflated from it. Both factories use the
 * default binding component from DataBindingUtil.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Represents the bindings of {@code fragment_cloud_overview.xml}: the list of a cloud folder and the
 * text shown while it is empty.
 */
public abstract class FragmentCloudOverviewBinding extends ViewDataBinding {

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The subclass passes the views it found in the inflated layout. Each field is assigned once
     * here and never changes afterwards.
     */
    protected FragmentCloudOverviewBinding(Object bindingComponent, View root, int localFieldCount,
            TextView emptyView, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentCloudOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_cloud_overview,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCloudOverviewBinding bind(@NonNull View view) {
        return (FragmentCloudOverviewBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_cloud_overview);
    }
}
