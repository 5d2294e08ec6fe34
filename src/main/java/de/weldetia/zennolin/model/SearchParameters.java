/*
 * Holds the filters for a message search: a text query, a user id, a chat id and type, and an
 * optional date range. Query, user, chat id and type change together through update, while each
 * date has its own setter. The parcel form writes the fields in a fixed order that the Parcel
 * constructor reads back in the same order.
 */
package de.weldetia.zennolin.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Date;

public class SearchParameters implements Parcelable {
	public static final Creator<SearchParameters> CREATOR = new Creator<SearchParameters>() {
		@Override
		public SearchParameters createFromParcel(Parcel in) {
			return new SearchParameters(in);
		}
		
		@Override
		public SearchParameters[] newArray(int size) {
			return new SearchParameters[size];
		}
	};
	
	/**
	 * Empty rather than null by default, so a fresh instance writes an empty query to a parcel.
	 */
	private String query = "";
	private long userId;
	private long chatId;
	@Nullable
	private ChatType chatType;
	@Nullable
	private Date fromDate;
	@Nullable
	private Date toDate;
	
	/**
	 * Leaves both ids at 0 and the chat type and dates at null.
	 */
	public SearchParameters() {
	
	}
	
	protected SearchParameters(Parcel in) {
		query = in.readString();
		// chatId comes before userId, as in writeToParcel; changing the order on only one side
		// would swap the two values.
		chatId = in.readLong();
		userId = in.readLong();
		// -1 marks a missing date
		long datetime = in.readLong();
		fromDate = datetime != -1 ? new Date(datetime) : null;
		datetime = in.readLong();
		toDate = datetime != -1 ? new Date(datetime) : null;
		String chatTypeString = in.readString();
		// An empty string means no chat type, which is what writeToParcel writes when chatType is
		// null.
		chatType = !chatTypeString.isEmpty() ? ChatType.findByKey(chatTypeString) : null;
	}
	
	public SearchParameters(String query, long userId, long chatId, @Nullable ChatType chatType, @Nullable Date fromDate,
							@Nullable Date toDate) {
		// Shares the assignment of the four search fields with update, so both paths set them the
		// same way.
		update(query, userId, chatId, chatType);
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
	
	@Nullable
	public ChatType getChatType() {
		return chatType;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public long getChatId() {
		return chatId;
	}
	
	@Nullable
	public Date getToDate() {
		return toDate;
	}
	
	public String getQuery() {
		return query;
	}
	
	@Nullable
	public Date getFromDate() {
		return fromDate;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Leaves the date range as it is.
	 */
	public void update(String query, long userId, long chatId, @Nullable ChatType chatType) {
		this.query = query;
		this.userId = userId;
		this.chatId = chatId;
		this.chatType = chatType;
	}
	
	public void setToDate(@Nullable Date toDate) {
		this.toDate = toDate;
	}
	
	public void setFromDate(@Nullable Date fromDate) {
		this.fromDate = fromDate;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(query);
		dest.writeLong(chatId);
		dest.writeLong(userId);
		// Dates are written as epoch milliseconds, with -1 for null; e.g. a null fromDate writes
		// -1 and is read back as null.
		dest.writeLong(fromDate != null ? fromDate.getTime() : -1);
		dest.writeLong(toDate != null ? toDate.getTime() : -1);
		dest.writeString(chatType != null ? chatType.getText() : "");
	}
}
