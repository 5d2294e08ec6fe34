/*
 * Declares the typed view references and the two bindable variables of the profile header row,
 * plus the factory methods that inflate or bind its layout. A subclass such as
 * RowHeaderProfileBindingImpl fills the view fields through the protected constructor and
 * implements both setters. The getters only return what those setters stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RowHeaderProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView badgeOnline;
    @NonNull
    public final android.view.View containerStatus;
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton profileFab;
    @NonNull
    public final de.weldetia.zennolin.customs.views.UserProfileImageView profileImage;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator profileProgress;
    @NonNull
    public final de.zennolin.messenger.core.ui.row.SCRowIcon rowStatus;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView profileName;
     @Bindable
     protected de.weldetia.zennolin.contacts.details.model.ContactActionHandler actionHandler;
    @Bindable
    protected de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader profileHeader;

  /**
   * Parameter names differ from the field names: fbProfile, ivProfile, progressBarProfileImage and
   * tvProfileName are stored as profileFab, profileImage, profileProgress and profileName.
   * _localFieldCount is the number of observable fields the subclass registers.
   */
  protected RowHeaderProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView badgeOnline
        , android.view.View containerStatus
        , android.widget.FrameLayout contentContainer
        , com.google.android.material.floatingactionbutton.FloatingActionButton fbProfile
        , de.weldetia.zennolin.customs.views.UserProfileImageView ivProfile
        , com.google.android.material.progressindicator.CircularProgressIndicator progressBarProfileImage
        , de.zennolin.messenger.core.ui.row.SCRowIcon rowStatus
        , com.google.android.material.textview.MaterialTextView tvProfileName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeOnline = badgeOnline;
        this.containerStatus = containerStatus;
        this.contentContainer = contentContainer;
        this.profileFab = fbProfile;
        this.profileImage = ivProfile;
        this.profileProgress = progressBarProfileImage;
        this.rowStatus = rowStatus;
        this.profileName = tvProfileName;
    }
    public abstract void setActionHandler(@Nullable de.weldetia.zennolin.contacts.details.model.ContactActionHandler ActionHandler);
    @Nullable
    public de.weldetia.zennolin.contacts.details.model.ContactActionHandler getActionHandler() {
        return actionHandler;
    }
    /**
     * The setter is named setHeader, while the getter and field use profileHeader. In
     * RowHeaderProfileBindingImpl, setVariable routes variable id 536 here.
     */
    public abstract void setHeader(@Nullable de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader ProfileHeader);
    @Nullable
    public de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ProfileHeader getProfileHeader() {
        return profileHeader;
    }
    @NonNull
    public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil. With attachToRoot false, a given
        // root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The root-taking overloads end here, inflating the row_header_profile layout; the cast
        // relies on that layout producing this binding type.
        return (RowHeaderProfileBinding)inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_header_profile, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static RowHeaderProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root view has no layout parameters until it is added
        // to one.
        return (RowHeaderProfileBinding)inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_header_profile, null, false, bindingComponent);
    }
    public static RowHeaderProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowHeaderProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view; the cast holds only for a view built from the
        // row_header_profile layout.
        return (RowHeaderProfileBinding)bind(bindingComponent, view, de.weldetia.zennolin.R.layout.row_header_profile);
    }
}
