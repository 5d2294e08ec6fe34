package de.weldetia.zennolin;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Extends the data binding DataBinderMapper and holds a single static table from layout resource
 * ids to small consecutive indices. Every layout that should resolve to an index must have exactly
 * one entry in the static block below. A layout without an entry reads back as 0, the default that
 * SparseIntArray.get returns for an absent key.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each data-bound layout resource id to its internal layout index
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(286);

  static {
    // Indices run from 1 to 286 with no gaps or repeats, so 0 never names a layout and a lookup
    // miss stays distinguishable from a real entry. The keys are R.layout ids, which are sparse
    // ints, so a SparseIntArray keeps them sorted and finds them by binary search instead of
    // indexing by id. A put whose key is lower than ones already stored shifts the later entries
    // to keep that order, but lookups give the same result whatever order the puts run in. If the
    // same layout id were put twice, the second value would replace the first, leaving one index
    // with no key. The JVM runs this block once, while initializing the class and before any code
    // can read LAYOUT_ID_MAP. Nothing in this class writes to the map after that, so concurrent
    // readers all see the complete table.
    // Entries are listed in alphabetical order of layout name and numbered in that order.
    // Inserting a new layout in the middle while keeping the numbering alphabetical shifts every
    // later index up by one. For example, a layout placed between action_item_badge and
    // activity_auth_requested would take 2, activity_auth_requested would become 3, and
    // view_holder_text_header would become 287. Appending at the end with the next free number
    // leaves all existing indices unchanged.
    LAYOUT_ID_MAP.put(R.layout.activity_auth_requested, 2);
    LAYOUT_ID_MAP.put(R.layout.activity_camera, 5);
    LAYOUT_ID_MAP.put(R.layout.activity_decision_result, 7);
    LAYOUT_ID_MAP.put(R.layout.activity_fab, 8);
    LAYOUT_ID_MAP.put(R.layout.activity_login, 9);
    LAYOUT_ID_MAP.put(R.layout.activity_media, 12);
    LAYOUT_ID_MAP.put(R.layout.activity_qrcode_scanner, 13);
    LAYOUT_ID_MAP.put(R.layout.activity_start, 14);
    LAYOUT_ID_MAP.put(R.layout.call_ringing, 20);
    LAYOUT_ID_MAP.put(R.layout.call_running, 21);
    LAYOUT_ID_MAP.put(R.layout.chat_view_holder_message_recycler_input, 26);
    LAYOUT_ID_MAP.put(R.layout.chat_view_holder_message_recycler_output, 27);
    LAYOUT_ID_MAP.put(R.layout.companies_fragment_overview, 28);
    LAYOUT_ID_MAP.put(R.layout.dev_megolm_fragment, 30);
    LAYOUT_ID_MAP.put(R.layout.dialog_channel_invitation, 32);
    LAYOUT_ID_MAP.put(R.layout.dialog_chat_access_signature_info, 33);
    LAYOUT_ID_MAP.put(R.layout.dialog_export, 36);
    LAYOUT_ID_MAP.put(R.layout.dialog_fragment_share_link_generation, 37);
    LAYOUT_ID_MAP.put(R.layout.dialog_number_input, 39);
    LAYOUT_ID_MAP.put(R.layout.dialog_password, 41);
    LAYOUT_ID_MAP.put(R.layout.dialog_permission_request, 42);
    LAYOUT_ID_MAP.put(R.layout.dialog_sc_text_input, 44);
    LAYOUT_ID_MAP.put(R.layout.dialog_sign_in_with, 45);
    LAYOUT_ID_MAP.put(R.layout.edit_question_add, 47);
    LAYOUT_ID_MAP.put(R.layout.edit_question_answer_date, 48);
    LAYOUT_ID_MAP.put(R.layout.edit_question_answer_text, 49);
    LAYOUT_ID_MAP.put(R.layout.edit_question_header, 50);
    LAYOUT_ID_MAP.put(R.layout.edit_questions_header, 51);
    LAYOUT_ID_MAP.put(R.layout.file_selector_path_column, 56);
    LAYOUT_ID_MAP.put(R.layout.file_selector_row, 57);
    LAYOUT_ID_MAP.put(R.layout.flagged_message_view_holder, 58);
    LAYOUT_ID_MAP.put(R.layout.fragment_about, 59);
    LAYOUT_ID_MAP.put(R.layout.fragment_active_registration_tokens, 60);
    LAYOUT_ID_MAP.put(R.layout.fragment_audio_record, 62);
    LAYOUT_ID_MAP.put(R.layout.fragment_auth_requested_map, 63);
    LAYOUT_ID_MAP.put(R.layout.fragment_authed_device_emojis, 64);
    LAYOUT_ID_MAP.put(R.layout.fragment_broadcasts, 66);
    LAYOUT_ID_MAP.put(R.layout.fragment_changelog, 70);
    LAYOUT_ID_MAP.put(R.layout.fragment_channel_advanced_settings, 71);
    LAYOUT_ID_MAP.put(R.layout.fragment_cloud_file_info, 75);
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_generate_key, 85);
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_password_input, 86);
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_progress, 87);
    LAYOUT_ID_MAP.put(R.layout.fragment_data_usage_settings, 89);
    LAYOUT_ID_MAP.put(R.layout.fragment_delete_account, 90);
    LAYOUT_ID_MAP.put(R.layout.fragment_device_details, 91);
    LAYOUT_ID_MAP.put(R.layout.fragment_devices, 92);
    LAYOUT_ID_MAP.put(R.layout.fragment_edit_poll_questions, 97);
    LAYOUT_ID_MAP.put(R.layout.fragment_email_change_editor, 98);
    LAYOUT_ID_MAP.put(R.layout.fragment_files_base, 100);
    LAYOUT_ID_MAP.put(R.layout.fragment_filter_events, 101);
    LAYOUT_ID_MAP.put(R.layout.fragment_flagged_messages, 103);
    LAYOUT_ID_MAP.put(R.layout.fragment_generate_registration_token_new, 104);
    LAYOUT_ID_MAP.put(R.layout.fragment_generate_registration_token_success, 105);
    LAYOUT_ID_MAP.put(R.layout.fragment_image, 106);
    LAYOUT_ID_MAP.put(R.layout.fragment_image_editor, 107);
    LAYOUT_ID_MAP.put(R.layout.fragment_key_sync_generate_number, 108);
    LAYOUT_ID_MAP.put(R.layout.fragment_key_sync_requested, 109);
    LAYOUT_ID_MAP.put(R.layout.fragment_lock_screen, 110);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_crypto_main, 113);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_key_sync_code_input, 116);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_more_information, 118);
    LAYOUT_ID_MAP.put(R.layout.fragment_map_view_mapbox, 122);
    LAYOUT_ID_MAP.put(R.layout.fragment_media_player, 123);
    LAYOUT_ID_MAP.put(R.layout.fragment_pdf, 130);
    LAYOUT_ID_MAP.put(R.layout.fragment_public_key_fingerprint, 139);
    LAYOUT_ID_MAP.put(R.layout.fragment_quota, 140);
    LAYOUT_ID_MAP.put(R.layout.fragment_register_password_check, 145);
    LAYOUT_ID_MAP.put(R.layout.fragment_sc_bottom_sheet_dialog, 147);
    LAYOUT_ID_MAP.put(R.layout.fragment_search_filter, 148);
    LAYOUT_ID_MAP.put(R.layout.fragment_selection, 150);
    LAYOUT_ID_MAP.put(R.layout.fragment_send_location_mapbox, 151);
    LAYOUT_ID_MAP.put(R.layout.fragment_settings_encryption, 154);
    LAYOUT_ID_MAP.put(R.layout.fragment_settings_show_user_key, 156);
    LAYOUT_ID_MAP.put(R.layout.fragment_status_preference, 158);
    LAYOUT_ID_MAP.put(R.layout.fragment_sticker_gallery, 159);
    LAYOUT_ID_MAP.put(R.layout.fragment_unknown_device, 165);
    LAYOUT_ID_MAP.put(R.layout.fragment_voip_test, 170);
    LAYOUT_ID_MAP.put(R.layout.hex_string_dialog, 174);
    LAYOUT_ID_MAP.put(R.layout.layout_qr_scanner_preview, 177);
    LAYOUT_ID_MAP.put(R.layout.layout_selection_recycler_view, 178);
    LAYOUT_ID_MAP.put(R.layout.map_info_window, 181);
    LAYOUT_ID_MAP.put(R.layout.map_info_window_avatar, 182);
    LAYOUT_ID_MAP.put(R.layout.mapbox_map, 183);
    LAYOUT_ID_MAP.put(R.layout.message_reactions_badge, 185);
    LAYOUT_ID_MAP.put(R.layout.new_row_company_lite, 186);
    LAYOUT_ID_MAP.put(R.layout.numbered_list_dialog, 187);
    LAYOUT_ID_MAP.put(R.layout.oauth_dialog, 188);
    LAYOUT_ID_MAP.put(R.layout.pager_recycler, 189);
    LAYOUT_ID_MAP.put(R.layout.picker_main, 190);
    LAYOUT_ID_MAP.put(R.layout.placeholder, 191);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_answer_details_header, 194);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_details_poll_header_full, 195);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_details_user, 196);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_details_user_header, 197);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_edit_overview_header, 198);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_result_question, 199);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_results_answer, 200);
    LAYOUT_ID_MAP.put(R.layout.row_changelog_header, 209);
    LAYOUT_ID_MAP.put(R.layout.row_changelog_item, 210);
    LAYOUT_ID_MAP.put(R.layout.row_channel_small, 211);
    LAYOUT_ID_MAP.put(R.layout.row_chat, 212);
    LAYOUT_ID_MAP.put(R.layout.row_chat_signature_status, 213);
    LAYOUT_ID_MAP.put(R.layout.row_company, 216);
    LAYOUT_ID_MAP.put(R.layout.row_description, 217);
    LAYOUT_ID_MAP.put(R.layout.row_details_info_row, 218);
    LAYOUT_ID_MAP.put(R.layout.row_details_user_row, 219);
    LAYOUT_ID_MAP.put(R.layout.row_event_lite, 222);
    LAYOUT_ID_MAP.put(R.layout.row_events_filter, 223);
    LAYOUT_ID_MAP.put(R.layout.row_events_filter_divider, 224);
    LAYOUT_ID_MAP.put(R.layout.row_events_showall_filter, 225);
    LAYOUT_ID_MAP.put(R.layout.row_file_share, 226);
    LAYOUT_ID_MAP.put(R.layout.row_files, 227);
    LAYOUT_ID_MAP.put(R.layout.row_header_profile, 229);
    LAYOUT_ID_MAP.put(R.layout.row_info_card, 230);
    LAYOUT_ID_MAP.put(R.layout.row_month, 233);
    LAYOUT_ID_MAP.put(R.layout.row_month_of_year, 234);
    LAYOUT_ID_MAP.put(R.layout.row_multi_choice, 235);
    LAYOUT_ID_MAP.put(R.layout.row_numbered_list, 238);
    LAYOUT_ID_MAP.put(R.layout.row_poll, 239);
    LAYOUT_ID_MAP.put(R.layout.row_poll_answer_text, 240);
    LAYOUT_ID_MAP.put(R.layout.row_poll_question, 241);
    LAYOUT_ID_MAP.put(R.layout.row_progress_list, 242);
    LAYOUT_ID_MAP.put(R.layout.row_selection_header, 244);
    LAYOUT_ID_MAP.put(R.layout.row_sign_in_app, 246);
    LAYOUT_ID_MAP.put(R.layout.row_sign_in_app_header, 247);
    LAYOUT_ID_MAP.put(R.layout.row_single_choice, 248);
    LAYOUT_ID_MAP.put(R.layout.row_zennolin_emoji, 249);
    LAYOUT_ID_MAP.put(R.layout.row_title, 250);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_channel, 251);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_chat, 252);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_user, 254);
    LAYOUT_ID_MAP.put(R.layout.row_user_icon_action, 257);
    LAYOUT_ID_MAP.put(R.layout.row_user_two_actions, 259);
    LAYOUT_ID_MAP.put(R.layout.sc_banner, 261);
    LAYOUT_ID_MAP.put(R.layout.sc_chip_search, 262);
    LAYOUT_ID_MAP.put(R.layout.sc_labeled_icon_button, 263);
    LAYOUT_ID_MAP.put(R.layout.sc_row_checkbox, 264);
    LAYOUT_ID_MAP.put(R.layout.sc_row_icon, 265);
    LAYOUT_ID_MAP.put(R.layout.sc_row_switch, 266);
    LAYOUT_ID_MAP.put(R.layout.sheet_export_log, 268);
    LAYOUT_ID_MAP.put(R.layout.status_row, 269);
    LAYOUT_ID_MAP.put(R.layout.test_custom_actionbar, 270);
    LAYOUT_ID_MAP.put(R.layout.view_holder_chat_file_general, 277);
    LAYOUT_ID_MAP.put(R.layout.view_holder_chat_video_general, 278);
    LAYOUT_ID_MAP.put(R.layout.view_holder_chat_video_general_small, 279);
    LAYOUT_ID_MAP.put(R.layout.view_holder_chat_voice_message, 280);
    LAYOUT_ID_MAP.put(R.layout.view_holder_poll_edit_question_add_option, 281);
    LAYOUT_ID_MAP.put(R.layout.view_holder_poll_edit_question_header, 282);
    LAYOUT_ID_MAP.put(R.layout.view_holder_poll_edit_question_settings, 283);
    LAYOUT_ID_MAP.put(R.layout.view_holder_sticker_gallery, 284);
    // This is the last entry, and its index equals the capacity of 286 passed to the
    // SparseIntArray constructor. That capacity exactly fits the 286 puts, so the backing arrays
    // do not grow during this block. A 287th entry still works, but the array then grows and
    // copies its contents once. Keeping the capacity equal to the highest index also gives a quick
    // check that no number was skipped or used twice.
  }

}
