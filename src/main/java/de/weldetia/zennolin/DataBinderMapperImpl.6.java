package de.weldetia.zennolin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.FragmentStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUnknownDeviceBindingImpl;
import de.weldetia.zennolin.databinding.FragmentVoipTestBindingImpl;
import de.weldetia.zennolin.databinding.HexStringDialogBindingImpl;
import de.weldetia.zennolin.databinding.LayoutQrScannerPreviewBindingImpl;
import de.weldetia.zennolin.databinding.MapInfoWindowAvatarBindingImpl;
import de.weldetia.zennolin.databinding.MapInfoWindowBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderAnswerDetailsHeaderBindingImpl;

/**
 * Resolves a data binding class from an internal layout id plus the tag carried by the layout's
 * root view. Each id stands for one layout name. A few ids map to more than one binding class, one
 * per resource folder the layout exists in, and only the tag decides which one is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_9 = 9;

  // Maps internal layout ids 151..200 and their view tag to the matching binding class.
  private final ViewDataBinding internalGetViewDataBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The id selects the layout and the tag then confirms it. An id inside 151..200 whose tag
    // matches none of its expected strings throws IllegalArgumentException. An id outside that
    // range falls to the default branch and yields null without the tag being looked at.
    switch (internalId) {
      // 151 is the lowest id handled here, so anything below it reaches the default branch and
      // returns null.
      // Single-variant layouts all follow one rule: the tag must equal the "layout/" folder, the
      // layout name and the "_0" suffix exactly, with case included. A tag from any other
      // folder, for example a landscape tag for a layout with no landscape binding, is rejected
      // rather than falling back to the base class.
      case 159:
        if (!"layout/fragment_sticker_gallery_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_sticker_gallery is invalid. Received: " + tag);
        }
        return new FragmentStickerGalleryBindingImpl(component, view);
      case 165:
        if (!"layout/fragment_unknown_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_unknown_device is invalid. Received: " + tag);
        }
        return new FragmentUnknownDeviceBindingImpl(component, view);
      case 170:
        if (!"layout/fragment_voip_test_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_voip_test is invalid. Received: " + tag);
        }
        return new FragmentVoipTestBindingImpl(component, view);
      case 174:
        if (!"layout/hex_string_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for hex_string_dialog is invalid. Received: " + tag);
        }
        return new HexStringDialogBindingImpl(component, view);
      case 177:
        if (!"layout/layout_qr_scanner_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_qr_scanner_preview is invalid. Received: " + tag);
        }
        return new LayoutQrScannerPreviewBindingImpl(component, view);
      case 181:
        if (!"layout/map_info_window_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for map_info_window is invalid. Received: " + tag);
        }
        return new MapInfoWindowBindingImpl(component, view);
      case 182:
        if (!"layout/map_info_window_avatar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for map_info_window_avatar is invalid. Received: " + tag);
        }
        return new MapInfoWindowAvatarBindingImpl(component, view);
        }
      case 194:
        if (!"layout/poll_viewholder_answer_details_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_answer_details_header is invalid. Received: " + tag);
        }
        return new PollViewholderAnswerDetailsHeaderBindingImpl(component, view);
      // 200 is the highest id handled here. An id above it reaches the default branch, so a layout
      // given a larger id needs its own case or it will silently resolve to null.
      // Null means this id is not handled in this range, and no exception is raised. The result
      // may therefore be null and has to be checked before use.
      default:
        return null;
    }
  }
}
