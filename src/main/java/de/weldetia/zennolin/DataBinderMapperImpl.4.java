package de.weldetia.zennolin;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.EditQuestionsHeaderBindingImpl;
import de.weldetia.zennolin.databinding.FileSelectorPathColumnBindingImpl;
import de.weldetia.zennolin.databinding.FileSelectorRowBindingImpl;
import de.weldetia.zennolin.databinding.FlaggedMessageViewHolderBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAboutBindingImpl;
import de.weldetia.zennolin.databinding.FragmentActiveRegistrationTokensBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAudioRecordBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAuthRequestedMapBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAuthedDeviceEmojisBindingImpl;
import de.weldetia.zennolin.databinding.FragmentBroadcastsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChangelogBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChangelogBindingLandImpl;
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudFileInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudOverviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateKeyBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoPasswordInputBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoProgressBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDataUsageSettingsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDeleteAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDeviceDetailsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDevicesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollQuestionsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEmailChangeEditorBindingImpl;
import de.weldetia.zennolin.databinding.FragmentFilesBaseBindingImpl;

/**
 * Maps a layout id to the binding class for the layout file that was inflated. This part handles
 * ids 51 to 100. Each id belongs to one layout name, and two of them also have a landscape
 * variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_7 = 7;

  // Creates the binding for the internal layout ids 51 to 100, checking the view's layout tag.
  private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case accepts only the tag strings listed in it. An id below 51 or above 100 matches no
    // case and reaches the null return at the end.
    switch(layoutId) {
      case 51: {
        // The tag check is an exact, case-sensitive String.equals on the literal. A tag with a
        // different folder prefix, layout name or "_0" suffix never matches. Because equals is
        // called on the literal and not on tag, a null tag raises no NullPointerException and
        // lands in the exception below.
        if ("layout/edit_questions_header_0".equals(tag)) {
          // Every call builds a new binding from the given view and component. Nothing is cached
          // or reused here.
          return new EditQuestionsHeaderBindingImpl(component, view);
        }
        // A known id with an unmatched tag throws instead of returning null. That way a view whose
        // tag disagrees with the requested layout is reported, not treated like an unknown id. The
        // message carries what was received, for example "Received: null" when the view had no
        // tag.
        throw new IllegalArgumentException("The tag for edit_questions_header is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/file_selector_path_column_0".equals(tag)) {
          return new FileSelectorPathColumnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for file_selector_path_column is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/file_selector_row_0".equals(tag)) {
          return new FileSelectorRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for file_selector_row is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/flagged_message_view_holder_0".equals(tag)) {
          return new FlaggedMessageViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for flagged_message_view_holder is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/fragment_active_registration_tokens_0".equals(tag)) {
          return new FragmentActiveRegistrationTokensBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_registration_tokens is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/fragment_audio_record_0".equals(tag)) {
          return new FragmentAudioRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_record is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/fragment_auth_requested_map_0".equals(tag)) {
          return new FragmentAuthRequestedMapBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auth_requested_map is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/fragment_authed_device_emojis_0".equals(tag)) {
          return new FragmentAuthedDeviceEmojisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_authed_device_emojis is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/fragment_broadcasts_0".equals(tag)) {
          return new FragmentBroadcastsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcasts is invalid. Received: " + tag);
      }
      case 70: {
        // fragment_changelog uses the same two-variant scheme as id 67, with the checks in the
        // opposite order. Since the two tags differ, swapping them is harmless. Any other folder
        // for this layout would need its own check here, or its tag falls through to the
        // exception.
        if ("layout/fragment_changelog_0".equals(tag)) {
          return new FragmentChangelogBindingImpl(component, view);
        }
        if ("layout-land/fragment_changelog_0".equals(tag)) {
          return new FragmentChangelogBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_changelog is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/fragment_channel_advanced_settings_0".equals(tag)) {
          return new FragmentChannelAdvancedSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_advanced_settings is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/fragment_cloud_file_info_0".equals(tag)) {
          return new FragmentCloudFileInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_file_info is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/fragment_crypto_generate_key_0".equals(tag)) {
          return new FragmentCryptoGenerateKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate_key is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/fragment_crypto_password_input_0".equals(tag)) {
          return new FragmentCryptoPasswordInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_password_input is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/fragment_crypto_progress_0".equals(tag)) {
          return new FragmentCryptoProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_progress is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/fragment_data_usage_settings_0".equals(tag)) {
          return new FragmentDataUsageSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_data_usage_settings is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/fragment_delete_account_0".equals(tag)) {
          return new FragmentDeleteAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delete_account is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/fragment_device_details_0".equals(tag)) {
          return new FragmentDeviceDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_details is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/fragment_devices_0".equals(tag)) {
          return new FragmentDevicesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_devices is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/fragment_edit_poll_questions_0".equals(tag)) {
          return new FragmentEditPollQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_questions is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/fragment_email_change_editor_0".equals(tag)) {
          return new FragmentEmailChangeEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_change_editor is invalid. Received: " + tag);
      }
      // 100 is the highest id this method handles. A layout id above it gets null, not a binding.
      case 100: {
        if ("layout/fragment_files_base_0".equals(tag)) {
          return new FragmentFilesBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_files_base is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId is outside 51 to 100, since every case either returns a binding
    // or throws. A null result here therefore means this method does not know the id, never that a
    // tag was wrong.
    return null;
  }

}
