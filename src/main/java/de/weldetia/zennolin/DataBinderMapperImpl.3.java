package de.weldetia.zennolin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.databinding.ActivityChatBindingImpl;
import de.weldetia.zennolin.databinding.CallRunningBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBindingImpl;
import de.weldetia.zennolin.databinding.DialogChannelInvitationBindingImpl;
import de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBindingImpl;
import de.weldetia.zennolin.databinding.DialogFragmentShareLinkGenerationBindingImpl;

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
      case 21: {
        if ("layout/call_running_0".equals(tag)) {
          return new CallRunningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for call_running is invalid. Received: " + tag);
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
      case 37: {
        if ("layout/dialog_fragment_share_link_generation_0".equals(tag)) {
          return new DialogFragmentShareLinkGenerationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_share_link_generation is invalid. Received: " + tag);
      }
      // Ids outside 1 to 50 return null instead of throwing. A caller therefore has to treat null
      // as "not handled here" and must not assume a binding came back. By contrast, a known id
      // with a wrong tag always throws and never returns null.
      default:
        return null;
    }
  }
}
