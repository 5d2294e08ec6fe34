package de.weldetia.zennolin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.chat.ui_models.location.LocationFileMessageModel
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.media.player.audio.AudioType
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.Location

/**
 * The files of a chat message (or of a search result's message), a row each: the file type's
 * icon, the name and the type with the size. Clicks go to [setOnItemClickListener]'s listener.
 * An audio message's file is an audio row instead: its play button, position and duration,
 * played by [setAudioAdapter]'s player.
 */
class FilesAdapter(
    private val context: Context,
    files: Collection<File>,
    isSearchResult: Boolean,
    private val outgoing: Boolean,
    isSelectable: Boolean,
    private val contentType: ContentType?,
    private val senderId: Long,
    private var messageId: Long,
    private var location: Location?
) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    /** Told when a file of the message is tapped, long tapped or its options asked for. */
    interface OnItemClickListener {
        fun onFileLongClicked(file: MessageFileUiModel)
        fun onFileOptionsClicked(file: MessageFileUiModel)
        fun onFileClicked(file: MessageFileUiModel)
    }

    private val items = ArrayList<MessageFileUiModel>()
    private var listener: OnItemClickListener? = null
    private var audioAdapter: AudioFileModelAdapter<AudioFileMessageModel>? = null

    init {
        setFiles(files)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun getItems(): List<MessageFileUiModel> = items

    fun setAudioAdapter(audioAdapter: AudioFileModelAdapter<AudioFileMessageModel>?) {
        this.audioAdapter = audioAdapter
        notifyDataSetChanged()
    }

    fun setMessageId(messageId: Long) {
        this.messageId = messageId
        items.forEach { it.setMessageId(messageId) }
    }

    /** Shows [files]: a file already shown keeps its model (and progress) and takes the new data. */
    fun setFiles(files: Collection<File>) {
        val old = items.associateBy { it.file.getIDPrimitive() }
        items.clear()
        files.mapTo(items) { file ->
            old[file.getIDPrimitive()]?.also { it.updateFile(file) } ?: createModel(file)
        }
        notifyDataSetChanged()
    }

    /** Shows the message's place [location] anew (a live location that moved or ended) on its map rows. */
    fun updateLocation(location: Location) {
        this.location = location
        items.filterIsInstance<LocationFileMessageModel>().forEach { it.location = location }
        notifyDataSetChanged()
    }

    /** Lets go of the listener; the message's rows are no longer shown. */
    fun release() {
        listener = null
    }

    private fun createModel(file: File): MessageFileUiModel =
        if (contentType == ContentType.AUDIO) AudioFileMessageModel(context, file, messageId, senderId, AudioType.VOICE, outgoing)
        else if (location != null) LocationFileMessageModel(messageId, file, location, outgoing)
        else MessageFileUiModel(messageId, file, outgoing)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is AudioFileMessageModel) TYPE_AUDIO else TYPE_FILE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AUDIO) AudioViewHolder(inflater.inflate(R.layout.row_message_audio, parent, false))
        else FileViewHolder(inflater.inflate(R.layout.row_message_file, parent, false))
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val model = items[position]
        if (holder is AudioViewHolder && model is AudioFileMessageModel) {
            holder.bind(model, AudioFileMessageModel.ActionHandler(model, audioAdapter))
            return
        }
        // a file the app holds (a sticker) shows its image
        (holder.icon as? UIModelImageView)?.setImageModel(model) ?: holder.icon.setImageResource(model.fileIconRes)
        holder.name.text = if (model is LocationFileMessageModel) model.fileNameWithoutExt else model.name
        holder.info.text = model.fileInfoText
        holder.info.visibility = model.fileVisibility
        holder.itemView.setOnClickListener { listener?.onFileClicked(model) }
        holder.itemView.setOnLongClickListener {
            listener?.onFileLongClicked(model)
            listener != null
        }
        holder.options?.setOnClickListener { listener?.onFileOptionsClicked(model) }
    }

    open class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.file_icon)
        val name: TextView = view.findViewById(R.id.file_name)
        val info: TextView = view.findViewById(R.id.file_info)
        /** Asks for the message's options (an audio row has none). */
        val options: View? = view.findViewById(R.id.file_options)
    }

    /** An audio file's row; it shows its model's state again whenever the model changes. */
    class AudioViewHolder(view: View) : FileViewHolder(view) {
        val seekBar: SeekBar = view.findViewById(R.id.audio_seek_bar)
        private var model: AudioFileMessageModel? = null
        private val changed = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                itemView.post { model?.let(::show) }
            }
        }

        fun bind(model: AudioFileMessageModel, handler: AudioFileMessageModel.ActionHandler) {
            this.model?.removeOnPropertyChangedCallback(changed)
            this.model = model
            model.addOnPropertyChangedCallback(changed)
            name.text = model.name
            icon.setOnClickListener(handler.clickListener)
            seekBar.setOnSeekBarChangeListener(handler.seekBarListener)
            show(model)
        }

        private fun show(model: AudioFileMessageModel) {
            icon.setImageResource(model.playIconRes)
            icon.isEnabled = model.isPlayButtonEnabled
            info.text = model.timeText
            seekBar.max = model.totalAudioLengthSeconds
            seekBar.progress = model.currentPositionSeconds
        }
    }

    private companion object {
        const val TYPE_FILE = 0
        const val TYPE_AUDIO = 1
    }
}
