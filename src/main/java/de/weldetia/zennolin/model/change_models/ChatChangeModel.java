/*
 * Records how a chat's membership changed between an old and a new snapshot of it. Member ids are
 * split into added and removed through the base class diff. For channels the channel user ids are
 * split the same way. Without an old snapshot, the new chat's ids are all reported as added and
 * nothing as removed.
 */
package de.weldetia.zennolin.model.change_models;

import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nullable;

public class ChatChangeModel extends BaseChangeModel {
	private final Collection<Long> addedMemberIds;
	private final Collection<Long> removedMemberIds;
	
	private final Collection<Long> addedChannelUserIds;
	private final Collection<Long> removedChannelUserIds;
	
	/**
	 * The new snapshot, exposed through getChat.
	 */
	private final BaseChat chat;
	
	public ChatChangeModel(BaseChat oldChat, BaseChat newChat) {
		chat = newChat;
		
		if (oldChat != null) {
			// Compares the old and new member id collections through the base class diff.
			CollectionDiffResult result = diffCollections(oldChat.getMemberIds(), newChat.getMemberIds());
			addedMemberIds = result.getAdded();
			removedMemberIds = result.getRemoved();
		} else {
			// With no earlier snapshot, the new chat's full member collection is reported as
			// added.
			addedMemberIds = newChat.getMemberIds();
			removedMemberIds = new ArrayList<>();
		}
		
		// only channels carry the additional user id collection
		if (newChat.getChatType() == ChatType.CHANNEL) {
			if (oldChat != null) {
				// Both snapshots are cast to Channel based only on the new chat's type, so the old
				// snapshot must also be a channel.
				CollectionDiffResult result = diffCollections(((Channel) oldChat).getChannelUserIds(),
						((Channel) newChat).getChannelUserIds());
				addedChannelUserIds = result.getAdded();
				removedChannelUserIds = result.getRemoved();
			} else {
				addedChannelUserIds = ((Channel) newChat).getChannelUserIds();
				removedChannelUserIds = new ArrayList<>();
			}
		} else {
			// Non-channel chats leave both channel collections null, which is why their getters
			// are marked nullable.
			addedChannelUserIds = null;
			removedChannelUserIds = null;
		}
		
	}
	
	@Nullable
	public Collection<Long> getAddedChannelUserIds() {
		return addedChannelUserIds;
	}
	
	public Collection<Long> getAddedMemberIds() {
		return addedMemberIds;
	}
	
	public BaseChat getChat() {
		return chat;
	}
	
	@Nullable
	public Collection<Long> getRemovedChannelUserIds() {
		return removedChannelUserIds;
	}
	
	public Collection<Long> getRemovedMemberIds() {
		return removedMemberIds;
	}
}
