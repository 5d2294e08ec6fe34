/*
 * Keeps the file_item views in step with a ListFileUIModel. setUiModel, and property changes
 * reported by the model, set bits in dirtyFlags and request a rebind. executeBindings then takes
 * those bits and calls only the getters whose mask intersects them. It applies the duration text,
 * the duration visibility, the placeholder visibility (to both the file name and the placeholder
 * icon) and the thumbnail visibility.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.media_handling.upload_preview.list.ListFileUIModel;

public class FileItemBindingImpl extends FileItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;

  /**
   * Bit 0x1 means the model was replaced or changed whole. Field 620 sets 0x2, 863 sets 0x4, 862
   * sets both, 235 sets 0x8 and 0x10, 236 sets 0x10, and a full invalidation sets 0x40.
   */
  private long dirtyFlags = -1L;

  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // The check icon and square container are reached by id, not by tag, so the constructor leaves
    // their tags alone.
    viewsWithIds.put(R.id.check_icon, 5);
    viewsWithIds.put(R.id.square_container, 6);
  }

  public FileItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }

  private FileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1: slot 0 observes the model.
    super(bindingComponent, root, 1
        , (ImageView) bindings[5]
        , (MaterialTextView) bindings[4]
        , (MaterialTextView) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (AppCompatImageView) bindings[1]
        , (View) bindings[6]
        , (ShapeableImageView) bindings[3]
    );
    this.durationText.setTag(null);
    this.fileNameText.setTag(null);
    this.rootLayout.setTag(null);
    this.placeholderIcon.setTag(null);
    this.thumbnail.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setUiModel(@Nullable ListFileUIModel uiModel) {
    // Moves the slot-0 observer to the new model so its changes reach onChangeUiModel.
    updateRegistration(0, uiModel);
    this.uiModel = uiModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(890);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 lies in every view mask, so the next pass refreshes all views.
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Accepts only id 890, the one setUiModel announces; other ids return false.
    if (890 == variableId) {
      setUiModel((ListFileUIModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeUiModel((ListFileUIModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeUiModel(ListFileUIModel uiModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 862) {
      synchronized (this) {
        dirtyFlags |= 0x6L;
      }
      return true;
    } else if (fieldId == 620) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 863) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 235) {
      synchronized (this) {
        dirtyFlags |= 0x18L;
      }
      return true;
    } else if (fieldId == 236) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and reset under the lock, so changes made during this pass queue another one.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ListFileUIModel uiModel = this.uiModel;
    // Defaults for a null model; they are still pushed to the views whenever their bits are set.
    String uiModelDurationText2 = null;
    int uiModelPlaceholderVisibility = 0;
    int uiModelThumbnailVisibility = 0;
    int uiModelDurationTextVisibility = 0;

    if ((dirtyFlags & 0x7fL) != 0) {

      // Example: flags 0x4 (field 863) AND 0x45 gives 0x4, so only thumbnail visibility is read.
      // Masks 0x49, 0x43 and 0x51 all give 0, so those views stay unchanged.
      if ((dirtyFlags & 0x45L) != 0) {
        if (uiModel != null) {
          // read uiModel.thumbnailVisibility
          uiModelThumbnailVisibility = uiModel.getThumbnailVisibility();
        }
      }
      if ((dirtyFlags & 0x49L) != 0) {
        if (uiModel != null) {
          // read uiModel.durationText2
          uiModelDurationText2 = uiModel.getDurationText();
        }
      }
      if ((dirtyFlags & 0x43L) != 0) {
        if (uiModel != null) {
          // read uiModel.placeholderVisibility
          uiModelPlaceholderVisibility = uiModel.getPlaceholderVisibility();
        }
      }
      if ((dirtyFlags & 0x51L) != 0) {
        if (uiModel != null) {
          // read uiModel.durationTextVisibility
          uiModelDurationTextVisibility = uiModel.getDurationTextVisibility();
        }
      }
      if ((dirtyFlags & 0x61L) != 0) {
        if (uiModel != null) {
          // value is read but not bound to a view
          uiModel.isThumbnail();
        }
      }
    }
    if ((dirtyFlags & 0x49L) != 0) {
      TextViewBindingAdapter.setText(this.durationText, uiModelDurationText2);
    }
    if ((dirtyFlags & 0x51L) != 0) {
      this.durationText.setVisibility(uiModelDurationTextVisibility);
    }
    if ((dirtyFlags & 0x43L) != 0) {
      // One placeholder visibility drives the file name text and the placeholder icon together.
      this.fileNameText.setVisibility(uiModelPlaceholderVisibility);
      this.placeholderIcon.setVisibility(uiModelPlaceholderVisibility);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      this.thumbnail.setVisibility(uiModelThumbnailVisibility);
    }
  }

}
