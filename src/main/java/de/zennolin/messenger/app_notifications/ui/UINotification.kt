/*
 * Wraps a Notification for the sorted list and the row binding. Its getters read the notification
 * on each access, and getId, isContentChanged, copy and compareTo let the list place, diff and
 * order the rows.
 */
package de.zennolin.messenger.app_notifications.ui

import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.notfication.Notification
import de.zennolin.messenger.other.MaterialItemDecorationListItem

/** A row of the notifications tab: one of the account's in-app notifications, newest first. */
class UINotification(val notification: Notification) : BaseObservable(),
    SortedListBaseElement<UINotification, Long>, MaterialItemDecorationListItem {

    val iDPrimitive: Long
        get() = notification.id

    val title: String
        get() = notification.title

    val description: String
        get() = notification.text

    /** When it came, relative to now ("5 minutes ago"). */
    val date: String
        get() = DateUtils.getRelativeTimeSpanString(notification.created * 1000).toString()

    val logoResource: Int
        get() = R.drawable.ic_placeholder_notifications

    /**
     * Resolved through the application context on each read.
     */
    val logoBackgroundTint: Int
        get() = ContextCompat.getColor(App.requireContext(), R.color.notification_logo_background)

    /** The notifications carry no badge. */
    val badgeText: String? = null
    val badgeTextColor: Int = 0
    val badgeVisibility: Int = View.GONE

    override fun getId(): Long = notification.id

    /**
     * The content counts as changed when the two Notification objects are not equal by equals.
     */
    override fun isContentChanged(other: UINotification): Boolean = notification != other.notification

    /**
     * The copy shares the same Notification object.
     */
    override fun copy(): UINotification = UINotification(notification)

    /**
     * The arguments are swapped, so a later creation time comes first (created 200 sorts before
     * 100); equal times put the higher id first.
     */
    override fun compareTo(other: UINotification): Int =
        compareValuesBy(other, this, { it.notification.created }, { it.notification.id })
}
