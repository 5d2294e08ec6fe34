package de.weldetia.zennolin.chats.common.model

import de.weldetia.zennolin.model.ChatBaseUIModel
import de.weldetia.zennolin.model.FragmentCreationBundle

/** A button row of the chats tab's lists, which opens the screen of [fragmentCreationBundle]. */
class MainListButton(id: Long, val title: String, val fragmentCreationBundle: FragmentCreationBundle?) :
    ChatBaseUIModel(ItemType.BUTTON, id) {

    override fun copy(): ChatBaseUIModel = MainListButton(idPrimitive, title, fragmentCreationBundle)

    override fun isChanged(other: ChatBaseUIModel?): Boolean = (other as? MainListButton)?.title != title

    override fun mergeMissingFromOld(old: ChatBaseUIModel?) = Unit
}
