/*
 * Declares the views of fragment_cloud_file_info and its single bindable variable, a file UI
 * model, and leaves the work of pushing that model into the views to a subclass. inflate and bind
 * pass the layout id to ViewDataBinding and return the typed binding. The subclass constructor
 * hands each found view to this constructor, which keeps it in a final field.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.cloud.model.FileUIModel;

public abstract class FragmentCloudFileInfoBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLinkInfo;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final LinearLayout layoutLocalInfo;

    @NonNull
    public final LinearLayout layoutOffline;

    @NonNull
    public final TextView tvDateLabel;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvFileType;

    @NonNull
    public final TextView tvLinkState;

    @NonNull
    public final TextView tvOffline;

    @NonNull
    public final TextView tvUploaded;

    /**
     * Read by the subclass's executeBindings; it is null until setUiModel is called.
     */
    @Bindable
    protected FileUIModel mUiModel;

    /**
     * _localFieldCount counts the observables the subclass watches, 1 for the model; the view
     * arguments must keep this order.
     */
    protected FragmentCloudFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnLinkInfo, Button btnSave, ImageView ivOffline, LinearLayout layoutLocalInfo,
            LinearLayout layoutOffline, TextView tvDateLabel, TextView tvFileName, TextView tvFileSize,
            TextView tvFileType, TextView tvLinkState, TextView tvOffline, TextView tvUploaded) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLinkInfo = btnLinkInfo;
        this.btnSave = btnSave;
        this.ivOffline = ivOffline;
        this.layoutLocalInfo = layoutLocalInfo;
        this.layoutOffline = layoutOffline;
        this.tvDateLabel = tvDateLabel;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
        this.tvFileType = tvFileType;
        this.tvLinkState = tvLinkState;
        this.tvOffline = tvOffline;
        this.tvUploaded = tvUploaded;
    }

    /**
     * Implementations register the model for property changes and schedule a rebind.
     */
    public abstract void setUiModel(@Nullable FileUIModel uiModel);

    @Nullable
    public FileUIModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentCloudFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCloudFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot act as they do in LayoutInflater.inflate.
        return ViewDataBinding.<FragmentCloudFileInfoBinding>inflateInternal(inflater, R.layout.fragment_cloud_file_info, root, attachToRoot, component);
    }

    public static FragmentCloudFileInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCloudFileInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already inflated view of this layout.
        return (FragmentCloudFileInfoBinding) bind(component, view, R.layout.fragment_cloud_file_info);
    }
}
