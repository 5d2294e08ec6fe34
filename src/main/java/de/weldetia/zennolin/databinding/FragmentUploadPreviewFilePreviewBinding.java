/*
 * Declares the binding for the upload file preview screen: nine view references, one of them the
 * nested message input binding, and three bindable variables (a preview model, an action handler
 * and an app bar model). Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_upload_preview_file_preview layout, and the shorter overloads fill in the default
 * binding component. The getters read the protected fields directly. The abstract setters leave
 * storing, observing and rebinding to the subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zennolin.messenger.core.ui.custom.NonScrollableTabLayout;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewModel;
import de.zennolin.messenger.ui_models.AppBarModel;

public abstract class FragmentUploadPreviewFilePreviewBinding extends ViewDataBinding {

    /**
     * Written only through setFilePreviewModel in the subclass, so the getter returns null until
     * that setter has run.
     */
    @Bindable
    protected FilePreviewModel mFilePreviewModel;

    @Bindable
    protected FilePreviewActionHandler mFilePreviewActionHandler;

    @Bindable
    protected AppBarModel mAppBarModel;

    @NonNull
    public final MaterialButton btnHomeUpIcon;
    @NonNull
    public final MaterialButton btnOverflowMenu;
    @NonNull
    public final ConstraintLayout containerConstraintlayout;
    @NonNull
    public final FloatingActionButton fabSend;
    @NonNull
    public final ViewPager2 fileViewPager;
    /**
     * Holds a whole nested binding rather than a view. The subclass registers it as contained and
     * invalidates it, rebinds it and passes it the lifecycle owner together with this binding.
     */
    @NonNull
    public final MessageInputWithoutAttachmentBinding messageInput;
    @NonNull
    public final Space spacerTopGradient;
    @NonNull
    public final NonScrollableTabLayout tabLayout;
    @NonNull
    public final View topGradient;

    @NonNull
    public static FragmentUploadPreviewFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component overload, which inflates with no parent and without
        // attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUploadPreviewFilePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through unchanged and adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUploadPreviewFilePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_upload_preview_file_preview
                , root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentUploadPreviewFilePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the returned
        // root view to a hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_upload_preview_file_preview
                , null, false, component);
    }

    public static FragmentUploadPreviewFilePreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUploadPreviewFilePreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever ViewDataBinding.bind returns for this layout id, so the view should be
        // the root of a fragment_upload_preview_file_preview layout.
        return (FragmentUploadPreviewFilePreviewBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.fragment_upload_preview_file_preview);
    }

    @Nullable
    public FilePreviewModel getFilePreviewModel() {
        return mFilePreviewModel;
    }

    /**
     * Left abstract so the subclass can register the model for change callbacks before storing it.
     */
    public abstract void setFilePreviewModel(@Nullable FilePreviewModel filePreviewModel);

    @Nullable
    public FilePreviewActionHandler getFilePreviewActionHandler() {
        return mFilePreviewActionHandler;
    }

    public abstract void setFilePreviewActionHandler(@Nullable FilePreviewActionHandler filePreviewActionHandler);

    @Nullable
    public AppBarModel getAppBarModel() {
        return mAppBarModel;
    }

    public abstract void setAppBarModel(@Nullable AppBarModel appBarModel);

    protected FragmentUploadPreviewFilePreviewBinding(Object component, View root, int localFieldCount
            , MaterialButton btnHomeUpIcon, MaterialButton btnOverflowMenu
            , ConstraintLayout containerConstraintlayout, FloatingActionButton fabSend
            , ViewPager2 fileViewPager, MessageInputWithoutAttachmentBinding messageInput
            , Space spacerTopGradient, NonScrollableTabLayout tabLayout, View topGradient) {
        // localFieldCount sizes the superclass's table of observed objects. The subclass passes 3:
        // one slot each for the model, the app bar model and the message input.
        super(component, root, localFieldCount);
        this.btnHomeUpIcon = btnHomeUpIcon;
        this.btnOverflowMenu = btnOverflowMenu;
        this.containerConstraintlayout = containerConstraintlayout;
        this.fabSend = fabSend;
        this.fileViewPager = fileViewPager;
        this.messageInput = messageInput;
        this.spacerTopGradient = spacerTopGradient;
        this.tabLayout = tabLayout;
        this.topGradient = topGradient;
    }
}
