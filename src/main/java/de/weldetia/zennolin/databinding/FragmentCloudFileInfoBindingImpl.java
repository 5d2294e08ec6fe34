/*
 * Keeps one FileUIModel, observed through slot 0, in step with the file info views. setUiModel and
 * the model's change callback only set dirty bits and request a rebind. executeBindings takes and
 * clears those bits, then copies texts, icons and visibilities when any bit is set and a model
 * exists. It rewires the three click listeners only when the model itself is replaced or a full
 * pass runs.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.cloud.model.FileUIModel;

/**
 * Binding of fragment_cloud_file_info: a cloud file's name, type, size, upload date, its share
 * link's state while it has one, and the link info button; for a file, whether it is available
 * offline (a tap makes it so) and its save button.
 */
public class FragmentCloudFileInfoBindingImpl extends FragmentCloudFileInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; every bound view carries a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Dirty bits: 0x1 a uiModel property, 0x2 uiModel, 0x4 full rebind.
    private long mDirtyFlags = -1L;

    public FragmentCloudFileInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 13 slots, one per tagged view, with the root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentCloudFileInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow the layout's tag numbers rather than the field order; for example,
        // btnLinkInfo comes from index 7.
        super(bindingComponent, root, 1
                , (Button) bindings[7]
                , (Button) bindings[12]
                , (ImageView) bindings[10]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                );
        ((View) bindings[0]).setTag(null);
        // Clears the tags mapBindings used to find the views.
        this.btnLinkInfo.setTag(null);
        this.btnSave.setTag(null);
        this.ivOffline.setTag(null);
        this.layoutLocalInfo.setTag(null);
        this.layoutOffline.setTag(null);
        this.tvOffline.setTag(null);
        this.tvDateLabel.setTag(null);
        this.tvFileName.setTag(null);
        this.tvFileSize.setTag(null);
        this.tvFileType.setTag(null);
        this.tvLinkState.setTag(null);
        this.tvUploaded.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit, including the full-pass bit that the constructor sets, counts as
            // pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 890 is the id setUiModel reports; other ids return false, and a value of the wrong type
        // fails the cast.
        if (890 == variableId) {
            setUiModel((FileUIModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUiModel(@Nullable FileUIModel UiModel) {
        // Moves slot 0 to the new model, so its property changes reach onFieldChange; with null,
        // nothing is observed.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property of the model sets 0x1 whatever fieldId is, and returning true makes the
        // framework request a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FileUIModel uiModel = mUiModel;
        // 0x7 covers all three bits, so any pending reason refreshes the texts; a null model skips
        // them and the views keep their last values.
        if ((dirtyFlags & 0x7L) != 0 && uiModel != null) {
            TextViewBindingAdapter.setText(this.tvFileName, uiModel.getName());
            TextViewBindingAdapter.setText(this.tvFileType, uiModel.getExtensionLabel());
            TextViewBindingAdapter.setText(this.tvFileSize, uiModel.getSizeText());
            this.tvDateLabel.setText(uiModel.getDateLabel());
            TextViewBindingAdapter.setText(this.tvUploaded, uiModel.getUploadedText());
            this.tvLinkState.setText(uiModel.getLinkActiveLabel());
            this.tvLinkState.setVisibility(uiModel.getShareLinkInfoVisibility());
            this.btnLinkInfo.setVisibility(uiModel.isShareInfoVisible() ? View.VISIBLE : View.GONE);
            this.layoutLocalInfo.setVisibility(uiModel.getLocalInfoVisibility());
            this.ivOffline.setImageResource(uiModel.getOfflineIcon());
            this.tvOffline.setText(uiModel.getDownloadLabel());
        }
        // 0x6 leaves out 0x1. Example: bits 0x1 give 0x1 & 0x6 = 0, so the listeners stay as they
        // were. Unlike the step above, this one also runs for a null model and then removes all
        // three listeners.
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnLinkInfo.setOnClickListener(uiModel == null ? null : uiModel.getLinkInfoClickListener());
            this.layoutOffline.setOnClickListener(uiModel == null ? null : uiModel.getOfflineClickListener());
            this.btnSave.setOnClickListener(uiModel == null ? null : uiModel.getSaveClickListener());
        }
    }
}
