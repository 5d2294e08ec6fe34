package de.weldetia.zennolin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.RowChangelogHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowChangelogHeaderBindingLandImpl;
import de.weldetia.zennolin.databinding.RowChatSignatureStatusBindingImpl;
import de.weldetia.zennolin.databinding.RowCompanyBindingImpl;
import de.weldetia.zennolin.databinding.RowEventsShowallFilterBindingImpl;
import de.weldetia.zennolin.databinding.RowFileShareBindingImpl;
import de.weldetia.zennolin.databinding.RowHeaderProfileBindingImpl;
import de.weldetia.zennolin.databinding.RowInfoCardBindingImpl;
import de.weldetia.zennolin.databinding.RowMonthBindingImpl;
import de.weldetia.zennolin.databinding.RowMonthBindingLandImpl;
import de.weldetia.zennolin.databinding.RowMonthOfYearBindingImpl;
import de.weldetia.zennolin.databinding.RowMultiChoiceBindingImpl;
import de.weldetia.zennolin.databinding.RowNumberedListBindingImpl;
import de.weldetia.zennolin.databinding.RowProgressListBindingImpl;
import de.weldetia.zennolin.databinding.RowSelectionHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowSignInAppBindingImpl;
import de.weldetia.zennolin.databinding.RowTitleBindingImpl;

/**
 * Maps internal layout ids to the generated ViewDataBinding classes in the databinding package.
 * Each id is paired with one layout name, and the view's tag must name that same layout before a
 * binding is built. Adding or renumbering a layout means keeping the case number, the tag string
 * and the binding class in step with each other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_10 = 10;

  // Maps layout ids 201-250 to their generated bindings after checking the layout tag.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each case either returns a new binding or throws, so no case falls through into the next
    // one. Only an id with no case at all reaches the null return after the switch.
    switch(internalId) {
          // Case numbers run without gaps from 201 to 250, and each one names exactly one layout.
          // A duplicate number would not compile, so two layouts can never share an id here. The
          // only exceptions are the landscape variants, which share their layout's id.
          case  209: {
            // Two bindings share id 209, and only the tag tells them apart. A view inflated from
            // the landscape resource gets RowChangelogHeaderBindingLandImpl, while the default
            // resource gets RowChangelogHeaderBindingImpl. The two tags differ as whole strings,
            // so swapping these two checks would not change which class is built. Dropping either
            // check would make that variant fall through to the exception below.
            if ("layout-land/row_changelog_header_0".equals(tag)) {
              return new RowChangelogHeaderBindingLandImpl(component, view);
            }
            // Reached only when the landscape tag did not match. The default resource's tag then
            // has to match exactly, or the call throws.
            if ("layout/row_changelog_header_0".equals(tag)) {
              return new RowChangelogHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_changelog_header is invalid. Received: " + tag);
          }
          case  213: {
            if ("layout/row_chat_signature_status_0".equals(tag)) {
              return new RowChatSignatureStatusBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_chat_signature_status is invalid. Received: " + tag);
          }
          case  216: {
            if ("layout/row_company_0".equals(tag)) {
              return new RowCompanyBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_company is invalid. Received: " + tag);
          }
          case  225: {
            if ("layout/row_events_showall_filter_0".equals(tag)) {
              return new RowEventsShowallFilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_events_showall_filter is invalid. Received: " + tag);
          }
          case  226: {
            if ("layout/row_file_share_0".equals(tag)) {
              return new RowFileShareBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_file_share is invalid. Received: " + tag);
          }
          case  229: {
            if ("layout/row_header_profile_0".equals(tag)) {
              return new RowHeaderProfileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_header_profile is invalid. Received: " + tag);
          }
          case  230: {
            if ("layout/row_info_card_0".equals(tag)) {
              return new RowInfoCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_info_card is invalid. Received: " + tag);
          }
          case  233: {
            // Same split as id 209: the landscape tag builds RowMonthBindingLandImpl and the
            // default tag builds RowMonthBindingImpl. A new resource qualifier for row_month needs
            // its own tag check here, or views inflated from it end in the
            // IllegalArgumentException.
            if ("layout-land/row_month_0".equals(tag)) {
              return new RowMonthBindingLandImpl(component, view);
            }
            // Reached only when the landscape tag did not match. The default row_month tag has to
            // match exactly here, or the call throws.
            if ("layout/row_month_0".equals(tag)) {
              return new RowMonthBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_month is invalid. Received: " + tag);
          }
          case  234: {
            if ("layout/row_month_of_year_0".equals(tag)) {
              return new RowMonthOfYearBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_month_of_year is invalid. Received: " + tag);
          }
          case  235: {
            if ("layout/row_multi_choice_0".equals(tag)) {
              return new RowMultiChoiceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_multi_choice is invalid. Received: " + tag);
          }
          case  238: {
            if ("layout/row_numbered_list_0".equals(tag)) {
              return new RowNumberedListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_numbered_list is invalid. Received: " + tag);
          }
          case  242: {
            if ("layout/row_progress_list_0".equals(tag)) {
              return new RowProgressListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_progress_list is invalid. Received: " + tag);
          }
          case  244: {
            if ("layout/row_selection_header_0".equals(tag)) {
              return new RowSelectionHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_selection_header is invalid. Received: " + tag);
          }
          case  246: {
            if ("layout/row_sign_in_app_0".equals(tag)) {
              return new RowSignInAppBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_sign_in_app is invalid. Received: " + tag);
          }
          case  250: {
            if ("layout/row_title_0".equals(tag)) {
              return new RowTitleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_title is invalid. Received: " + tag);
          }
    }
    // Any internalId with no case here, meaning anything outside 201 to 250, returns null instead
    // of throwing. A null result means "not handled by this method", while a known id with a wrong
    // tag is always an exception. Callers have to keep those two outcomes apart.
    return null;
  }
}
