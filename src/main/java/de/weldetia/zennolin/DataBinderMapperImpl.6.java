package de.weldetia.zennolin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingLandImpl;
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingSw600dpImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsEncryptionBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsShowUserKeyBindingImpl;
import de.weldetia.zennolin.databinding.FragmentStatusPreferenceBindingImpl;
import de.weldetia.zennolin.databinding.FragmentStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUnknownDeviceBindingImpl;
import de.weldetia.zennolin.databinding.FragmentVoipTestBindingImpl;
import de.weldetia.zennolin.databinding.HexStringDialogBindingImpl;
import de.weldetia.zennolin.databinding.LayoutQrScannerPreviewBindingImpl;
import de.weldetia.zennolin.databinding.LayoutSelectionRecyclerViewBindingImpl;
import de.weldetia.zennolin.databinding.MapInfoWindowAvatarBindingImpl;
import de.weldetia.zennolin.databinding.MapInfoWindowBindingImpl;
import de.weldetia.zennolin.databinding.MapboxMapBindingImpl;
import de.weldetia.zennolin.databinding.MessageReactionsBadgeBindingImpl;
import de.weldetia.zennolin.databinding.NewRowCompanyLiteBindingImpl;
import de.weldetia.zennolin.databinding.NumberedListDialogBindingImpl;
import de.weldetia.zennolin.databinding.OauthDialogBindingImpl;
import de.weldetia.zennolin.databinding.PagerRecyclerBindingImpl;
import de.weldetia.zennolin.databinding.PickerMainBindingImpl;
import de.weldetia.zennolin.databinding.PlaceholderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderAnswerDetailsHeaderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderDetailsPollHeaderFullBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderDetailsUserBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderDetailsUserHeaderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderEditOverviewHeaderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderResultQuestionBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderResultsAnswerBindingImpl;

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
      case 151:
        // Three binding classes share id 151. The tag names the resource folder the inflated
        // layout came from, so a sw600dp or landscape inflation is bound with its own class, and
        // only the plain "layout/" tag reaches the base class below. Matching uses exact
        // String.equals, so the order of these checks does not change the result; a tag can
        // satisfy at most one of them.
        if ("layout-sw600dp/fragment_send_location_mapbox_0".equals(tag)) {
          return new FragmentSendLocationMapboxBindingSw600dpImpl(component, view);
        }
        if ("layout-land/fragment_send_location_mapbox_0".equals(tag)) {
          return new FragmentSendLocationMapboxBindingLandImpl(component, view);
        }
        // equals is called on the literal rather than on the tag, so a null tag does not throw
        // NullPointerException here. It fails the match and ends in the IllegalArgumentException,
        // whose message then reads "Received: null".
        if (!"layout/fragment_send_location_mapbox_0".equals(tag)) {
          // The message names the layout without its folder, so the appended tag is what shows
          // which folder or variant actually arrived.
          throw new IllegalArgumentException("The tag for fragment_send_location_mapbox is invalid. Received: " + tag);
        }
        return new FragmentSendLocationMapboxBindingImpl(component, view);
      // Single-variant layouts all follow one rule: the tag must equal the "layout/" folder, the
      // layout name and the "_0" suffix exactly, with case included. A tag from any other
      // folder, for example a landscape tag for a layout with no landscape binding, is rejected
      // rather than falling back to the base class.
      case 154:
        if (!"layout/fragment_settings_encryption_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_settings_encryption is invalid. Received: " + tag);
        }
        return new FragmentSettingsEncryptionBindingImpl(component, view);
      case 156:
        if (!"layout/fragment_settings_show_user_key_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_settings_show_user_key is invalid. Received: " + tag);
        }
        return new FragmentSettingsShowUserKeyBindingImpl(component, view);
      case 158:
        if (!"layout/fragment_status_preference_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_status_preference is invalid. Received: " + tag);
        }
        return new FragmentStatusPreferenceBindingImpl(component, view);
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
      case 178:
        if (!"layout/layout_selection_recycler_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_selection_recycler_view is invalid. Received: " + tag);
        }
        return new LayoutSelectionRecyclerViewBindingImpl(component, view);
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
      case 183:
        if (!"layout/mapbox_map_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mapbox_map is invalid. Received: " + tag);
        }
        return new MapboxMapBindingImpl(component, view);
      case 185:
        if (!"layout/message_reactions_badge_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for message_reactions_badge is invalid. Received: " + tag);
        }
        // Unlike the other cases, this binding's constructor takes an array of views, so the
        // single root view is wrapped in a one-element array before it is passed on.
        return new MessageReactionsBadgeBindingImpl(component, new View[]{view});
      case 186:
        if (!"layout/new_row_company_lite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for new_row_company_lite is invalid. Received: " + tag);
        }
        return new NewRowCompanyLiteBindingImpl(component, view);
      case 187:
        if (!"layout/numbered_list_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for numbered_list_dialog is invalid. Received: " + tag);
        }
        return new NumberedListDialogBindingImpl(component, view);
      case 188:
        if (!"layout/oauth_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for oauth_dialog is invalid. Received: " + tag);
        }
        return new OauthDialogBindingImpl(component, view);
      case 189:
        if (!"layout/pager_recycler_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for pager_recycler is invalid. Received: " + tag);
        }
        return new PagerRecyclerBindingImpl(component, view);
      case 190:
        if (!"layout/picker_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for picker_main is invalid. Received: " + tag);
        }
        return new PickerMainBindingImpl(component, view);
      case 191:
        if (!"layout/placeholder_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for placeholder is invalid. Received: " + tag);
        }
        return new PlaceholderBindingImpl(component, view);
      case 194:
        if (!"layout/poll_viewholder_answer_details_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_answer_details_header is invalid. Received: " + tag);
        }
        return new PollViewholderAnswerDetailsHeaderBindingImpl(component, view);
      case 195:
        if (!"layout/poll_viewholder_details_poll_header_full_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_details_poll_header_full is invalid. Received: " + tag);
        }
        return new PollViewholderDetailsPollHeaderFullBindingImpl(component, view);
      case 196:
        if (!"layout/poll_viewholder_details_user_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_details_user is invalid. Received: " + tag);
        }
        return new PollViewholderDetailsUserBindingImpl(component, view);
      case 197:
        if (!"layout/poll_viewholder_details_user_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_details_user_header is invalid. Received: " + tag);
        }
        return new PollViewholderDetailsUserHeaderBindingImpl(component, view);
      case 198:
        if (!"layout/poll_viewholder_edit_overview_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_edit_overview_header is invalid. Received: " + tag);
        }
        return new PollViewholderEditOverviewHeaderBindingImpl(component, view);
      case 199:
        if (!"layout/poll_viewholder_result_question_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_result_question is invalid. Received: " + tag);
        }
        return new PollViewholderResultQuestionBindingImpl(component, view);
      // 200 is the highest id handled here. An id above it reaches the default branch, so a layout
      // given a larger id needs its own case or it will silently resolve to null.
      case 200:
        if (!"layout/poll_viewholder_results_answer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_results_answer is invalid. Received: " + tag);
        }
        return new PollViewholderResultsAnswerBindingImpl(component, view);
      // Null means this id is not handled in this range, and no exception is raised. The result
      // may therefore be null and has to be checked before use.
      default:
        return null;
    }
  }
}
