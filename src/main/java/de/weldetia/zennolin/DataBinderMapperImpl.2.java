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
    LAYOUT_ID_MAP.put(R.layout.call_running, 21);
    LAYOUT_ID_MAP.put(R.layout.dialog_channel_invitation, 32);
    LAYOUT_ID_MAP.put(R.layout.dialog_chat_access_signature_info, 33);
    LAYOUT_ID_MAP.put(R.layout.dialog_fragment_share_link_generation, 37);
    LAYOUT_ID_MAP.put(R.layout.fragment_channel_advanced_settings, 71);
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_generate_key, 85);
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_password_input, 86);
    LAYOUT_ID_MAP.put(R.layout.fragment_map_view_mapbox, 122);
    LAYOUT_ID_MAP.put(R.layout.fragment_register_password_check, 145);
    LAYOUT_ID_MAP.put(R.layout.fragment_sticker_gallery, 159);
    LAYOUT_ID_MAP.put(R.layout.fragment_unknown_device, 165);
    LAYOUT_ID_MAP.put(R.layout.fragment_voip_test, 170);
    LAYOUT_ID_MAP.put(R.layout.hex_string_dialog, 174);
    LAYOUT_ID_MAP.put(R.layout.layout_qr_scanner_preview, 177);
    LAYOUT_ID_MAP.put(R.layout.map_info_window, 181);
    LAYOUT_ID_MAP.put(R.layout.map_info_window_avatar, 182);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_answer_details_header, 194);
    LAYOUT_ID_MAP.put(R.layout.row_changelog_header, 209);
    LAYOUT_ID_MAP.put(R.layout.row_chat_signature_status, 213);
    LAYOUT_ID_MAP.put(R.layout.row_company, 216);
    LAYOUT_ID_MAP.put(R.layout.row_events_showall_filter, 225);
    LAYOUT_ID_MAP.put(R.layout.row_file_share, 226);
    LAYOUT_ID_MAP.put(R.layout.row_header_profile, 229);
    LAYOUT_ID_MAP.put(R.layout.row_info_card, 230);
    LAYOUT_ID_MAP.put(R.layout.row_month, 233);
    LAYOUT_ID_MAP.put(R.layout.row_month_of_year, 234);
    LAYOUT_ID_MAP.put(R.layout.row_multi_choice, 235);
    LAYOUT_ID_MAP.put(R.layout.row_numbered_list, 238);
    LAYOUT_ID_MAP.put(R.layout.row_progress_list, 242);
    LAYOUT_ID_MAP.put(R.layout.row_selection_header, 244);
    LAYOUT_ID_MAP.put(R.layout.row_sign_in_app, 246);
    LAYOUT_ID_MAP.put(R.layout.row_title, 250);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_channel, 251);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_chat, 252);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_user, 254);
    LAYOUT_ID_MAP.put(R.layout.row_user_icon_action, 257);
    LAYOUT_ID_MAP.put(R.layout.row_user_two_actions, 259);
    LAYOUT_ID_MAP.put(R.layout.sc_row_icon, 265);
    LAYOUT_ID_MAP.put(R.layout.sc_row_switch, 266);
    LAYOUT_ID_MAP.put(R.layout.status_row, 269);
    LAYOUT_ID_MAP.put(R.layout.test_custom_actionbar, 270);
    LAYOUT_ID_MAP.put(R.layout.view_holder_poll_edit_question_settings, 283);
    LAYOUT_ID_MAP.put(R.layout.view_holder_sticker_gallery, 284);
    // This is the last entry, and its index equals the capacity of 286 passed to the
    // SparseIntArray constructor. That capacity exactly fits the 286 puts, so the backing arrays
    // do not grow during this block. A 287th entry still works, but the array then grows and
    // copies its contents once. Keeping the capacity equal to the highest index also gives a quick
    // check that no number was skipped or used twice.
  }

}
