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
      layoutTags.put("layout/activity_auth_requested_0", de.weldetia.zennolin.R.layout.activity_auth_requested);
      layoutTags.put("layout/activity_camera_0", de.weldetia.zennolin.R.layout.activity_camera);
      layoutTags.put("layout/activity_decision_result_0", de.weldetia.zennolin.R.layout.activity_decision_result);
      layoutTags.put("layout/activity_fab_0", de.weldetia.zennolin.R.layout.activity_fab);
      // The id is read and boxed into one Integer here, and that instance is shared by both folder
      // variants below. Android gives a layout name a single R.layout id no matter how many
      // qualified folders define it. So the sw600dp copy and the default copy must map to the same
      // value.
      final Integer activityLoginLayout = de.weldetia.zennolin.R.layout.activity_login;
      // Tags from the smallest-width 600dp folder carry that folder name as their prefix. Without
      // this entry, a lookup of the sw600dp variant's tag would find nothing, even though the
      // default variant's tag resolves.
      layoutTags.put("layout-sw600dp/activity_login_0", activityLoginLayout);
      layoutTags.put("layout/activity_login_0", activityLoginLayout);
      layoutTags.put("layout/activity_media_0", de.weldetia.zennolin.R.layout.activity_media);
      layoutTags.put("layout/activity_qrcode_scanner_0", de.weldetia.zennolin.R.layout.activity_qrcode_scanner);
      layoutTags.put("layout/activity_start_0", de.weldetia.zennolin.R.layout.activity_start);
      layoutTags.put("layout/call_ringing_0", de.weldetia.zennolin.R.layout.call_ringing);
      layoutTags.put("layout/call_running_0", de.weldetia.zennolin.R.layout.call_running);
      layoutTags.put("layout/chat_view_holder_message_recycler_input_0", de.weldetia.zennolin.R.layout.chat_view_holder_message_recycler_input);
      layoutTags.put("layout/chat_view_holder_message_recycler_output_0", de.weldetia.zennolin.R.layout.chat_view_holder_message_recycler_output);
      layoutTags.put("layout/companies_fragment_overview_0", de.weldetia.zennolin.R.layout.companies_fragment_overview);
      layoutTags.put("layout/dev_megolm_fragment_0", de.weldetia.zennolin.R.layout.dev_megolm_fragment);
      layoutTags.put("layout/dialog_channel_invitation_0", de.weldetia.zennolin.R.layout.dialog_channel_invitation);
      layoutTags.put("layout/dialog_chat_access_signature_info_0", de.weldetia.zennolin.R.layout.dialog_chat_access_signature_info);
      layoutTags.put("layout/dialog_export_0", de.weldetia.zennolin.R.layout.dialog_export);
      layoutTags.put("layout/dialog_fragment_share_link_generation_0", de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation);
      layoutTags.put("layout/dialog_number_input_0", de.weldetia.zennolin.R.layout.dialog_number_input);
      layoutTags.put("layout/dialog_password_0", de.weldetia.zennolin.R.layout.dialog_password);
      layoutTags.put("layout/dialog_permission_request_0", de.weldetia.zennolin.R.layout.dialog_permission_request);
      layoutTags.put("layout/dialog_sc_text_input_0", de.weldetia.zennolin.R.layout.dialog_sc_text_input);
      layoutTags.put("layout/dialog_sign_in_with_0", de.weldetia.zennolin.R.layout.dialog_sign_in_with);
      layoutTags.put("layout/edit_question_add_0", de.weldetia.zennolin.R.layout.edit_question_add);
      layoutTags.put("layout/edit_question_answer_date_0", de.weldetia.zennolin.R.layout.edit_question_answer_date);
      layoutTags.put("layout/edit_question_answer_text_0", de.weldetia.zennolin.R.layout.edit_question_answer_text);
      layoutTags.put("layout/edit_question_header_0", de.weldetia.zennolin.R.layout.edit_question_header);
      layoutTags.put("layout/edit_questions_header_0", de.weldetia.zennolin.R.layout.edit_questions_header);
      layoutTags.put("layout/file_selector_path_column_0", de.weldetia.zennolin.R.layout.file_selector_path_column);
      layoutTags.put("layout/file_selector_row_0", de.weldetia.zennolin.R.layout.file_selector_row);
      layoutTags.put("layout/flagged_message_view_holder_0", de.weldetia.zennolin.R.layout.flagged_message_view_holder);
      layoutTags.put("layout/fragment_about_0", de.weldetia.zennolin.R.layout.fragment_about);
      layoutTags.put("layout/fragment_active_registration_tokens_0", de.weldetia.zennolin.R.layout.fragment_active_registration_tokens);
      layoutTags.put("layout/fragment_audio_record_0", de.weldetia.zennolin.R.layout.fragment_audio_record);
      layoutTags.put("layout/fragment_auth_requested_map_0", de.weldetia.zennolin.R.layout.fragment_auth_requested_map);
      layoutTags.put("layout/fragment_authed_device_emojis_0", de.weldetia.zennolin.R.layout.fragment_authed_device_emojis);
      layoutTags.put("layout/fragment_broadcasts_0", de.weldetia.zennolin.R.layout.fragment_broadcasts);
      // The default key is put before the landscape key here, the reverse of the calendar month
      // pair above. This makes no difference, because the keys differ and the map has no order.
      final Integer changelogLayout = de.weldetia.zennolin.R.layout.fragment_changelog;
      layoutTags.put("layout/fragment_changelog_0", changelogLayout);
      layoutTags.put("layout-land/fragment_changelog_0", changelogLayout);
      layoutTags.put("layout/fragment_channel_advanced_settings_0", de.weldetia.zennolin.R.layout.fragment_channel_advanced_settings);
      layoutTags.put("layout/fragment_cloud_file_info_0", de.weldetia.zennolin.R.layout.fragment_cloud_file_info);
      layoutTags.put("layout/fragment_crypto_generate_key_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate_key);
      layoutTags.put("layout/fragment_crypto_password_input_0", de.weldetia.zennolin.R.layout.fragment_crypto_password_input);
      layoutTags.put("layout/fragment_crypto_progress_0", de.weldetia.zennolin.R.layout.fragment_crypto_progress);
      layoutTags.put("layout/fragment_data_usage_settings_0", de.weldetia.zennolin.R.layout.fragment_data_usage_settings);
      layoutTags.put("layout/fragment_delete_account_0", de.weldetia.zennolin.R.layout.fragment_delete_account);
      layoutTags.put("layout/fragment_device_details_0", de.weldetia.zennolin.R.layout.fragment_device_details);
      layoutTags.put("layout/fragment_devices_0", de.weldetia.zennolin.R.layout.fragment_devices);
      layoutTags.put("layout/fragment_edit_poll_questions_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_questions);
      layoutTags.put("layout/fragment_email_change_editor_0", de.weldetia.zennolin.R.layout.fragment_email_change_editor);
      layoutTags.put("layout/fragment_files_base_0", de.weldetia.zennolin.R.layout.fragment_files_base);
      layoutTags.put("layout/fragment_filter_events_0", de.weldetia.zennolin.R.layout.fragment_filter_events);
      layoutTags.put("layout/fragment_flagged_messages_0", de.weldetia.zennolin.R.layout.fragment_flagged_messages);
      layoutTags.put("layout/fragment_generate_registration_token_new_0", de.weldetia.zennolin.R.layout.fragment_generate_registration_token_new);
      layoutTags.put("layout/fragment_generate_registration_token_success_0", de.weldetia.zennolin.R.layout.fragment_generate_registration_token_success);
      layoutTags.put("layout/fragment_image_0", de.weldetia.zennolin.R.layout.fragment_image);
      layoutTags.put("layout/fragment_image_editor_0", de.weldetia.zennolin.R.layout.fragment_image_editor);
      layoutTags.put("layout/fragment_key_sync_generate_number_0", de.weldetia.zennolin.R.layout.fragment_key_sync_generate_number);
      layoutTags.put("layout/fragment_key_sync_requested_0", de.weldetia.zennolin.R.layout.fragment_key_sync_requested);
      layoutTags.put("layout/fragment_lock_screen_0", de.weldetia.zennolin.R.layout.fragment_lock_screen);
      layoutTags.put("layout/fragment_login_crypto_main_0", de.weldetia.zennolin.R.layout.fragment_login_crypto_main);
      layoutTags.put("layout/fragment_login_key_sync_code_input_0", de.weldetia.zennolin.R.layout.fragment_login_key_sync_code_input);
      layoutTags.put("layout/fragment_login_more_information_0", de.weldetia.zennolin.R.layout.fragment_login_more_information);
      layoutTags.put("layout/fragment_map_view_mapbox_0", de.weldetia.zennolin.R.layout.fragment_map_view_mapbox);
      layoutTags.put("layout/fragment_media_player_0", de.weldetia.zennolin.R.layout.fragment_media_player);
      layoutTags.put("layout/fragment_pdf_0", de.weldetia.zennolin.R.layout.fragment_pdf);
      layoutTags.put("layout/fragment_public_key_fingerprint_0", de.weldetia.zennolin.R.layout.fragment_public_key_fingerprint);
      layoutTags.put("layout/fragment_quota_0", de.weldetia.zennolin.R.layout.fragment_quota);
      layoutTags.put("layout/fragment_register_password_check_0", de.weldetia.zennolin.R.layout.fragment_register_password_check);
      layoutTags.put("layout/fragment_sc_bottom_sheet_dialog_0", de.weldetia.zennolin.R.layout.fragment_sc_bottom_sheet_dialog);
      layoutTags.put("layout/fragment_search_filter_0", de.weldetia.zennolin.R.layout.fragment_search_filter);
      layoutTags.put("layout/fragment_selection_0", de.weldetia.zennolin.R.layout.fragment_selection);
      // Three folders define this layout: sw600dp, land and the default folder. That gives three
      // distinct keys that share one id, so the map holds more keys than there are distinct ids. A
      // reverse lookup from id to tag would therefore be ambiguous for these entries.
      final Integer sendLocationLayout = de.weldetia.zennolin.R.layout.fragment_send_location_mapbox;
      layoutTags.put("layout-sw600dp/fragment_send_location_mapbox_0", sendLocationLayout);
      layoutTags.put("layout-land/fragment_send_location_mapbox_0", sendLocationLayout);
      layoutTags.put("layout/fragment_send_location_mapbox_0", sendLocationLayout);
      layoutTags.put("layout/fragment_settings_encryption_0", de.weldetia.zennolin.R.layout.fragment_settings_encryption);
      layoutTags.put("layout/fragment_settings_show_user_key_0", de.weldetia.zennolin.R.layout.fragment_settings_show_user_key);
      layoutTags.put("layout/fragment_status_preference_0", de.weldetia.zennolin.R.layout.fragment_status_preference);
      layoutTags.put("layout/fragment_sticker_gallery_0", de.weldetia.zennolin.R.layout.fragment_sticker_gallery);
      layoutTags.put("layout/fragment_unknown_device_0", de.weldetia.zennolin.R.layout.fragment_unknown_device);
      layoutTags.put("layout/fragment_voip_test_0", de.weldetia.zennolin.R.layout.fragment_voip_test);
      layoutTags.put("layout/hex_string_dialog_0", de.weldetia.zennolin.R.layout.hex_string_dialog);
      layoutTags.put("layout/layout_qr_scanner_preview_0", de.weldetia.zennolin.R.layout.layout_qr_scanner_preview);
      layoutTags.put("layout/layout_selection_recycler_view_0", de.weldetia.zennolin.R.layout.layout_selection_recycler_view);
      layoutTags.put("layout/map_info_window_0", de.weldetia.zennolin.R.layout.map_info_window);
      layoutTags.put("layout/map_info_window_avatar_0", de.weldetia.zennolin.R.layout.map_info_window_avatar);
      layoutTags.put("layout/mapbox_map_0", de.weldetia.zennolin.R.layout.mapbox_map);
      layoutTags.put("layout/message_reactions_badge_0", de.weldetia.zennolin.R.layout.message_reactions_badge);
      layoutTags.put("layout/new_row_company_lite_0", de.weldetia.zennolin.R.layout.new_row_company_lite);
      layoutTags.put("layout/numbered_list_dialog_0", de.weldetia.zennolin.R.layout.numbered_list_dialog);
      layoutTags.put("layout/oauth_dialog_0", de.weldetia.zennolin.R.layout.oauth_dialog);
      layoutTags.put("layout/pager_recycler_0", de.weldetia.zennolin.R.layout.pager_recycler);
      layoutTags.put("layout/picker_main_0", de.weldetia.zennolin.R.layout.picker_main);
      layoutTags.put("layout/placeholder_0", de.weldetia.zennolin.R.layout.placeholder);
      layoutTags.put("layout/poll_viewholder_answer_details_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_answer_details_header);
      layoutTags.put("layout/poll_viewholder_details_poll_header_full_0", de.weldetia.zennolin.R.layout.poll_viewholder_details_poll_header_full);
      layoutTags.put("layout/poll_viewholder_details_user_0", de.weldetia.zennolin.R.layout.poll_viewholder_details_user);
      layoutTags.put("layout/poll_viewholder_details_user_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_details_user_header);
      layoutTags.put("layout/poll_viewholder_edit_overview_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_edit_overview_header);
      layoutTags.put("layout/poll_viewholder_result_question_0", de.weldetia.zennolin.R.layout.poll_viewholder_result_question);
      layoutTags.put("layout/poll_viewholder_results_answer_0", de.weldetia.zennolin.R.layout.poll_viewholder_results_answer);
      // The landscape and default row header tags resolve to the same id. Only the folder prefix
      // in the key tells them apart.
      final Integer changelogHeaderLayout = de.weldetia.zennolin.R.layout.row_changelog_header;
      layoutTags.put("layout-land/row_changelog_header_0", changelogHeaderLayout);
      layoutTags.put("layout/row_changelog_header_0", changelogHeaderLayout);
      layoutTags.put("layout/row_changelog_item_0", de.weldetia.zennolin.R.layout.row_changelog_item);
      layoutTags.put("layout/row_channel_small_0", de.weldetia.zennolin.R.layout.row_channel_small);
      layoutTags.put("layout/row_chat_0", de.weldetia.zennolin.R.layout.row_chat);
      layoutTags.put("layout/row_chat_signature_status_0", de.weldetia.zennolin.R.layout.row_chat_signature_status);
      layoutTags.put("layout/row_company_0", de.weldetia.zennolin.R.layout.row_company);
      layoutTags.put("layout/row_description_0", de.weldetia.zennolin.R.layout.row_description);
      layoutTags.put("layout/row_details_info_row_0", de.weldetia.zennolin.R.layout.row_details_info_row);
      layoutTags.put("layout/row_details_user_row_0", de.weldetia.zennolin.R.layout.row_details_user_row);
      layoutTags.put("layout/row_event_lite_0", de.weldetia.zennolin.R.layout.row_event_lite);
      layoutTags.put("layout/row_events_filter_0", de.weldetia.zennolin.R.layout.row_events_filter);
      layoutTags.put("layout/row_events_filter_divider_0", de.weldetia.zennolin.R.layout.row_events_filter_divider);
      layoutTags.put("layout/row_events_showall_filter_0", de.weldetia.zennolin.R.layout.row_events_showall_filter);
      layoutTags.put("layout/row_file_share_0", de.weldetia.zennolin.R.layout.row_file_share);
      layoutTags.put("layout/row_files_0", de.weldetia.zennolin.R.layout.row_files);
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
      layoutTags.put("layout/row_poll_0", de.weldetia.zennolin.R.layout.row_poll);
      layoutTags.put("layout/row_poll_answer_text_0", de.weldetia.zennolin.R.layout.row_poll_answer_text);
      layoutTags.put("layout/row_poll_question_0", de.weldetia.zennolin.R.layout.row_poll_question);
      layoutTags.put("layout/row_progress_list_0", de.weldetia.zennolin.R.layout.row_progress_list);
      layoutTags.put("layout/row_selection_header_0", de.weldetia.zennolin.R.layout.row_selection_header);
      layoutTags.put("layout/row_sign_in_app_0", de.weldetia.zennolin.R.layout.row_sign_in_app);
      layoutTags.put("layout/row_sign_in_app_header_0", de.weldetia.zennolin.R.layout.row_sign_in_app_header);
      layoutTags.put("layout/row_single_choice_0", de.weldetia.zennolin.R.layout.row_single_choice);
      layoutTags.put("layout/row_zennolin_emoji_0", de.weldetia.zennolin.R.layout.row_zennolin_emoji);
      layoutTags.put("layout/row_title_0", de.weldetia.zennolin.R.layout.row_title);
      layoutTags.put("layout/row_two_lines_channel_0", de.weldetia.zennolin.R.layout.row_two_lines_channel);
      layoutTags.put("layout/row_two_lines_chat_0", de.weldetia.zennolin.R.layout.row_two_lines_chat);
      layoutTags.put("layout/row_two_lines_user_0", de.weldetia.zennolin.R.layout.row_two_lines_user);
      layoutTags.put("layout/row_user_icon_action_0", de.weldetia.zennolin.R.layout.row_user_icon_action);
      layoutTags.put("layout/row_user_two_actions_0", de.weldetia.zennolin.R.layout.row_user_two_actions);
      layoutTags.put("layout/sc_banner_0", de.weldetia.zennolin.R.layout.sc_banner);
      layoutTags.put("layout/sc_chip_search_0", de.weldetia.zennolin.R.layout.sc_chip_search);
      layoutTags.put("layout/sc_labeled_icon_button_0", de.weldetia.zennolin.R.layout.sc_labeled_icon_button);
      layoutTags.put("layout/sc_row_checkbox_0", de.weldetia.zennolin.R.layout.sc_row_checkbox);
      layoutTags.put("layout/sc_row_icon_0", de.weldetia.zennolin.R.layout.sc_row_icon);
      layoutTags.put("layout/sc_row_switch_0", de.weldetia.zennolin.R.layout.sc_row_switch);
      layoutTags.put("layout/sheet_export_log_0", de.weldetia.zennolin.R.layout.sheet_export_log);
      layoutTags.put("layout/status_row_0", de.weldetia.zennolin.R.layout.status_row);
      layoutTags.put("layout/test_custom_actionbar_0", de.weldetia.zennolin.R.layout.test_custom_actionbar);
      layoutTags.put("layout/view_holder_chat_file_general_0", de.weldetia.zennolin.R.layout.view_holder_chat_file_general);
      layoutTags.put("layout/view_holder_chat_video_general_0", de.weldetia.zennolin.R.layout.view_holder_chat_video_general);
      layoutTags.put("layout/view_holder_chat_video_general_small_0", de.weldetia.zennolin.R.layout.view_holder_chat_video_general_small);
      layoutTags.put("layout/view_holder_chat_voice_message_0", de.weldetia.zennolin.R.layout.view_holder_chat_voice_message);
      layoutTags.put("layout/view_holder_poll_edit_question_add_option_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_add_option);
      layoutTags.put("layout/view_holder_poll_edit_question_header_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_header);
      layoutTags.put("layout/view_holder_poll_edit_question_settings_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_settings);
      layoutTags.put("layout/view_holder_sticker_gallery_0", de.weldetia.zennolin.R.layout.view_holder_sticker_gallery);
      // This is the last entry. The count of put calls from the top of this block down to here
      // must stay equal to the capacity passed to the constructor if that sizing is to stay exact.
    }
  }
}
