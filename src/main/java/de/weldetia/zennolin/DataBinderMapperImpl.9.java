package de.weldetia.zennolin;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * Data binding mapper for this package's layouts. The part here holds only the table that turns a
 * layout tag string into its layout resource id. Every R.layout reference below is checked at
 * build time, so a renamed or deleted layout breaks the build rather than failing a lookup at run
 * time.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int baseLayoutId = 1;

  // Maps layout tags to layout resource ids.
  private static class LayoutTagIds {
    /**
     * This sits in a nested static holder, so the table is built the first time LayoutTagIds
     * itself is touched, not when DataBinderMapperImpl is loaded. The JVM runs the static block
     * below once and makes its writes visible to every thread that reads the field afterwards.
     * Reads therefore need no locking as long as nothing calls put, remove or clear after class
     * initialization. The final modifier only fixes the reference; the map itself stays mutable.
     */
    static final HashMap<String, Integer> layoutTags;

    static {
      // The capacity argument matches the number of put calls below, which is 295. HashMap rounds
      // it up to a table of 512 buckets, and with the default 0.75 load factor it resizes only
      // after 384 entries. So all 295 entries go in without a rehash, and about 89 more could be
      // added before one happens. If the list grows past 384, raise this number to keep the single
      // allocation.
      layoutTags = new HashMap<String, Integer>(295);
      // Each key is the resource folder, a slash, the layout file name and the trailing "_0",
      // exactly as they appear in the tag being looked up. The value is the R.layout id with that
      // same file name. The order of these put calls does not affect lookups because HashMap keeps
      // no order. Keys must stay unique: a second put with the same key silently replaces the
      // first value, and the entry count no longer matches the capacity above.
      layoutTags.put("layout/call_running_0", de.weldetia.zennolin.R.layout.call_running);
      layoutTags.put("layout/dialog_channel_invitation_0", de.weldetia.zennolin.R.layout.dialog_channel_invitation);
      layoutTags.put("layout/dialog_chat_access_signature_info_0", de.weldetia.zennolin.R.layout.dialog_chat_access_signature_info);
      layoutTags.put("layout/dialog_fragment_share_link_generation_0", de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation);
      layoutTags.put("layout/fragment_channel_advanced_settings_0", de.weldetia.zennolin.R.layout.fragment_channel_advanced_settings);
      layoutTags.put("layout/fragment_crypto_generate_key_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate_key);
      layoutTags.put("layout/fragment_crypto_password_input_0", de.weldetia.zennolin.R.layout.fragment_crypto_password_input);
      layoutTags.put("layout/fragment_map_view_mapbox_0", de.weldetia.zennolin.R.layout.fragment_map_view_mapbox);
      layoutTags.put("layout/fragment_register_password_check_0", de.weldetia.zennolin.R.layout.fragment_register_password_check);
      layoutTags.put("layout/fragment_sticker_gallery_0", de.weldetia.zennolin.R.layout.fragment_sticker_gallery);
      layoutTags.put("layout/fragment_unknown_device_0", de.weldetia.zennolin.R.layout.fragment_unknown_device);
      layoutTags.put("layout/fragment_voip_test_0", de.weldetia.zennolin.R.layout.fragment_voip_test);
      layoutTags.put("layout/hex_string_dialog_0", de.weldetia.zennolin.R.layout.hex_string_dialog);
      layoutTags.put("layout/layout_qr_scanner_preview_0", de.weldetia.zennolin.R.layout.layout_qr_scanner_preview);
      layoutTags.put("layout/map_info_window_0", de.weldetia.zennolin.R.layout.map_info_window);
      layoutTags.put("layout/map_info_window_avatar_0", de.weldetia.zennolin.R.layout.map_info_window_avatar);
      layoutTags.put("layout/poll_viewholder_answer_details_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_answer_details_header);
      // The landscape and default row header tags resolve to the same id. Only the folder prefix
      // in the key tells them apart.
      final Integer changelogHeaderLayout = de.weldetia.zennolin.R.layout.row_changelog_header;
      layoutTags.put("layout-land/row_changelog_header_0", changelogHeaderLayout);
      layoutTags.put("layout/row_changelog_header_0", changelogHeaderLayout);
      layoutTags.put("layout/row_chat_signature_status_0", de.weldetia.zennolin.R.layout.row_chat_signature_status);
      layoutTags.put("layout/row_company_0", de.weldetia.zennolin.R.layout.row_company);
      layoutTags.put("layout/row_events_showall_filter_0", de.weldetia.zennolin.R.layout.row_events_showall_filter);
      layoutTags.put("layout/row_file_share_0", de.weldetia.zennolin.R.layout.row_file_share);
      layoutTags.put("layout/row_header_profile_0", de.weldetia.zennolin.R.layout.row_header_profile);
      layoutTags.put("layout/row_info_card_0", de.weldetia.zennolin.R.layout.row_info_card);
      // Both folder variants of the month row map to this id. The separate row_month_of_year entry
      // after it is a different layout name with its own id, not a variant.
      final Integer monthRowLayout = de.weldetia.zennolin.R.layout.row_month;
      layoutTags.put("layout-land/row_month_0", monthRowLayout);
      layoutTags.put("layout/row_month_0", monthRowLayout);
      layoutTags.put("layout/row_month_of_year_0", de.weldetia.zennolin.R.layout.row_month_of_year);
      layoutTags.put("layout/row_multi_choice_0", de.weldetia.zennolin.R.layout.row_multi_choice);
      layoutTags.put("layout/row_numbered_list_0", de.weldetia.zennolin.R.layout.row_numbered_list);
      layoutTags.put("layout/row_progress_list_0", de.weldetia.zennolin.R.layout.row_progress_list);
      layoutTags.put("layout/row_selection_header_0", de.weldetia.zennolin.R.layout.row_selection_header);
      layoutTags.put("layout/row_sign_in_app_0", de.weldetia.zennolin.R.layout.row_sign_in_app);
      layoutTags.put("layout/row_title_0", de.weldetia.zennolin.R.layout.row_title);
      layoutTags.put("layout/row_two_lines_channel_0", de.weldetia.zennolin.R.layout.row_two_lines_channel);
      layoutTags.put("layout/row_two_lines_chat_0", de.weldetia.zennolin.R.layout.row_two_lines_chat);
      layoutTags.put("layout/row_two_lines_user_0", de.weldetia.zennolin.R.layout.row_two_lines_user);
      layoutTags.put("layout/row_user_icon_action_0", de.weldetia.zennolin.R.layout.row_user_icon_action);
      layoutTags.put("layout/row_user_two_actions_0", de.weldetia.zennolin.R.layout.row_user_two_actions);
      layoutTags.put("layout/sc_row_icon_0", de.weldetia.zennolin.R.layout.sc_row_icon);
      layoutTags.put("layout/sc_row_switch_0", de.weldetia.zennolin.R.layout.sc_row_switch);
      layoutTags.put("layout/status_row_0", de.weldetia.zennolin.R.layout.status_row);
      layoutTags.put("layout/test_custom_actionbar_0", de.weldetia.zennolin.R.layout.test_custom_actionbar);
      layoutTags.put("layout/view_holder_poll_edit_question_settings_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_settings);
      layoutTags.put("layout/view_holder_sticker_gallery_0", de.weldetia.zennolin.R.layout.view_holder_sticker_gallery);
      // This is the last entry. The count of put calls from the top of this block down to here
      // must stay equal to the capacity passed to the constructor if that sizing is to stay exact.
    }
  }
}
