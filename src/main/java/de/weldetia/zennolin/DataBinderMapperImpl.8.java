package de.weldetia.zennolin;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.RowTwoLinesChannelBindingImpl;
import de.weldetia.zennolin.databinding.RowTwoLinesChatBindingImpl;
import de.weldetia.zennolin.databinding.RowTwoLinesUserBindingImpl;
import de.weldetia.zennolin.databinding.RowUserIconActionBindingImpl;
import de.weldetia.zennolin.databinding.RowUserTwoActionsBindingImpl;
import de.weldetia.zennolin.databinding.ScRowIconBindingImpl;
import de.weldetia.zennolin.databinding.ScRowSwitchBindingImpl;
import de.weldetia.zennolin.databinding.StatusRowBindingImpl;
import de.weldetia.zennolin.databinding.TestCustomActionbarBindingImpl;
import de.weldetia.zennolin.databinding.UserIsTypingBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderPollEditQuestionSettingsBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderStickerGalleryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ONE = 1;

  private static final int LAYOUT_THREE = 3;

  private static final int LAYOUT_FOUR = 4;

  private static final int LAYOUT_FIVE = 5;

  private static final int LAYOUT_SIX = 6;

  private static final int LAYOUT_SEVEN = 7;

  private static final int LAYOUT_EIGHT = 8;

  private static final int LAYOUT_NINE = 9;

  private static final int LAYOUT_TEN = 10;

  private static final int LAYOUT_ELEVEN = 11;

  /**
   * Maps layout ids to the internal ids used in the switches, starting at 1. A value of 0 means
   * the id is not mapped. The capacity of 286 equals the highest internal id handled in this
   * class.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(286);

  /**
   * Builds the binding for internal ids 251 to 286. The view's tag must equal the exact layout tag
   * expected for the id. A mismatching tag throws IllegalArgumentException instead of binding the
   * view to a class built for another layout. Ids this helper does not list return null.
   */
  private final ViewDataBinding createBindingForInternalId(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  251: {
        if ("layout/row_two_lines_channel_0".equals(tag)) {
          return new RowTwoLinesChannelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_channel is invalid. Received: " + tag);
      }
      case  252: {
        if ("layout/row_two_lines_chat_0".equals(tag)) {
          return new RowTwoLinesChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_chat is invalid. Received: " + tag);
      }
      case  254: {
        if ("layout/row_two_lines_user_0".equals(tag)) {
          return new RowTwoLinesUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_user is invalid. Received: " + tag);
      }
      case  257: {
        if ("layout/row_user_icon_action_0".equals(tag)) {
          return new RowUserIconActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_icon_action is invalid. Received: " + tag);
      }
      case  259: {
        if ("layout/row_user_two_actions_0".equals(tag)) {
          return new RowUserTwoActionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_two_actions is invalid. Received: " + tag);
      }
      // This binding class takes an array of root views, so the single view is wrapped in a
      // one-element array. The same id is also handled by the View[] overload of getDataBinder.
      case  265: {
        if ("layout/sc_row_icon_0".equals(tag)) {
          return new ScRowIconBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for sc_row_icon is invalid. Received: " + tag);
      }
      case  266: {
        if ("layout/sc_row_switch_0".equals(tag)) {
          return new ScRowSwitchBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for sc_row_switch is invalid. Received: " + tag);
      }
      case  269: {
        if ("layout/status_row_0".equals(tag)) {
          return new StatusRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for status_row is invalid. Received: " + tag);
      }
      case  270: {
        if ("layout/test_custom_actionbar_0".equals(tag)) {
          return new TestCustomActionbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_custom_actionbar is invalid. Received: " + tag);
      }
        }
      }
      case  283: {
        if ("layout/view_holder_poll_edit_question_settings_0".equals(tag)) {
          return new ViewHolderPollEditQuestionSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_poll_edit_question_settings is invalid. Received: " + tag);
      }
      case  284: {
        if ("layout/view_holder_sticker_gallery_0".equals(tag)) {
          return new ViewHolderStickerGalleryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_sticker_gallery is invalid. Received: " + tag);
      }
    }
    // Reached for ids in this helper's block that have no case, for example 287 to 300.
    return null;
  }

  /**
   * Supplies the mappers of the data binding base adapters, the calendar module and the sorted
   * list adapter module alongside this one. The list capacity of 3 matches the entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.weldetia.calendar.DataBinderMapperImpl());
    result.add(new de.weldetia.sortedlistbaseadapter.DataBinderMapperImpl());
    return result;
  }
          }
        }
        case  265: {
          if ("layout/sc_row_icon_0".equals(tag)) {
            return new ScRowIconBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for sc_row_icon is invalid. Received: " + tag);
        }
        case  266: {
          if ("layout/sc_row_switch_0".equals(tag)) {
            return new ScRowSwitchBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for sc_row_switch is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag to a layout id. A null tag and an unknown tag both give 0, the same
   * value getDataBinder treats as not mapped.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Held in a nested class so the map is initialised on the first call to getLayoutId rather than
   * when this mapper is loaded.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(295);

  }
}
