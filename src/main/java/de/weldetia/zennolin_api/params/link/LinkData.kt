package de.weldetia.zennolin_api.params.link

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of a call about the web address [link]. */
class LinkData(val link: String) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("link", link)
}
