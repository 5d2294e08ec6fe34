/*
 * Gives typed access to the CircularProgressIndicator of the progress_bar layout. Each inflate and
 * bind overload substitutes DataBindingUtil.getDefaultComponent() when no component is given. Each
 * one then ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.progress_bar, casting the result to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public abstract class ProgressBarBinding extends ViewDataBinding {

    @NonNull
    public final CircularProgressIndicator progressBar;

    /**
     * _localFieldCount is the number of observed objects; ProgressBarBindingImpl passes 0.
     */
    protected ProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.progressindicator.CircularProgressIndicator progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                             @Nullable Object bindingComponent) {
        // root supplies the parent for the inflated view, and attachToRoot decides whether the
        // view is added to it.
        return (ProgressBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.progress_bar, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the view comes back unattached.
        return (ProgressBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.progress_bar, null, false, bindingComponent);
    }

    public static ProgressBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgressBarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view that already exists instead of inflating a new one.
        return (ProgressBarBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.progress_bar);
    }
}
