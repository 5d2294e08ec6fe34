/*
 * Declares the view handles and bindable state for the row_user_two_actions layout, plus factories
 * that inflate it or bind an existing view. The handles cover a profile image, online and
 * verification badges, an icon, title and description text, two buttons and the row container. A
 * caller creates the binding, then sets a UserAdapterModel for content and a UserActionHandler for
 * clicks. The concrete subclass implements both setters so that each change schedules a refresh.
 * Every inflate overload ends in inflateInternal with R.layout.row_user_two_actions, and bind
 * casts the binding found or created for a view.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;

public abstract class RowUserTwoActionsBinding extends ViewDataBinding {
    @NonNull
    public final BadgeView badgeOnline;

    @NonNull
    public final ImageView badgeVerified;

    @NonNull
    public final MaterialButton btnPrimary;

    @NonNull
    public final MaterialButton btnSecondary;

    @NonNull
    public final SingleLineTextView description;

    /**
     * Receives only the model's selected state; no image is bound to it.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final UserProfileImageView profileImage;

    /**
     * Root container of the row. The subclass gives it the item click listener and the selected
     * state.
     */
    @NonNull
    public final ConstraintLayout rlItem;

    @NonNull
    public final SingleLineTextView title;

    /**
     * Set through the subclass's setModel, which also registers the model for property-change
     * notifications.
     */
    @Bindable
    protected UserAdapterModel model;

    /**
     * The subclass's click callbacks read this field when a click happens, so a handler set after
     * binding still receives clicks.
     */
    @Bindable
    protected UserActionHandler actionHandler;

    /**
     * Views arrive already located in the inflated hierarchy. _localFieldCount is the number of
     * observable slots the subclass watches.
     */
    protected RowUserTwoActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BadgeView badgeOnline, ImageView badgeVerified, MaterialButton btnPrimary,
        MaterialButton btnSecondary, SingleLineTextView description, ImageView icon,
        UserProfileImageView profileImage, ConstraintLayout rlItem, SingleLineTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeOnline = badgeOnline;
        this.badgeVerified = badgeVerified;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.description = description;
        this.icon = icon;
        this.profileImage = profileImage;
        this.rlItem = rlItem;
        this.title = title;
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
    public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates an unattached row, with no parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root; with false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The single inflation path: every inflate overload ends in inflateInternal with this
        // layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_user_two_actions, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent means the row's root gets no layout parameters from a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_user_two_actions, null, false, component);
    }

    public static RowUserTwoActionsBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from row_user_two_actions instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowUserTwoActionsBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for view using the row_user_two_actions layout id, and
        // casts it to this type.
        return (RowUserTwoActionsBinding)ViewDataBinding.bind(component, view, R.layout.row_user_two_actions);
    }
}
