/*
 * Exposes one message's delivery status to data-binding layouts. Read count, time text, location,
 * send state and tags come straight from the wrapped message. Status text, status visibility and
 * indicator visibility are worked out by MessageStatusHelper, which receives this object.
 * Subclasses override single visibilities to change what a screen shows.
 */
package de.weldetia.zennolin.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusHelper;
import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.weldetia.zennolin_api.model.user.Location;

import java.util.List;

public class MessageStatusUIModel extends BaseObservable implements MessageStatusInterface {
	@NonNull
	private Message message;
	
	public MessageStatusUIModel(@NonNull Message message) {
		this.message = message;
	}
	
	@Override
	public int getSenderVisibility() {
		// only shown for messages sent by the current user
		if (Settings.getInstance() != null && message.getSenderId() != Settings.getInstance().getUserInfo().getUserId()) {
			return View.GONE;
		}
		return View.VISIBLE;
	}
	
	@Override
	public int getReadVisibility() {
		return View.VISIBLE;
	}
	
	@Override
	public int getCheckVisibility() {
		return View.VISIBLE;
	}
	
	@Override
	public int getErrorVisibility() {
		return View.GONE;
	}
	
	@Override
	public int getReadCount() {
		return message.getReadCount();
	}
	
	@Override
	public int getProgressVisibility() {
		return View.VISIBLE;
	}
	
	@Override
	public String getDateText() {
		// Uses the application context, so callers do not have to pass one.
		return DateUtils.formatMessageTime(App.getContext(), message.getTime());
	}
	
	@Override
	public String getStatusText() {
		return MessageStatusHelper.getStatusText(this);
	}
	
	@Override
	public int getReadCountVisibility() {
		// A read count of zero hides the number; one or more shows it.
		return (message.getReadCount() > 0) ? View.VISIBLE : View.GONE;
	}
	
	@Override
	public Drawable getIcon() {
		// No icon is supplied at this level.
		return null;
	}
	
	@Override
	public int getStatusVisibility() {
		return MessageStatusHelper.getStatusVisibility(this);
	}
	
	@Override
	public boolean isSelectable() {
		// Status rows here can never be selected.
		return false;
	}
	
	@Override
	public boolean isDelivered() {
		return message.isDelivered();
	}
	
	@Override
	public Location getLocation() {
		return message.getLocation();
	}
	
	@Override
	public int getIndicatorVisibility() {
		return MessageStatusHelper.getIndicatorVisibility(this);
	}
	
	@Override
	@NonNull
	public SendState getSendState() {
		return message.getSendState();
	}
	
	@Override
	public int getLocationVisibility() {
		// The location part is shown only when the message's location reports itself as valid.
		return message.getLocation().isValid() ? View.VISIBLE : View.GONE;
	}
	
	@Override
	public List<Tag> getTags() {
		return message.getTags();
	}
}
