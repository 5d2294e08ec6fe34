/*
 * Loads one chat's members from the server a page at a time and feeds them into the adapter as UI
 * users. The chat, filter, sort keys and search text are fixed when the builder is read. Each
 * loadPage call sends them with that page's limit and offset, and the answer goes to onResult. A
 * failure is reported first and then ends the load with a null result.
 */
package de.weldetia.zennolin.customs.paging;

import java.util.Collection;

import de.weldetia.zennolin.customs.paging.builder.ChatMembersLoaderBuilder;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.connection.MessageConn;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;

/**
 * Pages the members of one chat (those the builder's filter names) into the adapter, as users.
 */
public class ChatMembersPagedListLoader extends PagedListLoader<User> {

    private final BaseChat chat;
    private final ChatMembersData.Filter filter;
    private final Collection<String> sortKeys;
    private final String query;

    public ChatMembersPagedListLoader(ChatMembersLoaderBuilder builder) {
        super(builder);
        this.chat = builder.getChat();
        this.filter = builder.getFilter();
        this.sortKeys = builder.getSortKeys();
        this.query = builder.getQuery();
    }

    @Override
    public void loadPage(int count, long offset) {
        ChatMembersData data = new ChatMembersData(chat.getChatType(), chat.getId(), filter)
                .setLimit(count)
                .setOffset(offset)
                .setSearch(query)
                .setSorting(sortKeys);
        new MessageConn().getChatMembers(data, this::onResult, this::reportError);
    }

    /**
     * After the shared error handling, the listener call and the null result, which marks a failed
     * load, are posted to the UI thread.
     */
    private void reportError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleError(error);
        GUIUtils.runOnUiThread(() -> {
            if (statusListener != null) statusListener.onLoadingError(error);
            onResult(null);
        });
    }

    @Override
    void postProcessData(Collection<User> users) {
        // An empty page, a failed one or a missing adapter leaves the list as it is.
        if (users == null || users.isEmpty() || getAdapter() == null) return;
        getAdapter().updateItems(UIUser.fromUsers(users));
    }
}
