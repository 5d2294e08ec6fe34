/*
 * Declares the views of the image editor's text overlay, together with the edit model and the
 * action handler that the layout binds. The views are six font-style buttons, the text input, the
 * color slider, a background, a done control and a constraint Group. The generated subclass
 * implements setModel and setActionHandler, and the getters here read the two bindable fields
 * back. Every view field is assigned once by the constructor and never reassigned.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import de.zennolin.messenger.media_handling.upload_preview.edit.EditActionHandler;
import de.zennolin.messenger.media_handling.upload_preview.edit.UploadPreviewEditModel;

/**
 * Base binding for the text_edit_overlay_upload_preview layout (a merge layout, included in
 * fragment_upload_preview_image_edit): one field per view and the two bindable variables.
 */
public abstract class TextEditOverlayUploadPreviewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton fontStyle1Button;

  @NonNull
  public final MaterialButton fontStyle2Button;

  @NonNull
  public final MaterialButton fontStyle3Button;

  @NonNull
  public final MaterialButton fontStyle4Button;

  @NonNull
  public final MaterialButton fontStyle5Button;

  @NonNull
  public final MaterialButton fontStyle6Button;

  @NonNull
  public final EditText imageEditEt;

  @NonNull
  public final ColorSeekBar colorSeekBar;

  @NonNull
  public final View textEditBackground;

  @NonNull
  public final View textDoneButton;

  /**
   * A ConstraintLayout Group sets visibility for all the views it references at once; the layout
   * decides which views those are.
   */
  @NonNull
  public final Group textEditGroup;

  /**
   * Read back by getModel, so the getter and setter names differ from the field name.
   */
  @Bindable
  protected UploadPreviewEditModel uiModel;

  @Bindable
  protected EditActionHandler actionHandler;

  /**
   * The view arguments arrive in this fixed order from the subclass's mapped bindings array.
   * Swapping two parameters of the same type would still compile but would bind the wrong button.
   */
  protected TextEditOverlayUploadPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton fontStyle1Button, MaterialButton fontStyle2Button,
      MaterialButton fontStyle3Button, MaterialButton fontStyle4Button,
      MaterialButton fontStyle5Button, MaterialButton fontStyle6Button, EditText imageEditEt,
      ColorSeekBar colorSeekBar, View textEditBackground, View textDoneButton,
      Group textEditGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontStyle1Button = fontStyle1Button;
    this.fontStyle2Button = fontStyle2Button;
    this.fontStyle3Button = fontStyle3Button;
    this.fontStyle4Button = fontStyle4Button;
    this.fontStyle5Button = fontStyle5Button;
    this.fontStyle6Button = fontStyle6Button;
    this.imageEditEt = imageEditEt;
    this.colorSeekBar = colorSeekBar;
    this.textEditBackground = textEditBackground;
    this.textDoneButton = textDoneButton;
    this.textEditGroup = textEditGroup;
  }

  /**
   * Abstract: the generated subclass decides how setting the model schedules a rebind.
   */
  public abstract void setModel(@Nullable UploadPreviewEditModel model);

  public abstract void setActionHandler(@Nullable EditActionHandler actionHandler);

  @Nullable
  public UploadPreviewEditModel getModel() {
    // Returns null until a model has been set.
    return uiModel;
  }

  @Nullable
  public EditActionHandler getActionHandler() {
    return actionHandler;
  }
}
