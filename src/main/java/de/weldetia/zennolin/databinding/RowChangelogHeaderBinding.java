package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.changelog.model.ChangelogItemModel;

/**
 * Binding shared by the changelog header layouts. changelogItem drives the content text and the
 * visibility of content and header image.
 */
public abstract class RowChangelogHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView content;
    /**
     * This is null whenever the layout has no header image, so check it before use.
     */
    @Nullable
    public final ImageView headerImage;
    @Bindable
    protected ChangelogItemModel changelogItem;

    /**
     * The argument order is image then text, the reverse of the field declarations.
     */
    protected RowChangelogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivHeaderImage, TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerImage = ivHeaderImage;
        this.content = tvContent;
    }

    @NonNull
    public static RowChangelogHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowChangelogHeaderBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowChangelogHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_changelog_header, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RowChangelogHeaderBinding inflateUnattached(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowChangelogHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_changelog_header, null, false, component);
    }

    public static RowChangelogHeaderBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowChangelogHeaderBinding inflateSimple(@NonNull LayoutInflater inflater) {
        return inflateUnattached(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowChangelogHeaderBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (RowChangelogHeaderBinding) ViewDataBinding.bind(component, view, R.layout.row_changelog_header);
    }

    /**
     * Every implementation tolerates null and then binds empty text with default visibility.
     */
    public abstract void setChangelogItem(@Nullable ChangelogItemModel changelogItem);

    @Nullable
    public ChangelogItemModel getChangelogItem() {
        return this.changelogItem;
    }
}
