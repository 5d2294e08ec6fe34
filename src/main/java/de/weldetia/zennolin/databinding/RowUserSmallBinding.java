/*
 * Declares the typed view handles and bindable state for the row_user_small layout, plus static
 * factories that inflate that layout or attach to an existing one. A caller gets an instance
 * through inflate or bind, then sets a UserAdapterModel and a UserActionHandler. The concrete
 * subclass implements both setters and pushes model values into the four view fields. The getters
 * return the protected fields that the subclass setters write.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;

public abstract class RowUserSmallBinding extends ViewDataBinding {
    @NonNull
    public final BadgeView badgeOnline;

    @NonNull
    public final ImageView badgeVerified;

    @NonNull
    public final MaterialTextView name;

    @NonNull
    public final UserProfileImageView profileImage;

    /**
     * Assigned by the subclass's setModel, which also marks the row dirty and schedules a rebind;
     * writing the field directly would not refresh any view.
     */
    @Bindable
    protected UserAdapterModel model;

    @Bindable
    protected UserActionHandler actionHandler;

    /**
     * _localFieldCount is the number of observable slots the subclass watches. The view arguments
     * are children already located in the inflated row_user_small hierarchy.
     */
    protected RowUserSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BadgeView badgeOnline, ImageView badgeVerified, MaterialTextView name,
        UserProfileImageView profileImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeOnline = badgeOnline;
        this.badgeVerified = badgeVerified;
        this.name = name;
        this.profileImage = profileImage;
    }

    public abstract void setModel(@Nullable UserAdapterModel model);

    @Nullable
    public UserAdapterModel getModel() {
        return model;
    }

    public abstract void setActionHandler(@Nullable UserActionHandler actionHandler);

    @Nullable
    public UserActionHandler getActionHandler() {
        return actionHandler;
    }

    @NonNull
    public static RowUserSmallBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component overload with the process-wide default component, so the row
        // is inflated with no parent and is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowUserSmallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // LayoutInflater semantics apply: with attachToRoot true the row is added to root; with
        // false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowUserSmallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here, in inflateInternal with R.layout.row_user_small, which
        // returns the binding typed to this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_user_small, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RowUserSmallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_user_small, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from row_user_small instead of inflating a new one.
     */
    public static RowUserSmallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowUserSmallBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for view using the row_user_small layout id, and casts the
        // result to this type.
        return (RowUserSmallBinding)ViewDataBinding.bind(component, view, R.layout.row_user_small);
    }
}
