package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import java.util.Locale

/** Parameters of the translation of [text] into the language of [targetLocale]. */
class TranslationData(val text: String, val targetLocale: Locale) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("text", text)
        .put("target_language", targetLocale.language)
}
