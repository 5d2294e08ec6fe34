/*
 * Shows a chat's members in a RecyclerView, keeping the models in a SortedList ordered by member
 * status and then by user according to the current sort settings. The constructor installs a
 * batched SortedList callback whose compare delegates to compareMembers. getItemViewType maps each
 * model to an ItemViewType id, and onCreateViewHolder turns that id back into a row holder that
 * binds the model through data binding. The lifecycle owner given to the constructor reaches every
 * holder, and the click interface reaches the pending, requesting and accepted holders.
 */
package de.weldetia.zennolin.chat.chat_info.members.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiHeaderModel;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.zennolin.messenger.settings.Settings;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatMembersAdapter extends LongIdentifierBaseAdapter<ChatMemberUiModel, ChatMembersAdapter.ChatMemberViewHolder> {
    private static final String TAG = ChatMembersAdapter.class.getSimpleName();

    /**
     * Kept only to hand to each view holder created in onCreateViewHolder.
     */
    private final LifecycleOwner lifecycleOwner;
    private final ChatMembersAdapterClickInterface clickInterface;

    public ChatMembersAdapter(LifecycleOwner lifecycleOwner, ChatMembersAdapterClickInterface clickInterface) {
        super();
        // SortedList.BatchedCallback can merge consecutive change events of the same kind before
        // the inner SortedListAdapterCallback forwards them to this adapter as notifyItem calls.
        initSortedList(ChatMemberUiModel.class, new SortedList.BatchedCallback<>(
                new SortedListAdapterCallback<ChatMemberUiModel>(this) {
                    @Override
                    public boolean areContentsTheSame(ChatMemberUiModel oldItem, ChatMemberUiModel newItem) {
                        // Returns true only when isContentChanged reports no difference between the two
                        // items.
                        return !oldItem.isContentChanged(newItem);
                    }

                    @Override
                    public boolean areItemsTheSame(ChatMemberUiModel item1, ChatMemberUiModel item2) {
                        // Identity rests on ChatMemberUiModel.equals, while changed content is
                        // detected separately in areContentsTheSame, so an edited member is
                        // reported as a change rather than as a removal plus an insertion.
                        return item1.equals(item2);
                    }

                    @Override
                    public int compare(ChatMemberUiModel o1, ChatMemberUiModel o2) {
                        // Every insert or update in the SortedList goes through this comparison,
                        // so it must give a consistent total order for the list's binary search to
                        // find items.
                        return compareMembers(o1, o2);
                    }
                }));
        this.clickInterface = clickInterface;
        this.lifecycleOwner = lifecycleOwner;
    }

    // Orders by status priority first; entries without a user come before those with one.
    private int compareMembers(ChatMemberUiModel o1, ChatMemberUiModel o2) {
        // A lower priority value sorts first, e.g. priorities 1 and 3 give a negative result, so
        // o1 is placed before o2.
        int compare = Integer.compare(o1.getStatus().getPriority(), o2.getStatus().getPriority());
        if (compare != 0) {
            return compare;
        }
        if (o1.getUser() == null && o2.getUser() != null) {
            return -1;
        }
        if (o2.getUser() == null && o1.getUser() != null) {
            return 1;
        }
        // Two user-less entries of the same status compare as equal, so no order between them is
        // defined here.
        if (o1.getUser() == null && o2.getUser() == null) {
            return 0;
        }
        // The sort field comes from the account settings and the direction from the UI settings,
        // both read anew on each comparison, so items already in the list keep the order they were
        // inserted with until they are sorted again.
        SortBy sortBy = Settings.getInstance().accountSettings().getSortBy();
        SortOrder order = Settings.getInstance().getUiSettings().getSortOrder();
        return SortUtils.compareUsers(o1.getUser(), o2.getUser(), sortBy, order);
    }

    @Override
    protected String getSearchText(ChatMemberUiModel model) {
        return StringUtils.getSortingName(model.getUser());
    }

    @Override
    public int getItemViewType(int index) {
        ChatMemberUiModel model = sortedList.get(index);
        // Checked before the status switch, so a header model gets the HEADER type whatever its
        // status.
        if (model instanceof ChatMemberUiHeaderModel) {
            return ItemViewType.HEADER.getId();
        }
        // MEMBER and MANAGER share one row type. Any other status falls to the base adapter's
        // type, whose id findByKey may not map.
        switch (model.getStatus()) {
            case MEMBER:
            case MANAGER:
                return ItemViewType.ACCEPTED.getId();
            case INVITED:
                return ItemViewType.PENDING.getId();
            case PENDING_REQUEST:
                return ItemViewType.REQUESTING.getId();
            case SPACER:
                return ItemViewType.SPACER.getId();
            default:
                return super.getItemViewType(index);
        }
    }

    /**
     * Wraps the parent's context in the theme chosen in settings, so inflated rows follow that
     * theme rather than the parent's.
     */
    protected Context createThemedContext(@NonNull ViewGroup parent) {
        return new ContextThemeWrapper(parent.getContext(), Settings.getInstance().getThemeSettings().getTheme().getThemeRes());
    }

    @NonNull
    @Override
    public ChatMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // An id with no ItemViewType makes findByKey return null, and switching on a null enum
        // throws a NullPointerException, which the catch logs before the fallback below.
        try {
            ItemViewType itemType = ItemViewType.findByKey(type);
            final Context context = createThemedContext(parent);
            switch (itemType) {
                case PENDING:
                    return new PendingChatMemberViewHolder(parent, context, lifecycleOwner, clickInterface);
                case REQUESTING:
                    return new RequestingChatMemberViewHolder(parent, context, lifecycleOwner, clickInterface);
                case ACCEPTED:
                    return new AcceptedChatMemberViewHolder(parent, context, lifecycleOwner, clickInterface);
                case HEADER:
                    return new HeaderChatMemberViewHolder(parent, context, lifecycleOwner);
                case SPACER:
                    return new SpacerChatMemberViewHolder(parent, context, lifecycleOwner);
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "onCreateViewHolder", e);
        }
        // The fallback row is a header inflated with the parent's unthemed context.
        return new HeaderChatMemberViewHolder(parent, parent.getContext(), lifecycleOwner);
    }

    /**
     * Implemented by the screen and passed into the bindings of the pending, requesting and
     * accepted rows.
     */
    public interface ChatMembersAdapterClickInterface {
        void onItemClick(View view, ChatMemberUiModel item);

        boolean onItemLongClick(View view, ChatMemberUiModel item);

        void onItemMenuClick(View view, ChatMemberUiModel item);

        void onItemSwipe(View view, ChatMemberUiModel item);

        boolean canSelect();
    }

    /**
     * Each id is the int view type returned by getItemViewType. Ids must be unique, because the
     * lookup map is keyed by id and a duplicate would hide the earlier constant.
     */
    public enum ItemViewType {
        HEADER(0),
        PENDING(1),
        REQUESTING(2),
        ACCEPTED(3),
        SPACER(99);

        private final int id;
        private static final Map<Integer, ItemViewType> map = new HashMap<>();

        ItemViewType(int i) {
            this.id = i;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns null for any id that no constant carries.
         */
        public static ItemViewType findByKey(Integer i) {
            return map.get(i);
        }

        static {
            // Runs after all enum constants are built, since enum constants initialize before
            // other static members, so the map holds every constant before the first lookup.
            for (ItemViewType itemType : ItemViewType.values()) {
                map.put(itemType.getId(), itemType);
            }
        }
    }

    /**
     * Setting the lifecycle owner on the binding lets LiveData used in the layout expressions
     * update the row while that owner is active.
     */
    public static abstract class ViewDataBindingViewHolder<M> extends BaseViewHolder<M> {
        protected final ViewDataBinding binding;

        protected ViewDataBindingViewHolder(ViewDataBinding binding, @NonNull LifecycleOwner lifecycleOwner) {
            super(binding.getRoot());
            this.binding = binding;
            binding.setLifecycleOwner(lifecycleOwner);
        }
    }

    public static abstract class ChatMemberViewHolder extends ViewDataBindingViewHolder<ChatMemberUiModel> {
        /**
         * -1 marks a holder with no bound item. bind stores the member id and dispose resets it.
         */
        long boundId = -1;
        ImageView logoView;

        protected ChatMemberViewHolder(ViewGroup parent, Context context, @NonNull LifecycleOwner lifecycleOwner, @LayoutRes int layout) {
            // attachToParent is false because the RecyclerView adds the row view itself.
            super(DataBindingUtil.inflate(LayoutInflater.from(context), layout, parent, false), lifecycleOwner);
            // Null when the inflated layout has no view with the logo id.
            logoView = binding.getRoot().findViewById(R.id.logo);
        }

        @Override
        public void dispose() {
            boundId = -1;
        }

        @Override
        public void bind(ChatMemberUiModel item, boolean selected) {
            // executePendingBindings applies the new values at once instead of on the next frame,
            // so the row is fully bound before it is measured.
            binding.setVariable(81, item);
            boundId = item.getMemberId();
            binding.executePendingBindings();
        }

    }

    public static class HeaderChatMemberViewHolder extends ChatMemberViewHolder {
        public HeaderChatMemberViewHolder(ViewGroup parent, Context context, @NonNull LifecycleOwner lifecycleOwner) {
            super(parent, context, lifecycleOwner, R.layout.row_members_header);
        }

        @Override
        public void bind(ChatMemberUiModel item, boolean selected) {
            super.bind(item, selected);
        }
    }

    public static class PendingChatMemberViewHolder extends ChatMemberViewHolder {
        protected ChatMembersAdapterClickInterface clickInterface;

        public PendingChatMemberViewHolder(ViewGroup parent, Context context, @NonNull LifecycleOwner lifecycleOwner, ChatMembersAdapterClickInterface clickInterface) {
            super(parent, context, lifecycleOwner, R.layout.row_members_pending);
            this.clickInterface = clickInterface;
        }

        @Override
        public void bind(ChatMemberUiModel item, boolean selected) {
            // Set before super.bind so the click interface is already in the binding when
            // super.bind runs executePendingBindings.
            binding.setVariable(12, clickInterface);
            super.bind(item, selected);
        }
    }

    public static class RequestingChatMemberViewHolder extends ChatMemberViewHolder {
        protected ChatMembersAdapterClickInterface clickInterface;

        public RequestingChatMemberViewHolder(ViewGroup parent, Context context, @NonNull LifecycleOwner lifecycleOwner, ChatMembersAdapterClickInterface clickInterface) {
            super(parent, context, lifecycleOwner, R.layout.row_members_pending);
            this.clickInterface = clickInterface;
        }

        @Override
        public void bind(ChatMemberUiModel item, boolean selected) {
            // Same ordering as the pending row: the click interface must be set before super.bind
            // flushes the binding.
            binding.setVariable(12, clickInterface);
            super.bind(item, selected);
        }
    }

    public static class AcceptedChatMemberViewHolder extends ChatMemberViewHolder {
        protected ChatMembersAdapterClickInterface clickInterface;

        public AcceptedChatMemberViewHolder(ViewGroup parent, Context context, @NonNull LifecycleOwner lifecycleOwner, ChatMembersAdapterClickInterface clickInterface) {
            super(parent, context, lifecycleOwner, R.layout.row_members);
            this.clickInterface = clickInterface;
        }

        @Override
        public void bind(ChatMemberUiModel item, boolean selected) {
            // Same ordering as the other clickable rows: the click interface must be set before
            // super.bind flushes the binding.
            binding.setVariable(12, clickInterface);
            super.bind(item, selected);
        }
    }

    public static class SpacerChatMemberViewHolder extends ChatMemberViewHolder {
        public SpacerChatMemberViewHolder(ViewGroup parent, Context context, @NonNull LifecycleOwner lifecycleOwner) {
            // Spacer rows get no click interface, so only the model is bound.
            super(parent, context, lifecycleOwner, R.layout.row_spacer);
        }

        @Override
        public void bind(ChatMemberUiModel item, boolean selected) {
            super.bind(item, selected);
        }
    }
}
