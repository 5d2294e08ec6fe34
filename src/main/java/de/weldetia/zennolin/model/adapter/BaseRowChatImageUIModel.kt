package de.weldetia.zennolin.model.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin_api.interfaces.ChatImageModel

/**
 * A row that shows a chat's picture with a title and a subtitle (`row_file_share`: a chat a file
 * is shared into); each row kind says what its texts are.
 */
abstract class BaseRowChatImageUIModel : BaseObservable() {
    abstract fun getImageModel(): ChatImageModel?

    @Bindable
    abstract fun getTitle(): String?

    @Bindable
    abstract fun getSubTitle(): String?
}
