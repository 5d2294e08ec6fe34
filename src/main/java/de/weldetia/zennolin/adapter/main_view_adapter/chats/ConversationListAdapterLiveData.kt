package de.weldetia.zennolin.adapter.main_view_adapter.chats

/**
 * The chats tab's conversations as the stored list gives them
 * ([de.weldetia.zennolin.chats.conversations.ConversationsViewModel]).
 */
class ConversationListAdapterLiveData(clicks: ViewHolderClicks?) : ConversationListAdapter(clicks)
