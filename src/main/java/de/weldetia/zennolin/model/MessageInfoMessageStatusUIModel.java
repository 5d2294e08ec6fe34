/*
 * Status model for a message info screen that keeps its parent's status data but always shows the
 * status line and always hides the read count, the indicator and the location, whatever the
 * message holds.
 */
package de.weldetia.zennolin.model;

import android.view.View;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusHelper;
import de.weldetia.zennolin_api.model.messages.Message;

public class MessageInfoMessageStatusUIModel extends MessageStatusUIModel {
	public MessageInfoMessageStatusUIModel(Message message) {
		super(message);
	}
	
	@Override
	public String getStatusText() {
		return MessageStatusHelper.getStatusText(this);
	}
	
	@Override
	public int getReadCountVisibility() {
		return View.GONE;
	}
	
	@Override
	public int getStatusVisibility() {
		return View.VISIBLE;
	}
	
	@Override
	public int getIndicatorVisibility() {
		return View.GONE;
	}
	
	@Override
	public int getLocationVisibility() {
		return View.GONE;
	}
}
