package de.weldetia.zennolin.chat.ui_interfaces;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.user.location.Location;

/*
 * This interface sets the needed things for a message-object, to display the current status of the message-sending in a nice way
 */
public interface MessageStatusInterface extends Observable {

    /**
     * returns the text color of the message element.
     *
     * @return the text color of the message element.
     */
    @ColorInt
    @Bindable
    int getTextColor();

    /**
     * returns the background color of the message element.
     *
     * @return the background color of the message element.
     */
    @Bindable
    int getBackgroundColor();

    @Bindable
    Drawable getBackgroundDrawable();

    /**
     * returns true, if the message could be edited.
     *
     * @return true, if the message could be edited.
     */
    @Bindable
    boolean isEditable();

    /**
     * returns if the message can be reply-ed
     *
     * @return true, if message can be replied
     */
    default boolean isReplyAllowed() {
        return true;
    }

    /**
     * returns the visibility of a translator button, to translate the message if it is needed.
     *
     * @return visibility of a translator button
     */
    @Bindable("showTranslation")
    default int getTranslationVisibility() {
        // This returns GONE only when translation is not allowed. Otherwise the getTranslationRes
        // value is passed through as a View visibility.
        return isTranslationAllowed() ? getTranslationRes() : View.GONE;
    }

    /**
     * returns the visibility of the caption view, used if captions are allowed.
     *
     * @return visibility of the caption view
     */
    int getCaptionRes();

    /**
     * returns, whether a "caption" should be shown for the message element.
     *
     * @return true, if the message-element have a caption, which should be shown.
     */
    default boolean isCaptionAllowed() {
        return true;
    }

    /**
     * returns if the location button should be shown
     *
     * @return true, if location should be shown
     */
    default boolean isLocationAllowed() {
        return true;
    }

    /**
     * returns if the translator button should be shown
     *
     * @return true, if translator should be shown
     */
    default boolean isTranslationAllowed() {
        return true;
    }

    /**
     * returns the visibility of the caption view.
     *
     * @return visibility of the message-caption view
     */
    @Bindable
    default int getCaptionVisibility() {
        // When captions are allowed, getCaptionRes is used directly as the visibility, so it must
        // return a View visibility value.
        return isCaptionAllowed() ? getCaptionRes() : View.GONE;
    }

    /**
     * returns the visibility of the translator button, used if translation is allowed.
     *
     * @return visibility of the translator button
     */
    int getTranslationRes();

    /**
     * returns the color of the status.
     *
     * @return color of the status
     */
    @ColorRes
    @Bindable
    int getStatusColorRes();

    /**
     * returns the state, in which the message was.
     *
     * @return state, in which the message was.
     */
    @Bindable
    @NonNull
    SendState getSendState();

    /**
     * returns the icon for the message-send-state, shown in chat.
     *
     * @return icon for the message-send-state, shown in chat.
     */
    @DrawableRes
    @Bindable("sendState")
    default int getSendStateIcon() {
        // getSendState is declared NonNull, and a null would throw in this switch.
        switch (getSendState()) {
            case SENDING:
                return R.drawable.ic_more_horizontal;
            case TRANSMITTED:
                return R.drawable.ic_check;
            case DELIVERED:
            // DELIVERED and READ share one icon, so the icon cannot tell them apart.
            case READ:
                return R.drawable.ic_done_all;
            case FAILED:
                return R.drawable.ic_close;
            default:
                // Unlisted states get 0, which is never a valid resource id.
                return 0;
        }
    }

    /**
     * returns if the message-element is marked as "selected".
     *
     * @return if the message-element is marked as "selected".
     */
    @Bindable
    boolean isChecked();

    /**
     * returns if the message-element still could be changed.
     *
     * @return true, if message status won't change anymore.
     */
    @Bindable
    boolean isSendStateFinal();

    /**
     * returns the user-name of the sender of the message-element.
     *
     * @return user-name of the sender of the message-element.
     */
    @Bindable
    String getUsername();

    /**
     * returns the user-id of the sender of the user-element
     *
     * @return user-id of the sender of the user-element
     */
    @Bindable
    int getOwnerId();

    /**
     * returns the location, which was attached to the message.
     *
     * @return location, which was attached to the message, or null
     */
    @Nullable
    @Bindable
    Location getLocation();


    /**
     * returns the visibility of the flag-icon, used if the message is flaggable and not deleted.
     *
     * @return visibility of the flag-icon
     */
    int getFlagIconRes();

    /**
     * returns the visibility of the location-icon, used if a location is allowed and the message is not deleted.
     *
     * @return visibility of the location-icon
     */
    int getLocationIconRes();

    /**
     * returns the visibility of the flag-icon, gone if the message can't be flagged or was deleted.
     *
     * @return visibility of the flag-icon
     */
    @Bindable({"flagged", "deleted"})
    default int getFlagVisibility() {
        // The listed names are the properties data binding watches. A change to isFlaggable or
        // getFlagIconRes refreshes this only if one of them is notified.
        return isFlaggable() && !isDeleted() ? getFlagIconRes() : View.GONE;
    }

    /**
     * returns if the message is flaggable
     *
     * @return true, if message is flaggable
     */
    default boolean isFlaggable() {
        return true;
    }

    /**
     * returns the visibility of the location-icon, gone if no location is allowed or the message was deleted.
     *
     * @return visibility of the location-icon
     */
    @Bindable({"location", "deleted"})
    default int getLocationVisibility() {
        // A deleted message hides the location icon even when a location is allowed.
        return isLocationAllowed() && !isDeleted() ? getLocationIconRes() : View.GONE;
    }

    /**
     * returns if the user-avatar of the message-sender should be visible
     *
     * @return true, if the avatar should be shown
     */
    default boolean isAvatarShown() {
        return true;
    }

    default int getAvatarVisibility() {
        return isAvatarShown() ? View.VISIBLE : View.GONE;
    }

    /**
     * returns if the message was deleted.
     *
     * @return if the message was deleted.
     */
    @Bindable
    boolean isDeleted();

}
