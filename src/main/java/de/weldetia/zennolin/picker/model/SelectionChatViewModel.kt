/*
 * Holds the data-bound state of one chat row in a selection picker, built either field by field or
 * from a BaseChat through the secondary constructor. Each property reads and writes its private
 * backing field through the bindable delegates. Most derived getters list the property names they
 * depend on in @Bindable, so data binding re-evaluates them when those properties change.
 * Visibility, icon, title and line-mode values come from the name, description and the favorite,
 * selected, supported, online and federated flags, and two getters also check a feature flag each
 * time they run.
 */
package de.weldetia.zennolin.picker.model

import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.core.extensions.unsetResId
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.ui.row.SCRow

data class SelectionChatViewModel(
    private var _imageModel: ChatImageModel,
    private var _name: String,
    private var _prefix: String,
    private var _description: String,
    private var _isFavorite: Boolean,
    private var _isSelected: Boolean,
    private var _isSupported: Boolean,
    private var _isOnline: Boolean,
    private var _isFederated: Boolean
) : BaseObservable() {

    @get:Bindable
    var imageModel: ChatImageModel by bindable(::_imageModel)

    @get:Bindable
    var name: String by bindable(::_name)

    @get:Bindable
    var prefix: String by bindable(::_prefix)

    @get:Bindable
    val description: String by bindable(::_description)

    @get:Bindable
    var isFavorite: Boolean by bindableWithId(BR.favorite, ::_isFavorite)

    @get:Bindable
    var isSelected: Boolean by bindableWithId(BR.selected, ::_isSelected)

    @get:Bindable
    var isOnline: Boolean by bindableWithId(BR.online, ::_isOnline)

    @get:Bindable
    var isSupported: Boolean by bindableWithId(BR.supported, ::_isSupported)

    @get:Bindable
    var isFederated: Boolean by bindableWithId(BR.federated, ::_isFederated)

    /**
     * The chat itself serves as the image model. The channel type only feeds the prefix when the
     * chat is a Channel. Non-channels get an empty description and are never federated, and a
     * channel counts as federated only when getFederated() converts to 1.
     */
    constructor(
        chat: BaseChat,
        isSelected: Boolean,
        isSupported: Boolean,
        isOnline: Boolean
    ) : this(
        _imageModel = chat,
        _name = StringUtils.getChatName(chat),
        _prefix = StringUtils.getChatPrefix(
            chat.getChatType(),
            (chat as? Channel)?.let { ChannelType.fromChannel(it) }
        ),
        _description = (chat as? Channel)?.getDescription() ?: "",
        _isFavorite = chat.isFavorite(),
        _isSelected = isSelected,
        _isSupported = isSupported,
        _isOnline = isOnline,
        _isFederated = (chat as? Channel)?.getFederated()?.toInt() == 1
    )

    // Hidden while the name skeleton is shown, gone when there is no description.
    @Bindable("description", "nameSkeletonVisibility")
    fun getSkeletonVisibility(): Int {
        // The name check runs first, so a blank name hides the description even when one exists;
        // INVISIBLE keeps the row's space while GONE removes it.
        return if (getNameSkeletonVisibility() == View.VISIBLE) {
            View.INVISIBLE
        } else if (description.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    @Bindable("name")
    fun getNameSkeletonVisibility(): Int {
        // Whitespace-only names count as blank here.
        return name.isBlank().toGoneFlag()
    }

    @Bindable("selected")
    @DrawableRes
    fun getSelectedBadgeDrawable(): Int {
        return if (isSelected) R.drawable.online_badge_background_selected
        else R.drawable.online_badge_background
    }

    @Bindable("name", "prefix")
    fun getFullName(): String {
        // No separator is added, so prefix "#" and name "team" give "#team".
        return prefix + name
    }

    @Bindable("description")
    fun getLineMode(): SCRow.LineMode {
        // An empty description gives a single line, the same case in which getSkeletonVisibility
        // returns GONE.
        return if (description.isEmpty()) SCRow.LineMode.SINGLE_LINE else SCRow.LineMode.TWO_LINES
    }

    @Bindable("favorite")
    fun getFavoriteIconRes(): Int {
        if (isFavorite) {
            return R.drawable.ic_star_filled
        }
        // A chat that is not a favorite gets unsetResId() instead of a drawable.
        return unsetResId()
    }

    @Bindable("favorite")
    fun getFavoriteVisibility(): Int {
        return isFavorite.toVisibleFlag()
    }

    @Bindable("federated")
    fun isFederatedEnabled(): Boolean {
        // Both the MEGOLM feature and the channel's federated flag must be on.
        return FeatureUtils.isFeatureEnabled("MEGOLM") && isFederated
    }

    /** The row's title: the name with its prefix. */
    @Bindable("name", "prefix")
    fun getTitle(): String = getFullName()

    /** The row's second line: the description. */
    @Bindable("description")
    fun getSubtitle(): String = description

    @Bindable("favorite")
    fun getTrailingIcon(): Int = getFavoriteIconRes()

    /**
     * The value is read from the image model and is not listed as a bindable dependency.
     */
    fun getChatType(): ChatType = imageModel.getChatType()

    /** A chat the picker supports can be selected, and its row is enabled. */
    @Bindable("supported")
    fun isSelectable(): Boolean = isSupported

    /**
     * Returns the same value as isSelectable, so both depend only on the supported flag.
     */
    @Bindable("supported")
    fun isContentEnabled(): Boolean = isSupported

    fun getOnlineBadgeVisibility(): Int {
        // The badge shows only when the USER_ONLINE_STATUS_BADGE feature is enabled and the chat
        // is online, and this getter declares no @Bindable dependencies.
        return (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE") && isOnline).toVisibleFlag()
    }
}
