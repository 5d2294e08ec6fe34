/*
 * Holds one webhook row's state for the sorted list: a fixed ID plus a name and URL that data
 * binding can observe and that payload updates rewrite in place. Identity and hashing rest on the
 * ID alone, ordering rests on the name, and isContentChanged tells the list when an item with the
 * same ID still needs rebinding.
 */
package de.zennolin.messenger.chat.webhooks.ui.list

import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebhookAdapterModel(val webhookID: WebhookID, private var _name: String, private var _url: String) : BaseObservable(), SortedListBaseElement<WebhookAdapterModel, WebhookID>,
    MaterialItemDecorationListItem, Parcelable {

    /**
     * Only the constructor properties are parcelled; this property reads and writes _name through
     * delegatedBindable.
     */
    @IgnoredOnParcel
    @get:Bindable
    var name: String by delegatedBindable(::_name)

    @IgnoredOnParcel
    @get:Bindable
    var url: String by delegatedBindable(::_url)

    /**
     * Two models with the same ID are equal even if name or URL differ, which is why
     * isContentChanged compares those fields separately.
     */
    override fun equals(other: Any?): Boolean {
        return getId() == (other as? WebhookAdapterModel)?.getId()
    }

    override fun hashCode(): Int {
        return webhookID.hashCode()
    }

    override fun getId(): WebhookID {
        return this.webhookID
    }

    /**
     * The generated data-class copy defaults _name and _url to their current values, so this
     * yields a separate instance with the same ID, name and URL.
     */
    override fun copy(): WebhookAdapterModel {
        return copy(webhookID)
    }

    /**
     * Orders rows alphabetically by name, independent of the ID used for equality.
     */
    override fun compareTo(other: WebhookAdapterModel): Int {
        return this.name.compareTo(other.name)
    }

    override fun isContentChanged(model: WebhookAdapterModel): Boolean {
        return this != model || name != model.name || url != model.url
    }

    override fun toString() =
        "WebhookAdapterModel(webhookID=$webhookID, _name=$_name, _url=$_url)"

}
