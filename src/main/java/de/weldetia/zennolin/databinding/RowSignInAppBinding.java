/*
 * Declares the binding for a sign-in app row, exposing a row layout, a square logo image and name
 * and username text views from the row_sign_in_app layout. A bindable CredentialsServiceLoginData
 * holds the row's data, and its setter is supplied by a subclass. Static factories inflate or bind
 * that layout through ViewDataBinding and default to DataBindingUtil's default component when none
 * is given.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData;

public abstract class RowSignInAppBinding extends ViewDataBinding {
    /**
     * Holds the bound credentials model, written by the subclass setter and returned by
     * getCredentials; null until set.
     */
    @Bindable
    protected CredentialsServiceLoginData credentials;
    @NonNull
    public final ConstraintLayout rowLayout;
    @NonNull
    public final SquareImageView logoView;
    @NonNull
    public final MaterialTextView nameView;
    @NonNull
    public final MaterialTextView usernameView;

    /**
     * The four views arrive in the order row, logo, name, username and are assigned to the
     * matching fields.
     */
    protected RowSignInAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clRow, SquareImageView ivLogo, MaterialTextView tvName,
            MaterialTextView tvUsername) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowLayout = clRow;
        this.logoView = ivLogo;
        this.nameView = tvName;
        this.usernameView = tvUsername;
    }

    public abstract void setCredentials(@Nullable CredentialsServiceLoginData credentials);

    @Nullable
    public CredentialsServiceLoginData getCredentials() {
        return credentials;
    }

    @NonNull
    public static RowSignInAppBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflated row has no parent and is not attached; the caller places the returned root.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSignInAppBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_sign_in_app, null, false, component);
    }

    public static RowSignInAppBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSignInAppBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes view is the root of an inflated row_sign_in_app layout.
        return (RowSignInAppBinding) ViewDataBinding.bind(component, view, R.layout.row_sign_in_app);
    }

    @NonNull
    public static RowSignInAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the row to root; false uses root only for layout parameters.
        return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSignInAppBinding inflateWithRoot(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_sign_in_app, root, attachToRoot, component);
    }
}
