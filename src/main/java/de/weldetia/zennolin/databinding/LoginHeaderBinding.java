/*
 * Gives typed access to the title and subtitle views of login_header and holds the
 * LoginHeaderUIModel they show. The concrete setModel stores the model in mModel and schedules a
 * rebind, which resolves the title resource and the subtitle text into the two views. getModel
 * returns the last model set, or null before one is set. inflate creates a new tree for the
 * layout, and bind attaches to an existing root.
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

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

/**
 * Represents the bindings of the {@code login_header.xml}: the title and the description of a
 * login or registration page, bound to a {@link LoginHeaderUIModel}.
 */
public abstract class LoginHeaderBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView tvTitle;

    @NonNull
    public final MaterialTextView tvSubtitle;

    @Bindable
    protected LoginHeaderUIModel mModel;

    /**
     * Both view fields are final and are filled once from the slots the concrete constructor
     * passes in.
     */
    protected LoginHeaderBinding(Object bindingComponent, View root, int localFieldCount,
                                 MaterialTextView tvTitle, MaterialTextView tvSubtitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
    }

    public abstract void setModel(@Nullable LoginHeaderUIModel model);

    @Nullable
    public LoginHeaderUIModel getModel() {
        return mModel;
    }

    @NonNull
    public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.login_header, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoginHeaderBinding bind(@NonNull View view) {
        return (LoginHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.login_header);
    }
}
