package de.weldetia.zennolin;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.FragmentFilterEventsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenNewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenSuccessBindingImpl;
import de.weldetia.zennolin.databinding.FragmentImageBindingImpl;
import de.weldetia.zennolin.databinding.FragmentImageEditorBindingImpl;
import de.weldetia.zennolin.databinding.FragmentKeySyncGenerateNumberBindingImpl;
import de.weldetia.zennolin.databinding.FragmentKeySyncRequestedBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLockScreenBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginButtonBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginCryptoMainBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginKeySyncCodeInputBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginMoreInformationBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMapViewMapboxBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMediaPlayerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPdfBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPublicKeyFingerprintBindingImpl;
import de.weldetia.zennolin.databinding.FragmentQuotaBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterKeyCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterPasswordCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentScBottomSheetDialogBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSearchFilterBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSelectionBindingImpl;

/**
 * Maps internal layout ids to the matching ViewDataBinding implementation from the databinding
 * package. A binding is created only when the requested id and the view's layout tag name the same
 * layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int MAPPER_CONSTANT = 8;

  // Creates the binding for internal layout ids 101 to 150 after checking the view's layout tag.
  private final ViewDataBinding createBindingForLayout2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case either returns a new binding or throws, so no case can fall into the next one even
    // though there are no break statements. The ids run without gaps from 101 to 150 with one
    // layout each, listed in alphabetical order of layout name. Adding a layout to this range
    // needs both its id case and its exact tag string.
    switch(internalId)     {
      // A new binding object is created on every call; nothing here keeps or reuses an earlier
      // binding for the same view.
      case  101: {
        // The string literal is the receiver of equals, so a null tag compares false instead of
        // throwing NullPointerException, and then ends in the IllegalArgumentException below. The
        // match is exact: both the "layout/" prefix and the "_0" suffix must be present, so any
        // other tag spelling for the same layout name is rejected.
        if ("layout/fragment_filter_events_0".equals(tag)) {
          return new FragmentFilterEventsBindingImpl(component, view);
        }
        // Reached only when id 101 was requested but the view carries a different or missing tag.
        // No FragmentFilterEventsBindingImpl is built over a view whose tag names another layout.
        // The received tag is concatenated into the message, so a missing tag shows as "Received:
        // null". Every later case follows the same return-or-throw shape.
        throw new IllegalArgumentException("The tag for fragment_filter_events is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/fragment_generate_registration_token_new_0".equals(tag)) {
          return new FragmentGenerateRegistrationTokenNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generate_registration_token_new is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/fragment_generate_registration_token_success_0".equals(tag)) {
          return new FragmentGenerateRegistrationTokenSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generate_registration_token_success is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/fragment_image_0".equals(tag)) {
          return new FragmentImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/fragment_image_editor_0".equals(tag)) {
          return new FragmentImageEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_editor is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/fragment_key_sync_generate_number_0".equals(tag)) {
          return new FragmentKeySyncGenerateNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_key_sync_generate_number is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/fragment_key_sync_requested_0".equals(tag)) {
          return new FragmentKeySyncRequestedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_key_sync_requested is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/fragment_lock_screen_0".equals(tag)) {
          return new FragmentLockScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lock_screen is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/fragment_login_crypto_main_0".equals(tag)) {
          return new FragmentLoginCryptoMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_crypto_main is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/fragment_login_key_sync_code_input_0".equals(tag)) {
          return new FragmentLoginKeySyncCodeInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_key_sync_code_input is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/fragment_login_more_information_0".equals(tag)) {
          return new FragmentLoginMoreInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_more_information is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/fragment_map_view_mapbox_0".equals(tag)) {
          return new FragmentMapViewMapboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_map_view_mapbox is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/fragment_media_player_0".equals(tag)) {
          return new FragmentMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_player is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/fragment_pdf_0".equals(tag)) {
          return new FragmentPdfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/fragment_public_key_fingerprint_0".equals(tag)) {
          return new FragmentPublicKeyFingerprintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_key_fingerprint is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/fragment_quota_0".equals(tag)) {
          return new FragmentQuotaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quota is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/fragment_register_password_check_0".equals(tag)) {
          return new FragmentRegisterPasswordCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_password_check is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/fragment_sc_bottom_sheet_dialog_0".equals(tag)) {
          return new FragmentScBottomSheetDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sc_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/fragment_search_filter_0".equals(tag)) {
          return new FragmentSearchFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_filter is invalid. Received: " + tag);
      }
      case  150: {
        if ("layout/fragment_selection_0".equals(tag)) {
          return new FragmentSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_selection is invalid. Received: " + tag);
      }
    }
    // An id outside 101 to 150 matches no case and yields null rather than an exception. Only a
    // matching id with a wrong tag throws, so callers must handle the null result separately from
    // the exception.
    return null;
  }
}
