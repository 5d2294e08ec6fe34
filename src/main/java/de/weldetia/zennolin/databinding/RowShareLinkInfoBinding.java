/*
 * Declares the binding for a share-link info row: a header text view and an info text view from
 * the row_share_link_info layout, plus two bindable strings, header and content, whose setters a
 * subclass supplies. The static factories all pass the same layout id to ViewDataBinding. Here the
 * overload taking a parent is named inflateWithRoot, and the one that also takes a component is
 * named inflateWithRootAndComponent.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class RowShareLinkInfoBinding extends ViewDataBinding {
    /**
     * Text destined for the info view; null until setContent is called.
     */
    @Bindable
    protected String content;
    /**
     * Text destined for the header view; null until setHeader is called.
     */
    @Bindable
    protected String header;
    @NonNull
    public final TextView headerView;
    @NonNull
    public final TextView infoView;

    /**
     * The two text views are passed in the order header, then info, and stored unchanged.
     */
    protected RowShareLinkInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvHeader, TextView tvInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = tvHeader;
        this.infoView = tvInfo;
    }

    public abstract void setContent(@Nullable String content);

    @Nullable
    public String getContent() {
        return content;
    }

    public abstract void setHeader(@Nullable String header);

    @Nullable
    public String getHeader() {
        return header;
    }

    @NonNull
    public static RowShareLinkInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowShareLinkInfoBinding inflateWithRoot(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component; attachToRoot true adds the row to
        // root.
        return inflateWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowShareLinkInfoBinding inflateWithRootAndComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The root argument may be null, as in inflateWithComponent, which passes null with
        // attachToRoot false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_share_link_info, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RowShareLinkInfoBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_share_link_info, null, false, component);
    }

    public static RowShareLinkInfoBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowShareLinkInfoBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes view is the root of an inflated row_share_link_info layout.
        return (RowShareLinkInfoBinding) ViewDataBinding.bind(component, view, R.layout.row_share_link_info);
    }
}
