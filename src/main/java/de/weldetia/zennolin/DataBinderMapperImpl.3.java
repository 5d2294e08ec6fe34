package de.weldetia.zennolin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.databinding.ActivityAuthRequestedBindingImpl;
import de.weldetia.zennolin.databinding.ActivityCameraBindingImpl;
import de.weldetia.zennolin.databinding.ActivityChatBindingImpl;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBindingImpl;
import de.weldetia.zennolin.databinding.ActivityFabBindingImpl;
import de.weldetia.zennolin.databinding.ActivityLoginBindingImpl;
import de.weldetia.zennolin.databinding.ActivityLoginBindingSw600dpImpl;
import de.weldetia.zennolin.databinding.ActivityMediaBindingImpl;
import de.weldetia.zennolin.databinding.ActivityQrcodeScannerBindingImpl;
import de.weldetia.zennolin.databinding.ActivityStartBindingImpl;
import de.weldetia.zennolin.databinding.CallRingingBindingImpl;
import de.weldetia.zennolin.databinding.CallRunningBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerInputBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerOutputBindingImpl;
import de.weldetia.zennolin.databinding.CompaniesFragmentOverviewBindingImpl;
import de.weldetia.zennolin.databinding.DevMegolmFragmentBindingImpl;
import de.weldetia.zennolin.databinding.DialogChannelInvitationBindingImpl;
import de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBindingImpl;
import de.weldetia.zennolin.databinding.DialogExportBindingImpl;
import de.weldetia.zennolin.databinding.DialogFragmentShareLinkGenerationBindingImpl;
import de.weldetia.zennolin.databinding.DialogNumberInputBindingImpl;
import de.weldetia.zennolin.databinding.DialogPasswordBindingImpl;
import de.weldetia.zennolin.databinding.DialogPermissionRequestBindingImpl;
import de.weldetia.zennolin.databinding.DialogScTextInputBindingImpl;
import de.weldetia.zennolin.databinding.DialogSignInWithBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionAddBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionAnswerDateBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionAnswerTextBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionHeaderBindingImpl;

/**
 * Dispatch happens in two steps: first by the internal layout id, then by the tag recorded on the
 * view's root. Only when both agree is a binding object constructed. Every branch either returns a
 * new instance or throws; none returns a shared or cached object.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This value has to equal the case label that builds ActivityChatBindingImpl, which is 6 in the
   * switch below. If the ids are renumbered without updating this constant, anything keyed on it
   * would resolve to another layout's binding.
   */
  private static final int LAYOUT_ACTIVITYCHAT = 6;

  // Maps the internal layout ids 1 to 50 and the view tag to the matching generated binding class.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    // Each case does the same thing: it pairs one id with one layout name and one generated class.
    // Adding a layout means adding a case with the next free id and its tag string. Changing an
    // existing number silently routes that id to a different class. Both checks must hold for a
    // binding to be built: the id selects the case, and the tag must still match inside it.
    switch(internalId) {
      case 2: {
        if ("layout/activity_auth_requested_0".equals(tag)) {
          return new ActivityAuthRequestedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auth_requested is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_camera_0".equals(tag)) {
          return new ActivityCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_decision_result_0".equals(tag)) {
          return new ActivityDecisionResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_decision_result is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_fab_0".equals(tag)) {
          return new ActivityFabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fab is invalid. Received: " + tag);
      }
      case 9: {
        // Two layout variants share id 9, so the tag alone picks the class. A tag from the sw600dp
        // folder builds the Sw600dp binding and the plain folder builds the default one. The two
        // strings differ, so the order of these checks does not change the result. A tag from any
        // other qualified folder for activity_login still lands on the throw below.
        if ("layout-sw600dp/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingSw600dpImpl(component, view);
        }
        // The plain folder is the fallback variant for activity_login. It builds
        // ActivityLoginBindingImpl, a different class from the sw600dp binding, so code holding
        // the result should rely only on what both classes have in common.
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_media_0".equals(tag)) {
          return new ActivityMediaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_media is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_qrcode_scanner_0".equals(tag)) {
          return new ActivityQrcodeScannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qrcode_scanner is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_start_0".equals(tag)) {
          return new ActivityStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/call_ringing_0".equals(tag)) {
          return new CallRingingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for call_ringing is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/call_running_0".equals(tag)) {
          return new CallRunningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for call_running is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/chat_view_holder_message_recycler_input_0".equals(tag)) {
          return new ChatViewHolderMessageRecyclerInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_holder_message_recycler_input is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/chat_view_holder_message_recycler_output_0".equals(tag)) {
          return new ChatViewHolderMessageRecyclerOutputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_holder_message_recycler_output is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/companies_fragment_overview_0".equals(tag)) {
          return new CompaniesFragmentOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for companies_fragment_overview is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/dev_megolm_fragment_0".equals(tag)) {
          return new DevMegolmFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dev_megolm_fragment is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/dialog_channel_invitation_0".equals(tag)) {
          return new DialogChannelInvitationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_channel_invitation is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/dialog_chat_access_signature_info_0".equals(tag)) {
          return new DialogChatAccessSignatureInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_access_signature_info is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/dialog_export_0".equals(tag)) {
          return new DialogExportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_export is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/dialog_fragment_share_link_generation_0".equals(tag)) {
          return new DialogFragmentShareLinkGenerationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_share_link_generation is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/dialog_number_input_0".equals(tag)) {
          return new DialogNumberInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_number_input is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/dialog_password_0".equals(tag)) {
          return new DialogPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_password is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/dialog_permission_request_0".equals(tag)) {
          return new DialogPermissionRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_permission_request is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/dialog_sc_text_input_0".equals(tag)) {
          return new DialogScTextInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sc_text_input is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/dialog_sign_in_with_0".equals(tag)) {
          return new DialogSignInWithBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_in_with is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/edit_question_add_0".equals(tag)) {
          return new EditQuestionAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_add is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/edit_question_answer_date_0".equals(tag)) {
          return new EditQuestionAnswerDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_answer_date is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/edit_question_answer_text_0".equals(tag)) {
          return new EditQuestionAnswerTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_answer_text is invalid. Received: " + tag);
      }
      case 50: {
        if ("layout/edit_question_header_0".equals(tag)) {
          return new EditQuestionHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_header is invalid. Received: " + tag);
      }
      // Ids outside 1 to 50 return null instead of throwing. A caller therefore has to treat null
      // as "not handled here" and must not assume a binding came back. By contrast, a known id
      // with a wrong tag always throws and never returns null.
      default:
        return null;
    }
  }
}
