/*
 * Abstract binding for the row_header_contact layout. It exposes the header's views as public
 * final fields and holds two bindable variables, a ContactActionHandler and a
 * ContactDetailsUIModel.ContactHeader. It also provides static inflate and bind factories. A
 * subclass hands the views in through the protected constructor, implements both setters and
 * refreshes the views from the variables. The overloads without a component delegate to the
 * deprecated ones with DataBindingUtil's default component, and those end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.row_header_contact.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;
import de.weldetia.zennolin.customs.views.OverflowLayout;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class RowHeaderContactBinding extends ViewDataBinding {

    @NonNull
    public final ImageView badgeOnline;
    @NonNull
    public final ImageView badgeVerified;
    /**
     * Here the field name and constructor parameter name differ: btnShowMore is stored in
     * showMoreButton. Likewise tvProfileName is stored in profileName.
     */
    @NonNull
    public final de.zennolin.messenger.core.ui.components.SCLabeledIconButton showMoreButton;
    @NonNull
    public final OverflowLayout containerActions;
    @NonNull
    public final View containerStatus;
    @NonNull
    public final View containerVerify;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final UserProfileImageView ivProfile;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressBar;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowStatus;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowVerify;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView profileName;

    /**
     * Only stores the views it receives, each assigned exactly once. The public fields therefore
     * keep referring to the same views for the binding's lifetime, while their contents change
     * through binding. _localFieldCount goes to ViewDataBinding and sets how many observable slots
     * the subclass can register.
     */
    protected RowHeaderContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView badgeOnline, ImageView badgeVerified,
                                      de.zennolin.messenger.core.ui.components.SCLabeledIconButton btnShowMore, OverflowLayout containerActions,
                                      View containerStatus, View containerVerify, FrameLayout contentContainer,
                                      UserProfileImageView ivProfile,
                                      com.google.android.material.progressindicator.CircularProgressIndicator progressBar,
                                      de.zennolin.messenger.core.ui.row.SCRowIcon rowStatus,
                                      de.zennolin.messenger.core.ui.row.SCRowIcon rowVerify,
                                      com.google.android.material.textview.MaterialTextView tvProfileName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeOnline = badgeOnline;
        this.badgeVerified = badgeVerified;
        this.showMoreButton = btnShowMore;
        this.containerActions = containerActions;
        this.containerStatus = containerStatus;
        this.containerVerify = containerVerify;
        this.contentContainer = contentContainer;
        this.ivProfile = ivProfile;
        this.progressBar = progressBar;
        this.rowStatus = rowStatus;
        this.rowVerify = rowVerify;
        this.profileName = tvProfileName;
    }

    @Bindable
    protected ContactActionHandler actionHandler;

    public abstract void setActionHandler(@Nullable ContactActionHandler actionHandler);

    @Nullable
    public ContactActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * Same pattern as actionHandler. The subclass writes it in setContactHeader and
     * getContactHeader reads it back, with null until a header is set.
     */
    @Bindable
    protected ContactDetailsUIModel.ContactHeader contactHeader;

    public abstract void setContactHeader(@Nullable ContactDetailsUIModel.ContactHeader contactHeader);

    @Nullable
    public ContactDetailsUIModel.ContactHeader getContactHeader() {
        return contactHeader;
    }

    /**
     * Uses the default component and no parent, so the returned root is not attached to any view
     * group.
     */
    @NonNull
    public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // parent and attachToParent go unchanged to inflateInternal, and the result is cast to
        // this type.
        return (RowHeaderContactBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_header_contact, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static RowHeaderContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowHeaderContactBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_header_contact, null, false, component);
    }

    /**
     * Binds a view already inflated from row_header_contact instead of inflating a new one.
     */
    public static RowHeaderContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowHeaderContactBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowHeaderContactBinding) ViewDataBinding.bind(component, view, R.layout.row_header_contact);
    }

}
