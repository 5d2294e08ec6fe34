/*
 * Drawer row that shows a user as an SCRowIcon with image, display name, status name and an
 * optional settings button. Display name and ownStatus are derived once at construction.
 * updateUser refreshes them and reports whether the row needs rebinding, and bindView then copies
 * the current state into the holder.
 */
package de.weldetia.zennolin.customs.drawer

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IIdentifyable
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.ui.row.SCRowIcon

class UserProfileDrawerItem(context: Context, override var identifier: Long, user: IUser? = null) :
    AbstractDrawerItem<UserProfileDrawerItem, UserProfileDrawerItem.ViewHolder>(),
    IIdentifyable {

    var user: IUser? = user
        private set

    /**
     * The name shown for this item
     */
    var displayName: String? = StringUtils.getDisplayName(user)

    /**
     * When non-null, bindView labels a trailing button with the settings title and wires this
     * listener to it; when null, no button text is passed.
     */
    var trailingClickListener: View.OnClickListener? = null
    override val type = R.id.user_profile_drawer_item

    var ownStatus: String? = StringUtils.getStatusText(this.user?.status, context)
        private set


    override val layoutRes = R.layout.material_drawer_item_user

    init {
        this.selectedColor = ColorHolder.fromColorRes(R.color.transparent)
    }

    /**
     * binds the data of this item onto the viewHolder
     */
    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        //set the identifier from the drawerItem here. It can be used to run tests
        holder.itemView.id = identifier.hashCode()

        //set the item selected if it is
        holder.userRow.isEnabled = isEnabled
        holder.userRow.isSelected = isSelected
        // Precondition: the user must also implement UserImageModel, otherwise this cast throws
        // ClassCastException; a null user passes through as null.
        holder.userRow.setLeadingImage(user as UserImageModel?)
        holder.userRow.title = displayName

        holder.userRow.description = user?.userStatus?.name


        holder.userRow.setTrailingTextButton(trailingClickListener?.let { holder.view.context.getString(R.string.settings_title) })
        holder.userRow.setOnTrailingButtonClickListener(trailingClickListener)

        onPostBindView(this, holder.itemView)

    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    /**
     * Update user data, and return whether anything shown by this item has changed
     *
     * @param user - new User
     */
    fun updateUser(user: IUser, context: Context): Boolean {
        var result = false
        val userName = StringUtils.getDisplayName(user)
        val ownStatus = StringUtils.getOwnUserStatus(context)

        //change returnValue only if necessary
        if (this.displayName != userName) {
            this.displayName = userName
            result = true
        }
        if (this.ownStatus != ownStatus) {
            this.ownStatus = ownStatus
            result = true
        }

        // Compared as Uri values, so a user who had no image and now has one gives null against a
        // parsed Uri and counts as changed.
        val oldUri = this.user?.image?.let { Uri.parse(it) }
        val newUri = Uri.parse(user.image)
        if (oldUri != newUri)
            result = true

        // Replaced even when nothing shown changed, so later binds use the newest user object.
        this.user = user

        return result
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val userRow = view.findViewById<SCRowIcon>(R.id.user_drawer_row)!!
    }
}
