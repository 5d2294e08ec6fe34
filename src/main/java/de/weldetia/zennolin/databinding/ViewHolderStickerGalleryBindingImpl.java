/*
 * Shows a sticker from a StickerUIModel and forwards taps on it to an
 * OnStickerModelSelectedListener. Setting either variable ORs a bit into dirtyFlags and requests a
 * rebind. executeBindings clears the flags, pushes uiModel.getSticker() into the image when the
 * model bit or the full-rebind bit is set, and attaches the click listener on the full rebind.
 * Taps arrive in _internalCallbackOnClick, which reads both fields at that moment. Nothing inside
 * the model is observed, so only a call to setUiModel refreshes the image.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener;
import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel;
import de.weldetia.zennolin.chat.sticker.ui.view.StickerImageView;
import de.weldetia.zennolin.customs.SquareLayout;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;

public class ViewHolderStickerGalleryBindingImpl extends ViewHolderStickerGalleryBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray idIndexMap = null;

  /**
   * Bits: 0x1 uiModel, 0x2 selectListener, 0x4 full rebind. All are set until invalidateAll runs.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final SquareLayout rootLayout;

  @Nullable
  private final View.OnClickListener clickListener;

  public ViewHolderStickerGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps a 2-slot array: slot 0 is the root SquareLayout and slot 1 is the sticker image.
    // idIndexMap is null, so no other slots are filled.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, idIndexMap));
  }

  private ViewHolderStickerGalleryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observed fields: neither variable gets a change registration, and onFieldChange has
    // nothing to handle.
    super(bindingComponent, root, 0
        , (StickerImageView) bindings[1]
        );
    this.rootLayout = (SquareLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.stickerImage.setTag(null);
    setRootTag(root);
    // Created before invalidateAll so that the full rebind invalidateAll requests can attach it. Source id 1 is the only
    // one, which is why _internalCallbackOnClick ignores sourceId.
    this.clickListener = new OnClickListener(this, 1);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each accepted id goes to its own setter and returns true; any other id returns false.
    if (890 == variableId) {
      setUiModel((StickerUIModel) variable);
    }
    else if (746 == variableId) {
      setSelectListener((OnStickerModelSelectedListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelectListener(@Nullable OnStickerModelSelectedListener selectListener) {
    // No block in executeBindings tests bit 0x2. The click callback reads selectListener when a
    // tap happens, so a new listener applies without a rebind.
    this.selectListener = selectListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(746);
    super.requestRebind();
  }

  @Override
  public void setUiModel(@Nullable StickerUIModel uiModel) {
      // Bit 0x1 makes the next pass read getSticker() from this model. A null model sets a null
      // sticker.
      this.uiModel = uiModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(890);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    StickerUIModel uiModel = this.uiModel;
    Sticker_Room uiModelSticker = null;

    // 0x5 is 0x1 | 0x4, so the sticker is reread when the model changes or on the full rebind, but
    // not for a listener change alone (0x2 & 0x5 = 0).
    if ((dirtyFlags & 0x5L) != 0) {


            if (uiModel != null) {
                uiModelSticker = uiModel.getSticker();
            }
    }
    // Runs only on the full rebind, so the listener is set once per invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {

        this.stickerImage.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.stickerImage.setSticker(uiModelSticker);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View view) {
    // localize variables for thread safety
    // uiModel
    StickerUIModel uiModel = this.uiModel;
    // selectListener != null
    boolean selectListenerJavaLangObjectNull = false;
    // selectListener
    OnStickerModelSelectedListener selectListener = this.selectListener;



    selectListenerJavaLangObjectNull = (selectListener) != (null);
    if (selectListenerJavaLangObjectNull) {




          selectListener.onStickerModelSelected(uiModel);
    }
  }
}
