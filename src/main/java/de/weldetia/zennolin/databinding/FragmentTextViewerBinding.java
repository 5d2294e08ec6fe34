/*
 * Gives typed access to the progress indicator and the text view of the fragment_text_viewer
 * layout. A caller gets a binding in one of two ways: inflate builds a new view tree for the
 * layout id with the default binding component, and bind wraps a view that is already inflated.
 * Both return the concrete binding for that layout, whose constructor fills the two final view
 * fields.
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
import com.google.android.material.textview.MaterialTextView;

/**
 * Represents the bindings of {@code fragment_text_viewer.xml}: a text file's content and the
 * indicator shown while it loads.
 */
public abstract class FragmentTextViewerBinding extends ViewDataBinding {

    @NonNull
    public final CircularProgressIndicator progressBar;

    @NonNull
    public final MaterialTextView tvFileView;

    /**
     * localFieldCount is the number of observable slots the concrete binding tracks. The view
     * fields are set once here and never reassigned.
     */
    protected FragmentTextViewerBinding(Object bindingComponent, View root, int localFieldCount,
            CircularProgressIndicator progressBar, MaterialTextView tvFileView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.tvFileView = tvFileView;
    }

    @NonNull
    public static FragmentTextViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_text_viewer,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTextViewerBinding bind(@NonNull View view) {
        return (FragmentTextViewerBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                de.weldetia.zennolin.R.layout.fragment_text_viewer);
    }
}
