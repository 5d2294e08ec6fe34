package de.weldetia.zennolin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.Location

/**
 * The files of a chat message (or of a search result's message), a row each: the file type's
 * icon, the name and the type with the size. Clicks go to [setOnItemClickListener]'s listener.
 */
class FilesAdapter(
    context: Context,
    files: Collection<File>,
    isSearchResult: Boolean,
    private val outgoing: Boolean,
    isSelectable: Boolean,
    contentType: ContentType?,
    senderId: Long,
    private var messageId: Long,
    location: Location?
) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    /** Told when a file of the message is tapped, long tapped or its options asked for. */
    interface OnItemClickListener {
        fun onFileLongClicked(file: MessageFileUiModel)
        fun onFileOptionsClicked(file: MessageFileUiModel)
        fun onFileClicked(file: MessageFileUiModel)
    }

    private val items = ArrayList<MessageFileUiModel>()
    private var listener: OnItemClickListener? = null

    init {
        setFiles(files)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun getItems(): List<MessageFileUiModel> = items

    fun setMessageId(messageId: Long) {
        this.messageId = messageId
        items.forEach { it.setMessageId(messageId) }
    }

    /** Shows [files]: a file already shown keeps its model (and progress) and takes the new data. */
    fun setFiles(files: Collection<File>) {
        val old = items.associateBy { it.file.getIDPrimitive() }
        items.clear()
        files.mapTo(items) { file ->
            old[file.getIDPrimitive()]?.also { it.updateFile(file) } ?: MessageFileUiModel(messageId, file, outgoing)
        }
        notifyDataSetChanged()
    }

    /** Lets go of the listener; the message's rows are no longer shown. */
    fun release() {
        listener = null
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
        FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_message_file, parent, false))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val model = items[position]
        holder.icon.setImageResource(model.fileIconRes)
        holder.name.text = model.name
        holder.info.text = model.fileInfoText
        holder.itemView.setOnClickListener { listener?.onFileClicked(model) }
        holder.itemView.setOnLongClickListener {
            listener?.onFileLongClicked(model)
            listener != null
        }
    }

    class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.file_icon)
        val name: TextView = view.findViewById(R.id.file_name)
        val info: TextView = view.findViewById(R.id.file_info)
    }
}
